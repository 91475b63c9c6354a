package com.selvidor.modules.main.me.match;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selvidor.R;
import com.selvidor.base.BaseActivity;
import com.selvidor.bean.LikeResultBean;
import com.selvidor.modules.main.me.bean.MatchBean;
import com.selvidor.modules.main.me.bean.MatchSettingsBean;
import com.selvidor.modules.preview_image.UserInfoPhotoActivity;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.ui.slidecard.RevertCardSlidePanel;
import com.selvidor.utils.ToastUtils;
import com.selvidor.utils.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The full match card of one user (extra "MatchBean"), or of the signed-in user ("isMyself": how
 * others see the card, with the match profile from the server). Another user's card can be liked,
 * passed or, when the card stack opened it, super-liked: the stack then gets the choice back
 * ("action", "userId"); opened from elsewhere ("from"), the choice is sent here.
 */
public class DetailedMatchUserinfoActivity extends BaseActivity {
    private MatchBean bean;
    private MatchPhotosLayout photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_userinfo_match_layout);
        photos = findViewById(R.id.match_photos);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        boolean isMyself = getIntent().getBooleanExtra("isMyself", false);
        bean = (MatchBean) getIntent().getSerializableExtra("MatchBean");
        if (isMyself) {
            bean = myCard();
            loadMatchProfile();
        } else if (bean == null) {
            finish();
            return;
        }
        View bar = findViewById(R.id.match_choice_bar);
        bar.setVisibility(isMyself ? View.GONE : View.VISIBLE);
        findViewById(R.id.match_dislike).setOnClickListener(v -> choose(RevertCardSlidePanel.DISLIKE));
        findViewById(R.id.match_like).setOnClickListener(v -> choose(RevertCardSlidePanel.LIKE));
        View superlike = findViewById(R.id.match_superlike);
        // a super like needs the stack's note and purchase flow
        superlike.setVisibility(getCallingActivity() != null ? View.VISIBLE : View.GONE);
        superlike.setOnClickListener(v -> choose(RevertCardSlidePanel.SUPERLIKE));
        show();
    }

    private MatchBean myCard() {
        MatchBean me = new MatchBean();
        try {
            me.userId = Long.parseLong(UserUtils.getMyUserId());
        } catch (NumberFormatException ignored) {
        }
        me.nickName = UserUtils.getNickName();
        me.avatar = UserUtils.getUserAvatar();
        me.roleName = UserUtils.getRoleName();
        return me;
    }

    private void loadMatchProfile() {
        DefaultRequestService.createAllRequestService().getMatchProfile()
                .onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<MatchSettingsBean>() {
                    @Override
                    public void onNext(MatchSettingsBean result) {
                        super.onNext(result);
                        if (hasErrorCode || result.data == null || isFinishing()) {
                            return;
                        }
                        if (!TextUtils.isEmpty(result.data.roleName)) {
                            bean.roleName = result.data.roleName;
                        }
                        bean.wantRole = result.data.wantRole;
                        bean.affection = getString(result.data.wantAffection == 1 ? R.string.matchpay_want_single : R.string.matchpay_want_any);
                        show();
                    }
                });
    }

    private void show() {
        final ArrayList<String> urls = new ArrayList<>();
        if (bean.picList != null) {
            for (MatchBean.PicListBean pic : bean.picList) {
                if (!TextUtils.isEmpty(pic.picUrl)) {
                    urls.add(pic.picUrl);
                }
            }
        }
        if (urls.isEmpty() && !TextUtils.isEmpty(bean.avatar)) {
            urls.add(bean.avatar);
        }
        // each setViewUrls adds a pager of its own
        photos.removeAllViews();
        photos.setVisibility(urls.isEmpty() ? View.GONE : View.VISIBLE);
        if (!urls.isEmpty()) {
            photos.setViewUrls(urls);
            photos.setOnBannerItemClickListener(position -> {
                Intent intent = new Intent(this, UserInfoPhotoActivity.class);
                intent.putExtra("fromPage", "DetailedMatchUserinfoActivity");
                intent.putExtra("matchPicList", urls);
                intent.putExtra("position", position);
                intent.putExtra("userId", String.valueOf(bean.userId));
                startActivity(intent);
            });
        }
        ((TextView) findViewById(R.id.txt_nickname)).setText(RevertCardSlidePanel.nameLine(this, bean));
        setText(R.id.txt_match_info, RevertCardSlidePanel.infoLine(this, bean));
        List<String> more = new ArrayList<>();
        if (bean.height > 0) {
            more.add(getString(R.string.matchpay_height_cm, bean.height));
        }
        if (bean.weight > 0) {
            more.add(getString(R.string.matchpay_weight_kg, bean.weight));
        }
        for (String s : new String[]{bean.occupation, bean.livecity, bean.affection, bean.activeTime}) {
            if (!TextUtils.isEmpty(s)) {
                more.add(s);
            }
        }
        setText(R.id.txt_match_more, TextUtils.join(" · ", more));
        setText(R.id.txt_intro, bean.intro);
        setText(R.id.txt_superlike_note, bean.isSuperLike == 1 ? bean.superLikeNote : null);
    }

    private void setText(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void choose(String action) {
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra("action", action).putExtra("userId", bean.userId));
            finish();
            return;
        }
        RequestBusiness.getInstance().likeOrNot(bean.userId, action, null)
                .onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<LikeResultBean>() {
                    @Override
                    public void onNext(LikeResultBean result) {
                        super.onNext(result);
                        if (hasErrorCode) {
                            return;
                        }
                        if (result.data != null && "1".equals(result.data.likeSuccess)) {
                            ToastUtils.showToastShort(DetailedMatchUserinfoActivity.this,
                                    getString(R.string.matchpay_matched_text, bean.nickName));
                        }
                        finish();
                    }
                });
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
