/*
 * Hosts the mention list. It sets a plain frame layout and, on first creation, adds a
 * MomentMentionedListFragment that receives the intent extras as its arguments.
 */
package com.selvidor.modules.main.home.moments.mention;

import android.os.Bundle;

import com.selvidor.R;
import com.selvidor.base.BaseActivity;

public class MomentMentionedListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_normal);
        addFragment();
    }

    private void addFragment(){
        MomentMentionedListFragment mentionListFragment = (MomentMentionedListFragment) getSupportFragmentManager().findFragmentById(R.id.frame_content);
        // After recreation the fragment manager restores the fragment into frame_content, so a new
        // one is added only when none is found there.
        if (mentionListFragment == null) {
            mentionListFragment = new MomentMentionedListFragment();
            mentionListFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.frame_content, mentionListFragment, MomentMentionedListFragment.class.getName()).commit();
        }
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
