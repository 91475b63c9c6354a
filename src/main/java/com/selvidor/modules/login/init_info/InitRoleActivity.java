/*
 * Shows the entries of the userinfo_role string array as a vertical list and returns the tapped
 * entry to the calling activity. onCreate binds the views, then initData fills the list and
 * creates the adapter, then setListener attaches handlers to that adapter, so these two calls must
 * keep this order. A tap puts the entry text and its index into the result and finishes the
 * activity. The back row finishes without setting a result.
 */
package com.selvidor.modules.login.init_info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvidor.R;
import com.selvidor.base.BaseActivity;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InitRoleActivity extends BaseActivity {

    @BindView(R.id.lin_back)
    LinearLayout linBack;

    @BindView(R.id.live_role_recycler)
    RecyclerView liveRoleRecycler;

    private List<String> role = new ArrayList<>();

    private initRoleAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_role);
        ButterKnife.bind(this);

        initData();
        setListener();
    }

    private void initData() {
        String[] array = getResources().getStringArray(R.array.userinfo_role);
        // Clearing first keeps entries from doubling if initData runs again on the same list.
        role.clear();
        role.addAll(Arrays.asList(array));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        liveRoleRecycler.setLayoutManager(linearLayoutManager);
        liveRoleRecycler.setHasFixedSize(true);
        adapter = new initRoleAdapter(role);
        liveRoleRecycler.setAdapter(adapter);
    }

    private void setListener() {
        adapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String mRole = adapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("role", mRole);
                intent.putExtra("position", position);
                // 10027 is the result code that InitUserInfoActivity.onActivityResult checks
                // before reading the "role" and "position" extras.
                setResult(10027, intent);
                finish();
            }
        });

        linBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
