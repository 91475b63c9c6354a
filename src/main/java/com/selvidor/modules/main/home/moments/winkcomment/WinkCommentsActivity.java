/*
 * Full-screen host for WinkCommentsFragment, which receives the launching intent's extras as its
 * arguments; startActivity is the entry point that supplies the moment id.
 */
package com.selvidor.modules.main.home.moments.winkcomment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.selvidor.R;
import com.selvidor.base.BaseActivity;

public class WinkCommentsActivity extends BaseActivity {

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_normal);
        // Reuses a fragment the fragment manager restored after recreation instead of stacking a
        // second one.
        WinkCommentsFragment fragment = (WinkCommentsFragment) getSupportFragmentManager().findFragmentById(R.id.frame_content);
        if (fragment == null) {
            fragment = new WinkCommentsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_content, fragment, WinkCommentsFragment.class.getName()).commit();
        }
    }

    /**
     * Does nothing for a null context or an empty id. The moment_id extra becomes the fragment's
     * moment_id argument.
     */
    public static void startActivity(Context context, String momentId) {
        if (context == null || TextUtils.isEmpty(momentId)) {
            return;
        }
        Intent intent = new Intent(context, WinkCommentsActivity.class);
        intent.putExtra("moment_id", momentId);
        context.startActivity(intent);
    }

}
