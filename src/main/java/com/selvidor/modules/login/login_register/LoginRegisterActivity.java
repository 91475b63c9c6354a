/*
 * Reads the type extra, which is 0 when absent, to choose the title, whether the WeChat and email
 * container is visible, and which fragments are added. InputNumberFragment always gets the type
 * plus the isWeb and isLive flags, and WechatFragment and EmailFragment are added only for types 0
 * and 1. The screen registers with LoginActivityManager so that a finished sign-in closes it.
 */
package com.selvidor.modules.login.login_register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.selvidor.R;
import com.selvidor.base.BaseActivity;
import com.selvidor.bean.analytics.PageInfo;
import com.selvidor.modules.login.LoginActivityManager;

/**
 * Phone-number screen: type 0 login, 1 register, 2 bind a number, 3 verify the number after an
 * email or web login, 4 change the number. Login and register also offer WeChat and email sign-in.
 * Extras: "type", "isWeb" (after a type-3 bind, open the stored web page), "isLive", "fromPage".
 */
public class LoginRegisterActivity extends BaseActivity {

    /** Read by InputNumberFragment for its analytics. */
    public PageInfo pageInfo;

    /**
     * Sets only type and isWeb, so a screen opened this way reads isLive as false and fromPage as
     * null.
     */
    public static void startActivity(Context context, int type, boolean isWeb) {
        Intent intent = new Intent(context, LoginRegisterActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isWeb", isWeb);
        // An application context, for example, is not an Activity, and starting an activity from
        // outside one needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginActivityManager.getInstanse().addActivity(this);
        setContentView(R.layout.activity_login_register);
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);
        boolean signIn = type == 0 || type == 1;
        // Built before the fragments are added; for type 3 opened through startActivity, its
        // second value is "3" and fromPage is null.
        pageInfo = new PageInfo("login_register", String.valueOf(type), intent.getStringExtra("fromPage"), null);

        ((TextView) findViewById(R.id.txt_title)).setText(title(type));
        findViewById(R.id.lin_back).setOnClickListener(v -> finish());
        findViewById(R.id.login_btn_container).setVisibility(signIn ? View.VISIBLE : View.GONE);
        // Fragments are added only on the first creation; after a recreation the fragment manager
        // restores them, and adding them again would put duplicates in the containers.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container_fl, InputNumberFragment.newInstance(type,
                            intent.getBooleanExtra("isWeb", false), intent.getBooleanExtra("isLive", false)));
            if (signIn) {
                transaction.add(R.id.wechat_container, WechatFragment.newInstance(type))
                        .add(R.id.email_container, new EmailFragment());
            }
            transaction.commit();
        }
    }

    /**
     * For example, 2 and 4 share one title, and any value outside 1 to 4, including 0, gets the
     * login title.
     */
    private int title(int type) {
        switch (type) {
            case 1:
                return R.string.default_activity_register;
            case 2:
            case 4:
                return R.string.bundle_mobile;
            case 3:
                return R.string.login_verify_cell;
            default:
                return R.string.login_activity_login_btn;
        }
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
