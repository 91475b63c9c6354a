/*
 * Shows a help screen whose views ButterKnife binds in onCreate. The bind must run after
 * setContentView, because it looks the views up in the inflated layout. If no network is connected
 * when the screen is created, the screen switches to a no-network title and icon, shows the tips
 * block and hides the check button and the content text. Tapping the check button shows a waiting
 * message and hides the button, and the back control closes the activity.
 */
package com.selvidor.modules.main.me.help;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.utils.NetworkUtils;

public class HelpActivity extends BaseActivity {
	@BindView(R.id.txt_title)
	TextView txt_title;
	@BindView(R.id.icon_iv)
	ImageView icon_iv;
	@BindView(R.id.network_title_tv)
	TextView network_title_tv;

	@BindView(R.id.check_network_tv)
	TextView check_network_tv;

	@BindView(R.id.content_tv)
	TextView content_tv;

	@BindView(R.id.no_open_network_tips_ll)
	LinearLayout no_open_network_tips_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		ButterKnife.bind(this);

		txt_title.setText("帮助");
		// Checked once, at creation, so a connection change while the screen is open does not
		// update it.
		if (!NetworkUtils.isNetworkConnected(TheLApp.context)) {
			network_title_tv.setText("未启用移动网络或WIFI");
			no_open_network_tips_ll.setVisibility(View.VISIBLE);
			check_network_tv.setVisibility(View.GONE);
			content_tv.setVisibility(View.GONE);
			icon_iv.setImageResource(R.mipmap.icon_network_on_connect);
		}

	}

	@OnClick(R.id.check_network_tv)
	void onNetworkCheck() {
		content_tv.setVisibility(View.VISIBLE);
		content_tv.setText("检查网络需要一些时间，请耐心等待");
		check_network_tv.setVisibility(View.GONE);
	}

	@OnClick(R.id.lin_back)
	void onBackClicked() {
		finish();
	}

	@Override
	public boolean isStatusBarTranslucent() {
		return false;
	}

}
