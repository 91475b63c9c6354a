/*
 * Shows one of five settings screens in a single activity, chosen by the integer pageType extra:
 * video autoplay, message sound, red-point notices, user lists or push notifications. onCreate
 * binds the views and reads the extra. initData then reveals the matching section and, for the
 * red-point and push screens, loads the current values from the server. setListener wires every
 * switch. Local switches flip a boolean in ShareFileUtils and redraw at once. Server switches send
 * the proposed value, and only a successful response changes ShareFileUtils; the switches are then
 * redrawn from storage and Flutter is told over the bridge.
 */
package com.selvidor.modules.main.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kyleduo.switchbutton.SwitchButton;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.base.BaseDataBean;
import com.selvidor.flutter.bridge.RfSBridgeHandlerFactory;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.modules.main.me.aboutMe.MyBlockActivity;
import com.selvidor.modules.main.me.match.eventcollect.collect.SocialLogUtils;
import com.selvidor.modules.main.settings.bean.PushSwitchTypeBean;
import com.selvidor.modules.settings.AdvanceAdSettingActivity;
import com.selvidor.modules.settings.PersonalizedSettingActivity;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.Utils;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import me.rela.rf_s_bridge.RfSBridgePlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseActivity {
    /**
     * Second switch of the red-point screen. Its checked state mirrors the int
     * message_redpoint_likeme, where 2 means off and any other value means on.
     */
    @BindView(R.id.who_like_me_switch)
    SwitchButton who_like_me_switch;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.lin_back)
    LinearLayout linBack;
    @BindView(R.id.lin_more)
    LinearLayout linMore;
    @BindView(R.id.wide_divider)
    LinearLayout wideDivider;

    // 声音设置
    @BindView(R.id.lin_sound_settings)
    LinearLayout linSoundSettings;
    @BindView(R.id.rel_messagesound)
    RelativeLayout relMessagesound;
    /**
     * Serves two screens. On the sound screen it mirrors the boolean message_sound. On the
     * red-point screen it mirrors the int message_redpoint, where 2 is off. Its click handler
     * branches on pageType for that reason.
     */
    @BindView(R.id.img_message)
    SwitchButton imgMessage;
    // 视频设置
    @BindView(R.id.lin_video_settings)
    LinearLayout linVideoSettings;
    @BindView(R.id.rel_autoplay_wifi)
    RelativeLayout relAutoplayWifi;
    /**
     * Mirrors the boolean auto_play_wifi, which is shown as on while the key is unset.
     */
    @BindView(R.id.img_autoplay_wifi)
    SwitchButton imgAutoplayWifi;
    @BindView(R.id.rel_autoplay_mobile)
    RelativeLayout relAutoplayMobile;
    /**
     * Mirrors the boolean auto_play_mobile, which is shown as off while the key is unset.
     */
    @BindView(R.id.img_autoplay_mobile)
    SwitchButton imgAutoplayMobile;
    // 用户设置
    @BindView(R.id.lin_my_settings)
    LinearLayout linMySettings;
    /**
     * Opens MyBlockUserMomentsActivity, which is resolved from this package because it is not
     * imported.
     */
    @BindView(R.id.rel_myBlockUserMoments)
    RelativeLayout relMyBlockUserMoments;
    @BindView(R.id.rel_myblock)
    RelativeLayout relMyblock;
    // 推送设置
    @BindView(R.id.lin_push_settings)
    LinearLayout linPushSettings;
    @BindView(R.id.rel_msg_push)
    RelativeLayout relMsgPush;
    /**
     * Drawn from, and toggles, the stored key message.
     */
    @BindView(R.id.img_msg_push)
    SwitchButton imgMsgPush;
    @BindView(R.id.rel_wink_push)
    RelativeLayout relWinkPush;
    /**
     * Drawn from, and toggles, the stored key wink.
     */
    @BindView(R.id.img_wink_push)
    SwitchButton imgWinkPush;
    @BindView(R.id.rel_newlike_push)
    RelativeLayout relNewlikePush;
    /**
     * Drawn from, and toggles, the stored key commentWink, not a key named after the view.
     */
    @BindView(R.id.img_newlike_push)
    SwitchButton imgNewlikePush;
    @BindView(R.id.rel_moment_comment_push)
    RelativeLayout relMomentCommentPush;
    /**
     * Drawn by setLivePushUI from the stored key commentText.
     */
    @BindView(R.id.img_moment_comment_push)
    SwitchButton imgMomentCommentPush;
    @BindView(R.id.rel_reply_push)
    RelativeLayout relReplyPush;
    /**
     * Drawn from, and toggles, the stored key commentReply.
     */
    @BindView(R.id.img_reply_push)
    SwitchButton imgReplyPush;
    @BindView(R.id.rel_live_push)
    RelativeLayout relLivePush;
    /**
     * Drawn from, and toggles, the stored key live.
     */
    @BindView(R.id.img_live_push)
    SwitchButton imgLivePush;
    @BindView(R.id.rel_video_push)
    RelativeLayout relVideoPush;
    /**
     * Drawn from, and toggles, the stored key video.
     */
    @BindView(R.id.img_video_push)
    SwitchButton imgVideoPush;
    @BindView(R.id.rel_theme_push)
    RelativeLayout relThemePush;
    /**
     * Drawn from, and toggles, the stored key theme.
     */
    @BindView(R.id.img_theme_push)
    SwitchButton imgThemePush;
    @BindView(R.id.rel_follow_push)
    RelativeLayout relFollowPush;
    /**
     * Drawn from, and toggles, the stored key follower.
     */
    @BindView(R.id.img_follow_push)
    SwitchButton imgFollowPush;
    @BindView(R.id.rel_record_push)
    RelativeLayout relRecordPush;
    /**
     * Drawn from, and toggles, the stored key view. This is one of only two push values that
     * notifyChangeToFlutter forwards.
     */
    @BindView(R.id.img_record_push)
    SwitchButton imgRecordView;
    /**
     * Drawn from, and toggles, the stored key likeMe.
     */
    @BindView(R.id.img_match_likeMe_push)
    SwitchButton img_match_likeMe_push;
    /**
     * Drawn from, and toggles, the stored key superLike.
     */
    @BindView(R.id.img_match_superLike_push)
    SwitchButton img_match_superLike_push;
    /**
     * Drawn from, and toggles, the stored key perfectMatch. This is the other value
     * notifyChangeToFlutter forwards, besides view.
     */
    @BindView(R.id.img_match_perfect)
    SwitchButton img_match_perfect;
    /**
     * These homepage rows get no click listener in this class; the clicks are handled on the
     * sw_homepage switches bound below.
     */
    @BindView(R.id.rel_homepage_profile_push)
    RelativeLayout rel_homepage_profile_push;
    @BindView(R.id.rel_homepage_follow_tag_push)
    RelativeLayout rel_homepage_follow_tag_push;
    @BindView(R.id.rel_homepage_avatar_push)
    RelativeLayout rel_homepage_avatar_push;
    @BindView(R.id.rel_homepage_about_me_push)
    RelativeLayout rel_homepage_about_me_push;
    @BindView(R.id.rel_homepage_photo_wall_push)
    RelativeLayout rel_homepage_photo_wall_push;
    /**
     * The five homepage switches use updateSinglePushConfig, which sends only the changed key. The
     * other push switches call pushConfig and resend all fourteen values each time.
     */
    @BindView(R.id.sw_homepage_profile_push)
    SwitchButton sw_homepage_profile_push;
    @BindView(R.id.sw_homepage_follow_tag_push)
    SwitchButton sw_homepage_follow_tag_push;
    @BindView(R.id.sw_homepage_avatar_push)
    SwitchButton sw_homepage_avatar_push;
    @BindView(R.id.sw_homepage_about_me_push)
    SwitchButton sw_homepage_about_me_push;
    @BindView(R.id.sw_homepage_photo_wall_push)
    SwitchButton sw_homepage_photo_wall_push;
    /**
     * Label of the imgMessage row. The red-point screen replaces it with the who-seen-me title.
     */
    @BindView(R.id.txt_switch_title)
    TextView txt_switch_title;
    /**
     * Hidden on the red-point screen, where the imgMessage row stops being a sound setting.
     */
    @BindView(R.id.tv_sound)
    TextView tv_sound;

    /**
     * The caller must set this extra to one of the PAGE_TYPE values. A missing extra reads as -1,
     * which matches no branch in initData, so only the more button is hidden and no section is set
     * up.
     */
    public static final String PAGE_TYPE_TAG = "pageType";
    public static final int PAGE_TYPE_VIDEO = 0;
    public static final int PAGE_TYPE_SOUND = 1;
    public static final int PAGE_TYPE_USER = 2;
    public static final int PAGE_TYPE_PUSH = 3;
    public static final int PAGE_TYPE_RED_POINT = 4;//红点通知
    /**
     * Set once in onCreate and never reassigned. The imgMessage click handler reads it again to
     * decide between the sound and red-point behaviour.
     */
    private int pageType = -1;

    /**
     * Order matters here. The layout must be set before ButterKnife.bind. Binding and the pageType
     * read must both come before initData and setListener, because those two use the views and
     * pageType.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        ButterKnife.bind(this);
        //取出由哪一个入口创建
        pageType = getIntent().getIntExtra(PAGE_TYPE_TAG, -1);
        initData();
        setListener();
    }

    /**
     * Attaches handlers for every section whatever pageType is. The server-backed handlers share
     * one pattern: read the current values from ShareFileUtils, send the proposed change, and
     * write storage only in onNext. A failed request therefore leaves storage holding the values
     * it had before the click.
     */
    private void setListener() {
        linBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                // RESULT_OK is set before finish so the caller receives it. onKeyDown returns the
                // same result for the hardware back key.
                setResult(RESULT_OK);
                finish();
            }
        });
        imgMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 1000);
                // On the sound screen the switch is local only: no request is made. An unset
                // message_sound reads as true, so the first click stores false, and setMessageUI
                // draws the switch off.
                if (pageType == PAGE_TYPE_SOUND) {
                    ShareFileUtils.setBoolean("message_sound", !ShareFileUtils.getBoolean("message_sound", true));
                    setMessageUI();
                } else if (pageType == PAGE_TYPE_RED_POINT) {
                    int viewMeRedpoint = ShareFileUtils.getInt("message_redpoint", 1);
                    int likeMeRedpoint = ShareFileUtils.getInt("message_redpoint_likeme", 1);
                    // Flips between 1 and 2. Any stored value other than 1 becomes 1, and an unset
                    // key reads as 1, so it becomes 2. Example: stored 1 sends (2, likeMe); stored
                    // 2 sends (1, likeMe).
                    if (1 == viewMeRedpoint) {
                        viewMeRedpoint = 2;
                    } else {
                        viewMeRedpoint = 1;
                    }
                    // Copied into an effectively final local because viewMeRedpoint is reassigned
                    // above, and the anonymous subscriber can only capture effectively final
                    // locals.
                    int finalViewMeRedpoint = viewMeRedpoint;
                    // The request runs on the IO scheduler and its result is delivered on the main
                    // thread, so onNext may touch views. onBackpressureDrop discards items the
                    // subscriber cannot take yet.
                    RequestBusiness.getInstance().pushRedPointConfig(viewMeRedpoint, likeMeRedpoint)
                            .onBackpressureDrop().subscribeOn(Schedulers.io())//请求在新的线程
                            .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                            .subscribe(new InterceptorSubscribe<PushSwitchTypeBean>() {
                                @Override
                                public void onNext(PushSwitchTypeBean jsonObject) {
                                    super.onNext(jsonObject);
                                    // Stores the view-me value that was sent. Storage changes
                                    // only after the server answered.
                                    ShareFileUtils.setInt("message_redpoint", finalViewMeRedpoint);
                                    // Redraws both red-point switches from storage, then forwards
                                    // both stored values to Flutter through switchState.
                                    setRedpointUI();
                                    L.d("redpointPrint", " redpointPrint :success ");
                                }
                            });
                }
            }
        });
        // Same flip as the view-me handler, but applied to message_redpoint_likeme. The view-me
        // value is read from storage and sent unchanged.
        who_like_me_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewMeRedpoint = ShareFileUtils.getInt("message_redpoint", 1);
                int likeMeRedpoint = ShareFileUtils.getInt("message_redpoint_likeme", 1);
                // Example: a stored 1 sends (viewMe, 2). On success the handler stores 2, which
                // setRedpointUI draws as unchecked.
                if (1 == likeMeRedpoint) {
                    likeMeRedpoint = 2;
                } else {
                    likeMeRedpoint = 1;
                }
                int finalLikeMeRedpoint = likeMeRedpoint;
                RequestBusiness.getInstance().pushRedPointConfig(viewMeRedpoint, likeMeRedpoint)
                        .onBackpressureDrop().subscribeOn(Schedulers.io())//请求在新的线程
                        .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                        .subscribe(new InterceptorSubscribe<PushSwitchTypeBean>() {
                            @Override
                            public void onNext(PushSwitchTypeBean jsonObject) {
                                super.onNext(jsonObject);
                                // Like the view-me handler, this stores the value that was sent
                                // rather than flipping the stored one again.
                                ShareFileUtils.setInt("message_redpoint_likeme", finalLikeMeRedpoint);
                                setRedpointUI();
                                L.d("redpointPrint", " redpointPrint :success ");
                            }
                        });

            }
        });
        // A local-only toggle with no server call. Storage is written first and then the switch is
        // redrawn from it.
        imgAutoplayMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 500);
                ShareFileUtils.setBoolean("auto_play_mobile", !ShareFileUtils.getBoolean("auto_play_mobile", true));
                setAutoplayMobileUI();
            }
        });
        // Unset reads as true both here and in setAutoplayWifiUI, so the first click stores false
        // and shows the switch off.
        imgAutoplayWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 500);
                ShareFileUtils.setBoolean("auto_play_wifi", !ShareFileUtils.getBoolean("auto_play_wifi", true));
                setAutoplayWifiUI();
            }
        });
        // Opens the block list screen. Nothing is returned to this activity.
        relMyblock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                Intent intent = new Intent(SettingsActivity.this, MyBlockActivity.class);
                SettingsActivity.this.startActivity(intent);
            }
        });
        relMyBlockUserMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                Intent intent = new Intent(SettingsActivity.this, MyBlockUserMomentsActivity.class);
                SettingsActivity.this.startActivity(intent);
            }
        });
        // pageConfig's argument list is fixed: the changed key name, then fourteen values in this
        // order: live, commentText, commentReply, view, commentWink, follower, wink, message,
        // video, theme, likeMe, superLike, perfectMatch, await. Every slot reads storage with
        // default 1, except the toggled slot, which sends 1 minus its stored value. Here that is
        // follower, the sixth slot.
        imgFollowPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                // Example: with follower stored as 1, the sixth slot sends 0. Every other slot
                // carries its stored value, so the server always receives the full set.
                RequestBusiness.getInstance().pushConfig("follower", ShareFileUtils.getInt("live", 1), ShareFileUtils.getInt("commentText", 1), ShareFileUtils.getInt("commentReply", 1), ShareFileUtils.getInt("view", 1), ShareFileUtils.getInt("commentWink", 1), 1 - ShareFileUtils.getInt("follower", 0), ShareFileUtils.getInt("wink", 1),
                        ShareFileUtils.getInt("message", 1), ShareFileUtils.getInt("video", 1), ShareFileUtils.getInt("theme", 1), ShareFileUtils.getInt("likeMe", 1), ShareFileUtils.getInt("superLike", 1), ShareFileUtils.getInt("perfectMatch", 1), ShareFileUtils.getInt("await", 1)).onBackpressureDrop().subscribeOn(Schedulers.io())//请求在新的线程
                        .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                        .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                            @Override
                            public void onNext(BaseDataBean jsonObject) {
                                super.onNext(jsonObject);
                                // refreshUi flips the stored value rather than writing the value
                                // that was sent. The two match whenever storage did not change
                                // while the request was in flight.
                                refreshUi("follower");
                            }
                        });
            }
        });
        // Same pattern as the follower handler, with the seventh slot, wink, toggled.
        imgWinkPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 500);
                RequestBusiness.getInstance().pushConfig("wink", ShareFileUtils.getInt("live", 1), ShareFileUtils.getInt("commentText", 1), ShareFileUtils.getInt("commentReply", 1), ShareFileUtils.getInt("view", 1), ShareFileUtils.getInt("commentWink", 1), ShareFileUtils.getInt("follower", 1), 1 - ShareFileUtils.getInt("wink", 0),
                        ShareFileUtils.getInt("message", 1), ShareFileUtils.getInt("video", 1), ShareFileUtils.getInt("theme", 1), ShareFileUtils.getInt("likeMe", 1), ShareFileUtils.getInt("superLike", 1), ShareFileUtils.getInt("perfectMatch", 1), ShareFileUtils.getInt("await", 1)).onBackpressureDrop()
                        .subscribeOn(Schedulers.io())//请求在新的线程
                        .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                        .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                            @Override
                            public void onNext(BaseDataBean jsonObject) {
                                super.onNext(jsonObject);
                                refreshUi("wink");
                            }
                        });
            }
        });
        // Same pattern, with the eighth slot, message, toggled.
        imgMsgPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 500);
                RequestBusiness.getInstance().pushConfig("message", ShareFileUtils.getInt("live", 1), ShareFileUtils.getInt("commentText", 1), ShareFileUtils.getInt("commentReply", 1), ShareFileUtils.getInt("view", 1), ShareFileUtils.getInt("commentWink", 1),
                        ShareFileUtils.getInt("follower", 1), ShareFileUtils.getInt("wink", 1), 1 - ShareFileUtils.getInt("message", 0), ShareFileUtils.getInt("video", 1), ShareFileUtils.getInt("theme", 1), ShareFileUtils.getInt("likeMe", 1), ShareFileUtils.getInt("superLike", 1), ShareFileUtils.getInt("perfectMatch", 1), ShareFileUtils.getInt("await", 1)).onBackpressureDrop()
                        .subscribeOn(Schedulers.io())//请求在新的线程
                        .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                        .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                            @Override
                            public void onNext(BaseDataBean jsonObject) {
                                super.onNext(jsonObject);
                                refreshUi("message");
                            }
                        });
            }
        });

        imgMomentCommentPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 500);
                RequestBusiness.getInstance().pushConfig("commentWink", ShareFileUtils.getInt("live", 1), ShareFileUtils.getInt("commentText", 1), ShareFileUtils.getInt("commentReply", 1), ShareFileUtils.getInt("view", 1), 1 - ShareFileUtils.getInt("commentWink", 0),
                        ShareFileUtils.getInt("follower", 1), ShareFileUtils.getInt("wink", 1), ShareFileUtils.getInt("message", 1), ShareFileUtils.getInt("video", 1), ShareFileUtils.getInt("theme", 1), ShareFileUtils.getInt("likeMe", 1), ShareFileUtils.getInt("superLike", 1), ShareFileUtils.getInt("perfectMatch", 1), ShareFileUtils.getInt("await", 1)).onBackpressureDrop().subscribeOn(Schedulers.io())//请求在新的线程
                        .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                        .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                            @Override
                            public void onNext(BaseDataBean jsonObject) {
                                super.onNext(jsonObject);
                                refreshUi("commentWink");
                            }
                        });

            }
        });

        // Toggles the second slot, commentText, which is the key setLivePushUI draws on this
        // switch. Unlike the other push subscribers, this one also overrides onError and
        // onComplete.
        imgMomentCommentPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 500);
                RequestBusiness.getInstance().pushConfig("commentText", ShareFileUtils.getInt("live", 1), 1 - ShareFileUtils.getInt("commentText", 0), ShareFileUtils.getInt("commentReply", 1), ShareFileUtils.getInt("view", 1), ShareFileUtils.getInt("commentWink", 1),
                        ShareFileUtils.getInt("follower", 1), ShareFileUtils.getInt("wink", 1), ShareFileUtils.getInt("message", 1), ShareFileUtils.getInt("video", 1), ShareFileUtils.getInt("theme", 1), ShareFileUtils.getInt("likeMe", 1), ShareFileUtils.getInt("superLike", 1), ShareFileUtils.getInt("perfectMatch", 1), ShareFileUtils.getInt("await", 1)).onBackpressureDrop().subscribeOn(Schedulers.io())//请求在新的线程
                        .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                        .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                            @Override
                            public void onNext(BaseDataBean jsonObject) {
                                super.onNext(jsonObject);
                                refreshUi("commentText");
                            }

                            // After the base handling, redraws every push switch from storage.
                            // Storage still holds the values from before the click, because only
                            // onNext writes them.
                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                setLivePushUI();
                            }

                            // An empty override, so the inherited onComplete body does not run for
                            // this request.
                            @Override
                            public void onComplete() {

                            }
                        });

            }
        });
        // Same pattern, with the third slot, commentReply, toggled.
        imgReplyPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 500);
                RequestBusiness.getInstance().pushConfig("commentReply", ShareFileUtils.getInt("live", 1), ShareFileUtils.getInt("commentText", 1), 1 - ShareFileUtils.getInt("commentReply", 0), ShareFileUtils.getInt("view", 1), ShareFileUtils.getInt("commentWink", 1),
                        ShareFileUtils.getInt("follower", 1), ShareFileUtils.getInt("wink", 1), ShareFileUtils.getInt("message", 1), ShareFileUtils.getInt("video", 1), ShareFileUtils.getInt("theme", 1), ShareFileUtils.getInt("likeMe", 1), ShareFileUtils.getInt("superLike", 1), ShareFileUtils.getInt("perfectMatch", 1), ShareFileUtils.getInt("await", 1)).onBackpressureDrop().subscribeOn(Schedulers.io())//请求在新的线程
                        .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                        .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                            @Override
                            public void onNext(BaseDataBean jsonObject) {
                                super.onNext(jsonObject);
                                refreshUi("commentReply");
                            }
                        });

            }
        });
        // Same pattern, with the first slot, live, toggled.
        imgLivePush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 500);
                RequestBusiness.getInstance().pushConfig("live", 1 - ShareFileUtils.getInt("live", 0), ShareFileUtils.getInt("commentText", 1), ShareFileUtils.getInt("commentReply", 1), ShareFileUtils.getInt("view", 1), ShareFileUtils.getInt("commentWink", 1),
                        ShareFileUtils.getInt("follower", 1), ShareFileUtils.getInt("wink", 1), ShareFileUtils.getInt("message", 1), ShareFileUtils.getInt("video", 1), ShareFileUtils.getInt("theme", 1), ShareFileUtils.getInt("likeMe", 1), ShareFileUtils.getInt("superLike", 1), ShareFileUtils.getInt("perfectMatch", 1), ShareFileUtils.getInt("await", 1)).onBackpressureDrop().subscribeOn(Schedulers.io())//请求在新的线程
                        .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                        .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                            @Override
                            public void onNext(BaseDataBean jsonObject) {
                                super.onNext(jsonObject);
                                refreshUi("live");
                            }
                        });

            }
        });
        // Same pattern, with the ninth slot, video, toggled.
        imgVideoPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 500);
                RequestBusiness.getInstance().pushConfig("video", ShareFileUtils.getInt("live", 1), ShareFileUtils.getInt("commentText", 1), ShareFileUtils.getInt("commentReply", 1), ShareFileUtils.getInt("view", 1), ShareFileUtils.getInt("commentWink", 1),
                        ShareFileUtils.getInt("follower", 1), ShareFileUtils.getInt("wink", 1), ShareFileUtils.getInt("message", 1), 1 - ShareFileUtils.getInt("video", 0), ShareFileUtils.getInt("theme", 1), ShareFileUtils.getInt("likeMe", 1), ShareFileUtils.getInt("superLike", 1), ShareFileUtils.getInt("perfectMatch", 1), ShareFileUtils.getInt("await", 1)).onBackpressureDrop()
                        .subscribeOn(Schedulers.io())//请求在新的线程
                        .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                        .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                            @Override
                            public void onNext(BaseDataBean jsonObject) {
                                super.onNext(jsonObject);
                                refreshUi("video");
                            }
                        });

            }
        });
        // Toggles the fifth slot, commentWink. refreshUi then flips commentWink, which is the key
        // setLivePushUI reads for this switch, so display and storage stay on one key.
        imgNewlikePush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 500);
                RequestBusiness.getInstance().pushConfig("commentWink", ShareFileUtils.getInt("live", 1), ShareFileUtils.getInt("commentText", 1), ShareFileUtils.getInt("commentReply", 1), ShareFileUtils.getInt("view", 1), 1 - ShareFileUtils.getInt("commentWink", 0),
                        ShareFileUtils.getInt("follower", 1), ShareFileUtils.getInt("wink", 1), ShareFileUtils.getInt("message", 1), ShareFileUtils.getInt("video", 1), ShareFileUtils.getInt("theme", 1), ShareFileUtils.getInt("likeMe", 1), ShareFileUtils.getInt("superLike", 1), ShareFileUtils.getInt("perfectMatch", 1), ShareFileUtils.getInt("await", 1)).onBackpressureDrop().subscribeOn(Schedulers.io())//请求在新的线程
                        .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                        .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                            @Override
                            public void onNext(BaseDataBean jsonObject) {
                                super.onNext(jsonObject);
                                refreshUi("commentWink");
                            }
                        });

            }
        });
        // Same pattern, with the tenth slot, theme, toggled.
        imgThemePush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 500);
                RequestBusiness.getInstance().pushConfig("theme", ShareFileUtils.getInt("live", 1), ShareFileUtils.getInt("commentText", 1), ShareFileUtils.getInt("commentReply", 1), ShareFileUtils.getInt("view", 1), ShareFileUtils.getInt("commentWink", 1),
                        ShareFileUtils.getInt("follower", 1), ShareFileUtils.getInt("wink", 1), ShareFileUtils.getInt("message", 1), ShareFileUtils.getInt("video", 1), 1 - ShareFileUtils.getInt("theme", 0), ShareFileUtils.getInt("likeMe", 1), ShareFileUtils.getInt("superLike", 1), ShareFileUtils.getInt("perfectMatch", 1), ShareFileUtils.getInt("await", 1)).onBackpressureDrop()
                        .subscribeOn(Schedulers.io())//请求在新的线程
                        .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                        .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                            @Override
                            public void onNext(BaseDataBean jsonObject) {
                                super.onNext(jsonObject);
                                refreshUi("theme");
                            }
                        });

            }
        });
        // Toggles the fourth slot, view. view is one of the two values notifyChangeToFlutter
        // sends, so Flutter learns of this change through refreshUi.
        imgRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 500);
                RequestBusiness.getInstance().pushConfig("view", ShareFileUtils.getInt("live", 1), ShareFileUtils.getInt("commentText", 1), ShareFileUtils.getInt("commentReply", 1), 1 - ShareFileUtils.getInt("view", 0), ShareFileUtils.getInt("commentWink", 1),
                        ShareFileUtils.getInt("follower", 1), ShareFileUtils.getInt("wink", 1), ShareFileUtils.getInt("message", 1), ShareFileUtils.getInt("video", 1), ShareFileUtils.getInt("theme", 1), ShareFileUtils.getInt("likeMe", 1), ShareFileUtils.getInt("superLike", 1), ShareFileUtils.getInt("perfectMatch", 1), ShareFileUtils.getInt("await", 1)).onBackpressureDrop()
                        .subscribeOn(Schedulers.io())//请求在新的线程
                        .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                        .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                            @Override
                            public void onNext(BaseDataBean jsonObject) {
                                super.onNext(jsonObject);
                                refreshUi("view");
                                L.d("settingsRecord", "我更改状态啦");
                            }
                        });

            }
        });

        // Same pattern, with the eleventh slot, likeMe, toggled. A successful change is also
        // logged as a push.set event.
        img_match_likeMe_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 500);
                RequestBusiness.getInstance().pushConfig("likeMe", ShareFileUtils.getInt("live", 1), ShareFileUtils.getInt("commentText", 1), ShareFileUtils.getInt("commentReply", 1), ShareFileUtils.getInt("view", 1), ShareFileUtils.getInt("commentWink", 1),
                        ShareFileUtils.getInt("follower", 1), ShareFileUtils.getInt("wink", 1), ShareFileUtils.getInt("message", 1), ShareFileUtils.getInt("video", 1), ShareFileUtils.getInt("theme", 1), 1 - ShareFileUtils.getInt("likeMe", 0), ShareFileUtils.getInt("superLike", 1), ShareFileUtils.getInt("perfectMatch", 1), ShareFileUtils.getInt("await", 1)).onBackpressureDrop()
                        .subscribeOn(Schedulers.io())//请求在新的线程
                        .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                        .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                            @Override
                            public void onNext(BaseDataBean jsonObject) {
                                super.onNext(jsonObject);
                                refreshUi("likeMe");
                                L.d("settingsRecord", "我更改状态啦");
                                // Runs after refreshUi, so it reads the value that has already
                                // been flipped. Example: a stored 0 flips to 1 and the event
                                // records true.
                                SocialLogUtils.getInstance().tracePushSetData("push.set", Utils.getPageId(), "click_like", ShareFileUtils.getInt("likeMe", 0) == 1 ? true : false);
                            }
                        });

            }
        });
        // Same pattern, with the twelfth slot, superLike, toggled. The event name is
        // click_super_like.
        img_match_superLike_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 500);
                RequestBusiness.getInstance().pushConfig("superLike", ShareFileUtils.getInt("live", 1), ShareFileUtils.getInt("commentText", 1), ShareFileUtils.getInt("commentReply", 1), ShareFileUtils.getInt("view", 1), ShareFileUtils.getInt("commentWink", 1),
                        ShareFileUtils.getInt("follower", 1), ShareFileUtils.getInt("wink", 1), ShareFileUtils.getInt("message", 1), ShareFileUtils.getInt("video", 1), ShareFileUtils.getInt("theme", 1), ShareFileUtils.getInt("likeMe", 1), 1 - ShareFileUtils.getInt("superLike", 0), ShareFileUtils.getInt("perfectMatch", 1), ShareFileUtils.getInt("await", 1)).onBackpressureDrop()
                        .subscribeOn(Schedulers.io())//请求在新的线程
                        .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                        .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                            @Override
                            public void onNext(BaseDataBean jsonObject) {
                                super.onNext(jsonObject);
                                refreshUi("superLike");
                                L.d("settingsRecord", "我更改状态啦");
                                SocialLogUtils.getInstance().tracePushSetData("push.set", Utils.getPageId(), "click_super_like", ShareFileUtils.getInt("superLike", 0) == 1 ? true : false);
                            }
                        });

            }
        });
        // Same pattern, with the thirteenth slot, perfectMatch, toggled. Because perfectMatch is
        // forwarded to Flutter, refreshUi also sends its new state there.
        img_match_perfect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 500);
                RequestBusiness.getInstance().pushConfig("perfectMatch", ShareFileUtils.getInt("live", 1), ShareFileUtils.getInt("commentText", 1), ShareFileUtils.getInt("commentReply", 1), ShareFileUtils.getInt("view", 1), ShareFileUtils.getInt("commentWink", 1),
                        ShareFileUtils.getInt("follower", 1), ShareFileUtils.getInt("wink", 1), ShareFileUtils.getInt("message", 1), ShareFileUtils.getInt("video", 1), ShareFileUtils.getInt("theme", 1), ShareFileUtils.getInt("likeMe", 1), ShareFileUtils.getInt("superLike", 1), 1 - ShareFileUtils.getInt("perfectMatch", 0), ShareFileUtils.getInt("await", 1)).onBackpressureDrop()
                        .subscribeOn(Schedulers.io())//请求在新的线程
                        .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                        .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                            @Override
                            public void onNext(BaseDataBean jsonObject) {
                                super.onNext(jsonObject);
                                refreshUi("perfectMatch");
                                L.d("settingsRecord", "完美匹配我更改状态啦");
                                SocialLogUtils.getInstance().tracePushSetData("push.set", Utils.getPageId(), "click_perfect_match", ShareFileUtils.getInt("perfectMatch", 0) == 1 ? true : false);
                            }
                        });

            }
        });

        // These three rows are looked up with findViewById because they have no bound fields. Each
        // one opens another screen and expects no result.
        findViewById(R.id.privacy_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, AdvanceAdSettingActivity.class));
            }
        });
        findViewById(R.id.personalized_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, PersonalizedSettingActivity.class));
            }
        });
        // Opens WebViewActivity with the policy page address passed under the url extra.
        findViewById(R.id.police_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, WebViewActivity.class);
                intent.putExtra("url", "https://www.company.example/h5/pages/policy/");
                startActivity(intent);
            }
        });

        // Each homepage switch passes its own storage key. The key must match a case in refreshUi;
        // without one, a successful request would leave storage unflipped.
        sw_homepage_profile_push.setOnClickListener((view) -> {
            ViewUtils.preventViewMultipleClick(view, 500);
            L.d("updateSinglePushConfig", "updateSinglePushConfig 0 ");
            updateSinglePushConfig("profile");
        });

        sw_homepage_follow_tag_push.setOnClickListener((view) -> {
            ViewUtils.preventViewMultipleClick(view, 500);

            updateSinglePushConfig("followTag");
        });

        sw_homepage_avatar_push.setOnClickListener((view) -> {
            ViewUtils.preventViewMultipleClick(view, 500);

            updateSinglePushConfig("avatar");
        });

        sw_homepage_about_me_push.setOnClickListener((view) -> {
            ViewUtils.preventViewMultipleClick(view, 500);

            updateSinglePushConfig("aboutMe");
        });

        sw_homepage_photo_wall_push.setOnClickListener((view) -> {
            ViewUtils.preventViewMultipleClick(view, 500);

            updateSinglePushConfig("photoWall");
        });

    }


    /**
     * Sends only the changed key, with its value as a string. The value is 1 minus the stored
     * value, with unset read as 1. On success refreshUi flips storage and redraws, and a
     * click_<key> event records the new state.
     */
    private void updateSinglePushConfig(String key) {
        L.d("updateSinglePushConfig", "updateSinglePushConfig: " + key + " " + ShareFileUtils.getInt(key, 1));
        Map<String, String> params = new HashMap<>();
        // The "" + prefix turns the int into a String for the Map<String, String> the request
        // takes. Example: with profile stored as 1, the map is {profile: "0"}.
        params.put(key, "" + (1 - ShareFileUtils.getInt(key, 1)));
        RequestBusiness.getInstance().pushConfigSingleUpdate(params).onBackpressureDrop()
                .subscribeOn(Schedulers.io())//请求在新的线程
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                    @Override
                    public void onNext(BaseDataBean jsonObject) {
                        super.onNext(jsonObject);
                        L.d("updateSinglePushConfig", "updateSinglePushConfig onNext ");
                        refreshUi(key);
                        // The event name is click_ plus the key, for example click_avatar. The
                        // flag is true when the flipped value is 1.
                        SocialLogUtils.getInstance().tracePushSetData("push.set", Utils.getPageId(), "click_" + key, ShareFileUtils.getInt(key, 0) == 1 ? true : false);
                    }
                });
    }

    /**
     * Called only from successful responses. Flips the named key between 0 and 1; an unset key
     * reads as 0 and so becomes 1. It then tells Flutter and redraws every push switch. A name
     * with no case flips nothing but still triggers the notify and the redraw.
     */
    private void refreshUi(String filedName) {
        switch (filedName) {
            case "follower":
                ShareFileUtils.setInt("follower", 1 - ShareFileUtils.getInt("follower", 0));
                break;
            case "wink":
                ShareFileUtils.setInt("wink", 1 - ShareFileUtils.getInt("wink", 0));
                break;
            case "message":
                ShareFileUtils.setInt("message", 1 - ShareFileUtils.getInt("message", 0));
                break;
            case "commentWink":
                ShareFileUtils.setInt("commentWink", 1 - ShareFileUtils.getInt("commentWink", 0));
                break;
            case "commentText":
                ShareFileUtils.setInt("commentText", 1 - ShareFileUtils.getInt("commentText", 0));
                break;
            case "commentReply":
                ShareFileUtils.setInt("commentReply", 1 - ShareFileUtils.getInt("commentReply", 0));
                break;
            case "live":
                ShareFileUtils.setInt("live", 1 - ShareFileUtils.getInt("live", 0));
                break;
            case "video":
                ShareFileUtils.setInt("video", 1 - ShareFileUtils.getInt("video", 0));
                break;
            case "theme":
                ShareFileUtils.setInt("theme", 1 - ShareFileUtils.getInt("theme", 0));
                break;
            case "view":
                ShareFileUtils.setInt("view", 1 - ShareFileUtils.getInt("view", 0));
                break;
            case "likeMe":
                ShareFileUtils.setInt("likeMe", 1 - ShareFileUtils.getInt("likeMe", 0));
                break;
            case "perfectMatch":
                ShareFileUtils.setInt("perfectMatch", 1 - ShareFileUtils.getInt("perfectMatch", 0));
                break;
            case "superLike":
                ShareFileUtils.setInt("superLike", 1 - ShareFileUtils.getInt("superLike", 0));
                break;
            case "await":
                ShareFileUtils.setInt("await", 1 - ShareFileUtils.getInt("await", 0));
                break;
            case "aboutMe":
                ShareFileUtils.setInt("aboutMe", 1 - ShareFileUtils.getInt("aboutMe", 0));
                break;
            case "photoWall":
                ShareFileUtils.setInt("photoWall", 1 - ShareFileUtils.getInt("photoWall", 0));
                break;
            case "avatar":
                ShareFileUtils.setInt("avatar", 1 - ShareFileUtils.getInt("avatar", 0));
                break;
            case "profile":
                ShareFileUtils.setInt("profile", 1 - ShareFileUtils.getInt("profile", 0));
                break;
            case "followTag":
                ShareFileUtils.setInt("followTag", 1 - ShareFileUtils.getInt("followTag", 0));
                break;
        }
        L.d("updateSinglePushConfig", " ShareFileUtils.getInt(ShareFileUtils.PROFILE_PUSH, 0) : " + ShareFileUtils.getInt("profile", 0));
        // Flutter is notified first. setLivePushUI then redraws the native switches from the same
        // storage, so both sides see the flipped value.
        notifyChangeToFlutter();
        setLivePushUI();
    }

    /**
     * Forwards only perfectMatch and view, as booleans where any nonzero value is true and an
     * unset key is false. They are serialized to JSON and sent over the bridge as a
     * changePushSettings call. A change to any other key still triggers this call, but it carries
     * the same two values.
     */
    private void notifyChangeToFlutter() {
        Map<String, Object> map = new HashMap<>();
        map.put("perfectMatch", ShareFileUtils.getInt("perfectMatch", 0) == 0 ? false : true);
        map.put("view", ShareFileUtils.getInt("view", 0) == 0 ? false : true);
        RfSBridgePlugin.getInstance().activeRpc("changePushSettings", GsonUtils.createJsonString(map), null);
    }

    /**
     * Shows the section for pageType and sets the title. On the video and sound screens the
     * switches are drawn from storage at once. On the red-point and push screens they are drawn
     * only after the server list arrives and is saved; until then they show the layout's own
     * state. Every branch except the push one hides the push section.
     */
    private void initData() {
        linMore.setVisibility(View.GONE);
        if (pageType == PAGE_TYPE_VIDEO) {//视频
            txtTitle.setText(R.string.setting_activity_title_video_setting);
            linVideoSettings.setVisibility(View.VISIBLE);
            setAutoplayWifiUI();
            linPushSettings.setVisibility(View.GONE);
            setAutoplayMobileUI();
        } else if (pageType == PAGE_TYPE_SOUND) {//声音
            txtTitle.setText(R.string.setting_activity_title_sound_setting);
            linSoundSettings.setVisibility(View.VISIBLE);
            linPushSettings.setVisibility(View.GONE);
            setMessageUI();
        } else if (pageType == PAGE_TYPE_RED_POINT) {//红点通知
            txtTitle.setText(R.string.red_point_prompt);
            linSoundSettings.setVisibility(View.VISIBLE);
            findViewById(R.id.who_like_me_layout).setVisibility(View.VISIBLE);
            linPushSettings.setVisibility(View.GONE);
            txt_switch_title.setText(TheLApp.context.getString(R.string.whoseenme_activity_title));
            tv_sound.setVisibility(View.GONE);
            // The server's values overwrite the locally stored red-point values before the
            // switches are drawn. The toggle handlers then read those values as the base of each
            // request.
            RequestBusiness.getInstance().getRedPointList()
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())//请求在新的线程
                    .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                    .subscribe(new InterceptorSubscribe<PushSwitchTypeBean>() {
                        @Override
                        public void onNext(PushSwitchTypeBean jsonObject) {
                            super.onNext(jsonObject);
                            savaRedpointConfigs(jsonObject);
                            setRedpointUI();
                        }
                    });

        } else if (pageType == PAGE_TYPE_USER) {//用户
            txtTitle.setText(R.string.other_settings);
            linMySettings.setVisibility(View.VISIBLE);
            linPushSettings.setVisibility(View.GONE);
        } else if (pageType == PAGE_TYPE_PUSH) {//推送
            txtTitle.setText(getString(R.string.setting_activity_title_push));
            linPushSettings.setVisibility(View.VISIBLE);
            // All push keys are written from the response before drawing. Each later pushConfig
            // call therefore sends the server's values in the slots it is not toggling.
            RequestBusiness.getInstance().getPushSwitchList()
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())//请求在新的线程
                    .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                    .subscribe(new InterceptorSubscribe<PushSwitchTypeBean>() {
                        @Override
                        public void onNext(PushSwitchTypeBean jsonObject) {
                            super.onNext(jsonObject);
                            savaConfigs(jsonObject);
                            setLivePushUI();
                        }
                    });
        }
    }

    /**
     * For both red-point values, 2 means off. Any other stored value, including the default 1,
     * shows the switch on. The raw values are then pushed to Flutter through switchState, so every
     * red-point redraw also notifies Flutter.
     */
    private void setRedpointUI() {
        int viewMeRedppint = 2;
        int likeMeRedppint = 2;
        imgMessage.setChecked(ShareFileUtils.getInt("message_redpoint", 1) == viewMeRedppint ? false : true);
        who_like_me_switch.setChecked(ShareFileUtils.getInt("message_redpoint_likeme", 1) == likeMeRedppint ? false : true);
        switchState(ShareFileUtils.getInt("message_redpoint", 1), ShareFileUtils.getInt("message_redpoint_likeme", 1));

    }

    /**
     * Only back is handled here, and it returns the same RESULT_OK as the on-screen back button.
     * Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Redraws all eighteen push switches from storage. An unset key reads as 1, and any nonzero
     * value counts as on. It runs after the initial load, after every successful toggle through
     * refreshUi, and on the commentText error path.
     */
    private void setLivePushUI() {
        imgFollowPush.setChecked(ShareFileUtils.getInt("follower", 1) == 0 ? false : true);
        imgWinkPush.setChecked(ShareFileUtils.getInt("wink", 1) == 0 ? false : true);
        imgMsgPush.setChecked(ShareFileUtils.getInt("message", 1) == 0 ? false : true);
        imgNewlikePush.setChecked(ShareFileUtils.getInt("commentWink", 1) == 0 ? false : true);
        imgMomentCommentPush.setChecked(ShareFileUtils.getInt("commentText", 1) == 0 ? false : true);
        imgReplyPush.setChecked(ShareFileUtils.getInt("commentReply", 1) == 0 ? false : true);
        imgLivePush.setChecked(ShareFileUtils.getInt("live", 1) == 0 ? false : true);
        imgVideoPush.setChecked(ShareFileUtils.getInt("video", 1) == 0 ? false : true);
        imgThemePush.setChecked(ShareFileUtils.getInt("theme", 1) == 0 ? false : true);
        imgRecordView.setChecked(ShareFileUtils.getInt("view", 1) == 0 ? false : true);
        img_match_likeMe_push.setChecked(ShareFileUtils.getInt("likeMe", 1) == 0 ? false : true);
        img_match_superLike_push.setChecked(ShareFileUtils.getInt("superLike", 1) == 0 ? false : true);
        img_match_perfect.setChecked(ShareFileUtils.getInt("perfectMatch", 1) == 0 ? false : true);
        sw_homepage_photo_wall_push.setChecked(ShareFileUtils.getInt("photoWall", 1) == 0 ? false : true);
        sw_homepage_about_me_push.setChecked(ShareFileUtils.getInt("aboutMe", 1) == 0 ? false : true);
        sw_homepage_avatar_push.setChecked(ShareFileUtils.getInt("avatar", 1) == 0 ? false : true);
        sw_homepage_follow_tag_push.setChecked(ShareFileUtils.getInt("followTag", 1) == 0 ? false : true);
        sw_homepage_profile_push.setChecked(ShareFileUtils.getInt("profile", 1) == 0 ? false : true);
    }

    /**
     * Copies nineteen push values from the response into storage, under the same keys the handlers
     * and setLivePushUI read. await is stored and sent back by every pushConfig call, though no
     * switch here shows it.
     */
    private void savaConfigs(PushSwitchTypeBean jsonObject) {
        ShareFileUtils.setInt("live", jsonObject.data.live);
        ShareFileUtils.setInt("commentText", jsonObject.data.commentText);
        ShareFileUtils.setInt("commentReply", jsonObject.data.commentReply);
        ShareFileUtils.setInt("commentWink", jsonObject.data.commentWink);
        ShareFileUtils.setInt("theme", jsonObject.data.theme);
        ShareFileUtils.setInt("follower", jsonObject.data.follower);
        ShareFileUtils.setInt("wink", jsonObject.data.wink);
        ShareFileUtils.setInt("message", jsonObject.data.message);
        ShareFileUtils.setInt("video", jsonObject.data.video);
        ShareFileUtils.setInt("view", jsonObject.data.view);
        ShareFileUtils.setInt("superLike", jsonObject.data.superLike);
        ShareFileUtils.setInt("likeMe", jsonObject.data.likeMe);
        ShareFileUtils.setInt("perfectMatch", jsonObject.data.perfectMatch);
        ShareFileUtils.setInt("await", jsonObject.data.await);
        ShareFileUtils.setInt("aboutMe", jsonObject.data.aboutMe);
        ShareFileUtils.setInt("avatar", jsonObject.data.avatar);
        ShareFileUtils.setInt("profile", jsonObject.data.profile);
        ShareFileUtils.setInt("photoWall", jsonObject.data.photoWall);
        ShareFileUtils.setInt("followTag", jsonObject.data.followTag);
    }

    /**
     * Stores the two red-point values under the keys that the red-point handlers and setRedpointUI
     * read. Values are taken as the server gives them: 2 for off, anything else for on.
     */
    private void savaRedpointConfigs(PushSwitchTypeBean jsonObject) {
        ShareFileUtils.setInt("message_redpoint", jsonObject.data.viewMeRedpoint);
        ShareFileUtils.setInt("message_redpoint_likeme", jsonObject.data.likeMeRedpoint);
    }

    /**
     * Answers the BaseActivity hook with false for this screen.
     */
    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    /**
     * Unset reads as true, the same default the sound handler flips from, so display and toggle
     * agree.
     */
    private void setMessageUI() {
        imgMessage.setChecked(ShareFileUtils.getBoolean("message_sound", true));
    }

    /**
     * Unset reads as false here, so the switch starts off until the key is first written.
     */
    private void setAutoplayMobileUI() {
        imgAutoplayMobile.setChecked(ShareFileUtils.getBoolean("auto_play_mobile", false));
    }

    /**
     * Unset reads as true, the same default the wifi handler flips from.
     */
    private void setAutoplayWifiUI() {
        imgAutoplayWifi.setChecked(ShareFileUtils.getBoolean("auto_play_wifi", true));
    }

    /**
     * Packs both red-point ints into a JSON object and passes its string form to the Flutter push
     * handler. JSONObject.put declares JSONException, so the catch is needed to compile; it is
     * left empty. Example: (1, 2) becomes a JSON string with viewMeRedpoint 1 and likeMeRedpoint
     * 2.
     */
    private void switchState(int viewMeRedpoint, int likeMeRedpoint) {
        L.d("SettingsActivity打印" + viewMeRedpoint + "---" + likeMeRedpoint);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("viewMeRedpoint", viewMeRedpoint);
            jsonObject.put("likeMeRedpoint", likeMeRedpoint);
        } catch (JSONException e) {
        }
        String data = jsonObject.toString();
        RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushRedPoint(data);
    }
}
