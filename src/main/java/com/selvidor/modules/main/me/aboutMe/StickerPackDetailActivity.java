/*
 * Shows a sticker pack's details and lets the user get the pack. The pack id comes either from a
 * deep-link query parameter or from an intent extra. processBusiness fetches the pack with type 0
 * to view it or type 1 to download it, and getStickerPackBeanData handles the reply. That method
 * renders the page through initUi, or, once isDownload is set, saves the pack locally and sets an
 * OK result for the caller. mStickerPackBean and isDownload are the state shared by the purchase
 * button, the payment callbacks, the VIP flow and the response handler.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belvivo.pay.OnPayStatusListener;
import com.belvivo.pay.PayProxyImpl;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.bean.PayOrderBean;
import com.selvidor.bean.PayOrderNewBean;
import com.selvidor.bean.StickerBean;
import com.selvidor.bean.StickerPackNetBean;
import com.selvidor.bean.user.VipConfigBean;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.imp.sticker.StickerUtils;
import com.selvidor.modules.main.me.bean.LogInfoBean;
import com.selvidor.modules.main.me.match.eventcollect.collect.MatchLogUtils;
import com.selvidor.modules.welcome.WelcomeActivity;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.ui.widget.emoji.PreviewGridView;
import com.selvidor.ui.widget.emoji.StickerGridViewAdapter;
import com.selvidor.utils.ActivityNavigationUtils;
import com.selvidor.utils.AppInit;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.UserUtils;
import com.selvidor.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class StickerPackDetailActivity extends BaseActivity {
    public final String TAG = "StickerPackDetailActivity";
    @BindView(R.id.img_avatar)
    SimpleDraweeView imgAvatar;
    @BindView(R.id.txt_author_name)
    TextView txtAuthorName;
    @BindView(R.id.txt_go_to_user_page)
    TextView txtGoToUserPage;
    @BindView(R.id.txt_desc)
    TextView txtDesc;
    @BindView(R.id.txt_copyright)
    TextView txtCopyright;
    @BindView(R.id.gridView)
    PreviewGridView gridView;
    @BindView(R.id.btn_purchase)
    TextView btnPurchase;
    @BindView(R.id.rel_bottom)
    RelativeLayout relBottom;
    @BindView(R.id.scroll_main)
    ScrollView scrollMain;
    @BindView(R.id.avatar_area)
    RelativeLayout avatarArea;
    @BindView(R.id.txt_reload)
    TextView txtReload;
    @BindView(R.id.img_reload)
    ImageView imgReload;
    @BindView(R.id.lin_reload)
    LinearLayout linReload;
    @BindView(R.id.img_bg)
    SimpleDraweeView imgBg;
    @BindView(R.id.rel_bg)
    RelativeLayout relBg;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.rel_preview)
    RelativeLayout relPreview;


    /**
     * Null until the first detail reply is rendered; the download path does not replace it, so the
     * purchase and payment handlers keep working on the rendered copy.
     */
    private StickerPackNetBean mStickerPackBean;
    /**
     * Boxed id set by initIntent, either parsed from the deep link's emojiId or taken from the
     * "id" extra, which defaults to 0.
     */
    private Long id;
    /**
     * The author id from the last rendered reply, used to open the author's profile.
     */
    private long userId;
    /**
     * Once true it is never reset, so every later reply, including a manual reload, takes the
     * save-and-return path instead of rendering.
     */
    private boolean isDownload = false;
    /**
     * Assigned after initData starts the request; replies arrive later on the main thread, so
     * traceWanderLog in the reply handler already sees the value.
     */
    private String pageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_detail_layout);
        ButterKnife.bind(this);
        // initIntent must run before initData because initData reads id to start the first
        // request.
        initIntent();
        initData();
        setListener();
        pageId = Utils.getPageId();
    }

    private void setListener() {

        imgReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload icon spins with a linear interpolator and the detail request is sent
                // again with type 0; if that reply renders, initUi hides the reload row.
                Animation rotate = AnimationUtils.loadAnimation(TheLApp.getContext(), R.anim.rotate);
                LinearInterpolator lir = new LinearInterpolator();
                rotate.setInterpolator(lir);
                // The rotation is drawn on a hardware layer so the animation does not redraw the
                // view's content on every frame.
                v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                v.startAnimation(rotate);
                txtReload.setText(getString(R.string.info_reloading));
                processBusiness(id, 0);
            }
        });

        btnPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click acts only when the rendered reply carried pack data.
                if (mStickerPackBean.data != null) {
                    if ("com.selvidor".equals("com.selvidor.global")) {//国际化

                        // The dialog's item position indexes the label and icon arrays, so
                        // position 0 is Alipay and position 1 is WeChat.
                        DialogUtil.getInstance().showSelectionDialogWithIcon(StickerPackDetailActivity.this, getString(R.string.pay_options), new String[]{getString(R.string.pay_alipay), getString(R.string.pay_wx)}, new int[]{R.mipmap.icon_zhifubao, R.mipmap.icon_wechat}, new android.widget.AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, final View view,
                                                    int position, long id) {
                                DialogUtil.getInstance().closeDialog();

                                switch (position) {
                                    case 1:
                                        view.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.VISIBLE);
                                        showLoadingNoBack();
                                        // Hides the tapped option and shows progress, creates a
                                        // server order for this pack, then passes the order data
                                        // as JSON to the payment proxy on the main thread.
                                        RequestBusiness.getInstance()
                                                .createOrder("stickerpack", mStickerPackBean.data.id + "", "5", mStickerPackBean.data.price, null, null)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .onBackpressureDrop()
                                                .subscribeOn(Schedulers.io())
                                                .subscribe(new InterceptorSubscribe<PayOrderNewBean>() {
                                                    @Override
                                                    public void onNext(PayOrderNewBean payOrderBean) {
                                                        super.onNext(payOrderBean);
                                                        PayProxyImpl.getInstance().pay("wxpay", StickerPackDetailActivity.this, GsonUtils.createJsonString(payOrderBean.getData()), new OnPayStatusListener() {
                                                            @Override
                                                            public void onPayStatus(int payCode, String desc) {
                                                                // Only payCode 1 counts as success; any other code
                                                                // resets the purchase state.
                                                                if (payCode == 1) {
                                                                    paySucceeded();
                                                                } else {
                                                                    payFailed();
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                        break;
                                    case 0:
                                        view.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.VISIBLE);
                                        showLoadingNoBack();
                                        RequestBusiness.getInstance()
                                                .createOrder("stickerpack", mStickerPackBean.data.id + "", "3", mStickerPackBean.data.price + "", null, null)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .onBackpressureDrop()
                                                .subscribeOn(Schedulers.io())
                                                .subscribe(new InterceptorSubscribe<PayOrderNewBean>() {
                                                    @Override
                                                    public void onNext(PayOrderNewBean payOrderBean) {
                                                        super.onNext(payOrderBean);

                                                        PayProxyImpl.getInstance().pay("alipay", StickerPackDetailActivity.this, GsonUtils.createJsonString(payOrderBean.getData()), new OnPayStatusListener() {
                                                            @Override
                                                            public void onPayStatus(int payCode, String desc) {
                                                                if (payCode == 1) {
                                                                    paySucceeded();
                                                                } else {
                                                                    //8000：代表支付结果因为支付渠道原因或者系统原因还在等待支付结构确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                                                                    //6001：用户中途取消
                                                                    if (TextUtils.equals(desc, "8000")) {

                                                                    } else {
                                                                        if (TextUtils.equals(desc, "6001")) {
                                                                            DialogUtil.showToastShort(TheLApp.getContext(), getString(R.string.pay_canceled));
                                                                        } else {
                                                                            DialogUtil.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.pay_failed));
                                                                        }
                                                                        payFailed();
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, false, null);
                        return;
                    }
                    // A pack that is free with VIP, tapped by a user at VIP level 0, leads to the
                    // VIP purchase screen.
                    if (UserUtils.getUserVipLevel() == 0 && mStickerPackBean.data.vipFree == 1) {
                        gotoBuyVip();
                        return;
                    }

                    // A VIP user gets a VIP-free pack directly: isDownload makes the type-1 reply
                    // go to the save path, and the button stays hidden while progress shows.
                    if (UserUtils.getUserVipLevel() > 0 && mStickerPackBean.data.vipFree == 1) {
                        v.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        isDownload = true;
                        processBusiness(mStickerPackBean.data.id, 1);
                        return;
                    }
                }
            }
        });
    }


    private void getPayResult(PayOrderBean payOrderBean, String id) {
        closeLoading();
        PayOrderBean.Data data = payOrderBean.data;
    }

    /**
     * Request code 10019 is the one onActivityResult matches to refresh the cached VIP level after
     * the purchase screen returns.
     */
    private void gotoBuyVip() {
        Intent intent = new Intent(StickerPackDetailActivity.this, BuyVipActivity.class);
        intent.putExtra("fromPage", "gallery.detail");
        intent.putExtra("pageId", pageId);
        startActivityForResult(intent, 10019);
        traceWanderLog("clickpremium");
    }

    /**
     * Content and bottom bar stay invisible until a reply reaches initUi, which makes them
     * visible.
     */
    private void initData() {
        scrollMain.setVisibility(View.INVISIBLE);
        relBottom.setVisibility(View.INVISIBLE);
        processBusiness(id, 0);
    }

    /**
     * Callers pass type 0 for the first load and for reloads, and 1 when the pack is being
     * downloaded; both replies go through getStickerPackBeanData.
     */
    private void processBusiness(long id, int type) {
        RequestBusiness.getInstance().getStickerPackDetail(id, type)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<StickerPackNetBean>() {
                    @Override
                    public void onNext(StickerPackNetBean stickerPackNetBean) {
                        super.onNext(stickerPackNetBean);
                        getStickerPackBeanData(stickerPackNetBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, so the page keeps whatever it showed before.
                        L.d("onerror", e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * The parameter shadows the field; the field is updated only on the render path below.
     */
    private void getStickerPackBeanData(StickerPackNetBean mStickerPackBean) {
        if (mStickerPackBean.data == null) {
            return;
        }
        traceWanderLog("clickpremium");
        // Download path: status 2 marks the pack as owned, the bottom bar is hidden, the pack is
        // saved, and the caller gets id plus type "download"; the activity itself stays open.
        if (isDownload) {
            mStickerPackBean.data.status = 2;
            relBottom.setVisibility(View.GONE);
            saveOneStickerPack(mStickerPackBean);
            Intent intent = new Intent();
            intent.putExtra("id", mStickerPackBean.data.id);
            intent.putExtra("type", "download");
            StickerPackDetailActivity.this.setResult(Activity.RESULT_OK, intent);
            return;
        }
        // Before rendering, a pack already in the local sticker list is marked status 2 so initUi
        // hides the bottom bar.
        this.mStickerPackBean = mStickerPackBean;
        isStickerPackDownloadedOrBought(mStickerPackBean);
        userId = mStickerPackBean.data.authorId;
        initUi(mStickerPackBean);

    }

    private void initUi(StickerPackNetBean mStickerPackBean) {
        linReload.setVisibility(View.GONE);
        scrollMain.setVisibility(View.VISIBLE);
        // The bottom bar's contents depend on the pack state. Status 2 hides the bar. Otherwise a
        // VIP-free pack shows the VIP label whatever its status, status 0 shows the price, status
        // 1 shows the download label, and any other status leaves the text as it was.
        if (mStickerPackBean.data.status == 2) {
            //表情包下载完成或是已经购买的
            relBottom.setVisibility(View.GONE);
        } else {
            relBottom.setVisibility(View.VISIBLE);
            if (mStickerPackBean.data.vipFree == 1) {
                //是否可vip免费获取 0：否 1：是
                btnPurchase.setText(getString(R.string.vip_free));
            } else {
                switch (mStickerPackBean.data.status) {
                    case 0:
                        btnPurchase.setText(mStickerPackBean.data.generatePriceShow());
                        break;
                    case 1:
                        //已经购买
                        btnPurchase.setText(getString(R.string.sticker_store_act_download));
                        break;
                    default:
                        break;
                }

            }
        }
        String imgUrl = ImageUtils.buildNetPictureUrl(mStickerPackBean.data.cover);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl))
                        .build()).setAutoPlayAnimations(true)
                .build();
        imgBg.setController(controller);
        // The header height is the screen width divided by 2.19; for example, a 1080px-wide screen
        // gives 493px.
        imgBg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AppInit.displayMetrics.widthPixels / 2.19f)));
        // The background container uses the same height plus 36dp converted to pixels, so it is
        // always taller than the header image.
        relBg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AppInit.displayMetrics.widthPixels / 2.19f + Utils.dip2px(this, 36.0f))));

        imgAvatar.setImageURI(Uri.parse(mStickerPackBean.data.authorAvatar));
        txtAuthorName.setText(TheLApp.getContext().getString(R.string.sticker_pack_act_author) + mStickerPackBean.data.authorName);
        // The profile link shows only when the reply has a non-zero author id, which
        // onTxtGoToUserPageClicked then uses.
        txtGoToUserPage.setVisibility(mStickerPackBean.data.authorId != 0 ? View.VISIBLE : View.GONE);
        txtDesc.setText(mStickerPackBean.data.description);
        txtCopyright.setText(mStickerPackBean.data.copyright);
        // The grid's preview gets one image URL per sticker, in the same order as the adapter's
        // sticker list.
        ArrayList<String> imgImageList = new ArrayList<>();
        for (StickerBean s : mStickerPackBean.data.stickers) {
            imgImageList.add(s.img);
        }
        gridView.setPreviewRelativeLayout((RelativeLayout) findViewById(R.id.rel_preview), imgImageList);
        StickerGridViewAdapter adapter = new StickerGridViewAdapter(mStickerPackBean.data.stickers);
        gridView.setAdapter(adapter);
        // Posted so the scroll to the top runs after the new grid content has been laid out;
        // scrolling at once could use heights from before the layout.
        scrollMain.post(new Runnable() {
            @Override
            public void run() {
                scrollMain.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * The local list holds ids as strings, so the pack id is compared as a string; the scan stops
     * at the first match.
     */
    private void isStickerPackDownloadedOrBought(StickerPackNetBean mStickerPackBean) {
        for (String currentId : StickerUtils.getMyStickerIdList()) {
            if (currentId.equals(String.valueOf(mStickerPackBean.data.id))) {
                mStickerPackBean.data.status = 2;
                break;
            }
        }
    }

    private void saveOneStickerPack(StickerPackNetBean bean) {
        GsonUtils.createJsonString(bean);
        StickerUtils.saveOneSticker(bean.data, null);
    }

    /**
     * ACTION_VIEW marks a deep link. Without the stored login flag the user is sent to the welcome
     * screen and this activity finishes. An emojiId that is missing or not a number also finishes
     * the activity.
     */
    private void initIntent() {
        Intent intent = this.getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            boolean hasLogin = ShareFileUtils.getBoolean("has_logged", false);
            if (!hasLogin) {
                Intent i = new Intent(StickerPackDetailActivity.this, WelcomeActivity.class);
                this.startActivity(i);
                finish();
                return;
            }
            Uri data = intent.getData();
            if (data != null) {
                try {
                    id = Long.valueOf(data.getQueryParameter("emojiId"));
                } catch (Exception e) {
                    finish();
                }
            }
        } else {
            // Inside the app the id comes from the "id" long extra, and 0 is used when it is
            // absent.
            id = intent.getLongExtra("id", 0);

        }

    }

    @OnClick(R.id.lin_back)
    public void onLinBackClicked() {
        ActivityNavigationUtils.finishOrOpenMain(StickerPackDetailActivity.this);
    }

    @OnClick(R.id.txt_go_to_user_page)
    public void onTxtGoToUserPageClicked() {
        // Opens the profile of the author whose id the last rendered reply supplied.
        FlutterRouterConfig.Companion.gotoUserInfo("" + userId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the pack to the unbought state and brings back the purchase button so the user can
     * try again.
     */
    private void payFailed() {
        mStickerPackBean.data.status = 0;
        progressBar.setVisibility(View.GONE);
        btnPurchase.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the pack as bought and sets the "buy" result. It then starts a type-1 fetch with
     * isDownload set, whose reply saves the pack and replaces the result with type "download".
     */
    private void paySucceeded() {
        mStickerPackBean.data.status = 1;
        progressBar.setVisibility(View.VISIBLE);
        btnPurchase.setVisibility(View.GONE);
        btnPurchase.setText(getString(R.string.sticker_store_act_download));
        isDownload = true;
        processBusiness(mStickerPackBean.data.id, 1);
        Intent intent = new Intent();
        intent.putExtra("id", mStickerPackBean.data.id);
        intent.putExtra("type", "buy");
        StickerPackDetailActivity.this.setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 10019 does anything; a cancelled or other result is
        // ignored.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 10019:
                        loadVipConfig();
                        break;
                    default:
                        break;
                }
                break;
            case RESULT_CANCELED:
                break;
            default:
                break;
        }
    }

    private void loadVipConfig() {
        RequestBusiness.getInstance().getVipConfig()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<VipConfigBean>() {
                    @Override
                    public void onNext(VipConfigBean data) {
                        super.onNext(data);
                        refreCache(data);
                    }
                });

    }

    /**
     * Stores the new VIP level so that the next tap on the purchase button of a VIP-free pack
     * takes the direct-download branch.
     */
    private void refreCache(VipConfigBean bean) {
        if (bean.data == null) {
            return;
        }
        UserUtils.setUserVipLevel(bean.data.vipSetting.level);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityNavigationUtils.finishOrOpenMain(StickerPackDetailActivity.this);
    }

    /**
     * The page and action are tagged with this screen's pageId; any exception while building or
     * adding the log entry is swallowed, so logging cannot interrupt the UI.
     */
    public void traceWanderLog(String action) {
        try {
            LogInfoBean page = new LogInfoBean();
            page.page = "gallery.detail";
            page.page_id = pageId;
            page.activity = action;
            MatchLogUtils.getInstance().addLog(page);
        } catch (Exception e) {
        }
    }
}
