/*
 * Data management menu. Its rows open the edit-user-info page, the wallet and the follow list. The
 * wallet row is shown only when the stored live permission value is non-zero.
 */
package com.selvidor.modules.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvidor.R;
import com.selvidor.base.BaseActivity;
import com.selvidor.constants.TheLConstants;
import com.selvidor.flutter.bridge.BridgeUtils;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.Utils;

/**
 * 数据管理
 */

public class DataManageActivity extends BaseActivity {
    private String page = "data.manager";
    private String pageId = Utils.getPageId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_manager);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.data_manager);
        findViewById(R.id.lin_more).setVisibility(View.INVISIBLE);
        findViewById(R.id.lin_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.info_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlutterRouterConfig.Companion.gotoEditUserinfoPage();
            }
        });
        View walletLayout = findViewById(R.id.wallet_layout);
        // An unset value reads as 0, so the wallet row stays hidden until a non-zero value has
        // been stored.
        if (ShareFileUtils.getInt(TheLConstants.live_permit, 0) == 0) {
            walletLayout.setVisibility(View.GONE);
        } else {
            walletLayout.setVisibility(View.VISIBLE);
        }
        // The listener is attached even when the row is hidden. A GONE view can't be tapped, so it
        // only fires when the row is visible.
        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BridgeUtils.gotoMyWalletActivity(DataManageActivity.this);
            }
        });
        findViewById(R.id.relation_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关注页面
                BridgeUtils.gotoFollowActivity(DataManageActivity.this);
            }
        });
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
