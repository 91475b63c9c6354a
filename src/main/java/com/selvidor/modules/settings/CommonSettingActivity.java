/*
 * Settings screen with three switches: message sound, which is kept in sync with the server, plus
 * video and live autoplay, which are stored only in local preferences. ButterKnife binds the three
 * switch fields before initView attaches listeners. initView also starts one server fetch that
 * overwrites the local message_sound value. On each onResume, updateUI redraws all three switches
 * from ShareFileUtils. Message sound only changes in storage after the server accepts the new
 * value; the autoplay flags change immediately on tap.
 */
package com.selvidor.modules.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kyleduo.switchbutton.SwitchButton;
import com.selvidor.R;
import com.selvidor.base.BaseActivity;
import com.selvidor.base.BaseDataBean;
import com.selvidor.modules.main.settings.bean.PushSwitchTypeBean;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CommonSettingActivity extends BaseActivity {
    /**
     * Filled by CommonSettingActivity_ViewBinding when ButterKnife.bind runs. Until then these
     * fields are null.
     */
    @BindView(R.id.img_message)
    SwitchButton imgMessage;
    private TextView titleTextView;
    @BindView(R.id.img_video)
    SwitchButton videoSwitchButton;

    @BindView(R.id.img_live)
    SwitchButton liveSwitchButton;

    private TextView labelTextView;
    private SwitchButton switchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_setting);
        // Must run before initView, which calls setOnClickListener on the @BindView fields and
        // would fail on null fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUI();
    }

    private void initView() {
        titleTextView = (TextView) findViewById(R.id.txt_title);
        labelTextView = (TextView) findViewById(R.id.text);
        switchButton = (SwitchButton) findViewById(R.id.switch_button);
        titleTextView.setText(R.string.setting_common);
        findViewById(R.id.lin_more).setVisibility(View.INVISIBLE);
        findViewById(R.id.lin_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 1000);
                // Sends the opposite of the stored value. Stored true (sound on) sends 0 (off),
                // and stored false sends 1. Storage is only updated in updatePushSoundConfig after
                // the request succeeds.
                updatePushSoundConfig(ShareFileUtils.getBoolean("message_sound", true) ? 0 : 1);
            }
        });
        // 动态视频自动播放
        videoSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.preventViewMultipleClick(view, 2000);
                // Flips the stored flag, which defaults to false when unset. updateUI then redraws
                // from storage, so the switch shows what was actually saved.
                ShareFileUtils.setBoolean("video_moment_autoplay", !ShareFileUtils.getBoolean("video_moment_autoplay", false));
                updateUI();
            }
        });
        // 动态直播自动播放
        liveSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.preventViewMultipleClick(view, 2000);
                ShareFileUtils.setBoolean("live_moment_autoplay", !ShareFileUtils.getBoolean("live_moment_autoplay", false));
                updateUI();
            }
        });
        // Runs once per creation. The server's answer replaces whatever message_sound value was
        // stored locally.
        initPushSoundConfig();
    }

    private void initPushSoundConfig() {
        RequestBusiness.getInstance().getPushSwitchList()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<PushSwitchTypeBean>() {
                    @Override
                    public void onNext(PushSwitchTypeBean baseDataBean) {
                        super.onNext(baseDataBean);
                        //返回值 0声音关闭 1打开
                        ShareFileUtils.setBoolean("message_sound", baseDataBean.data.pushSound == 1);
                        // Reads the value back from storage rather than the server field, so the
                        // switch always matches the stored copy.
                        imgMessage.setChecked(ShareFileUtils.getBoolean("message_sound", true));
                    }
                });
    }

    /**
     * setting is 0 for off and 1 for on. If the request fails, onNext never runs and the stored
     * value is left unchanged; the switch is corrected by the next updateUI.
     */
    public void updatePushSoundConfig(final int setting) {
        RequestBusiness.getInstance().pushSoundConfig(setting)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                    @Override
                    public void onNext(BaseDataBean data) {
                        super.onNext(data);
                        //传入值 0声音关闭 1打开
                        ShareFileUtils.setBoolean("message_sound", setting == 1);
                        imgMessage.setChecked(setting == 1);
                    }
                });
    }

    /**
     * Defaults used when a key is unset: message sound on, and both autoplay flags off.
     */
    private void updateUI() {
        imgMessage.setChecked(ShareFileUtils.getBoolean("message_sound", true));
        videoSwitchButton.setChecked(ShareFileUtils.getBoolean("video_moment_autoplay", false));
        liveSwitchButton.setChecked(ShareFileUtils.getBoolean("live_moment_autoplay", false));
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
