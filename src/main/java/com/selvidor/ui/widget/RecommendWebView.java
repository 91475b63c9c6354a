/*
 * Renders a link preview card, an image plus a title, for a moment or a standalone link bean, and
 * opens the link in WebViewActivity when tapped. The MomentsBean overload hides the view unless
 * the moment type is "web", converts the moment to a RecommendWebBean, binds it through the bean
 * overload and then remembers the moment. The bean overload stores the bean, clears any remembered
 * moment and fills in the image and title. On a tap, a remembered moment is converted again to
 * find the url; otherwise the stored bean's url is used, and an empty url does nothing.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.moments.MomentsBean;
import com.selvidor.bean.recommend.RecommendWebBean;
import com.selvidor.manager.ImageLoaderManager;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.utils.BeanUtils;
import com.selvidor.utils.ImageUtils;

/**
 * 显示【动态】分享的网页url 内容
 */
public class RecommendWebView extends LinearLayout {

    /**
     * The bean last bound; setViews reads it, and so does the click path when no moment is stored.
     */
    private RecommendWebBean recommendWebBean;
    /**
     * Once set, this takes precedence on click. Binding a RecommendWebBean directly clears it.
     */
    private MomentsBean momentBean;

    private final Context mContext;
    private LinearLayout lin_moment_web;
    private ImageView img_moment_web;
    private TextView txt_moment_web_title;

    public RecommendWebView(Context context) {
        this(context, null);
    }

    public RecommendWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
        // The listener is on the whole view, so a tap anywhere on the card opens the link.
        setListener();
    }

    private void init() {
        inflate(mContext, R.layout.moment_web_layout, this);

        lin_moment_web = (LinearLayout) findViewById(R.id.lin_moment_web);
        img_moment_web = (ImageView) findViewById(R.id.img_moment_web);
        txt_moment_web_title = (TextView) findViewById(R.id.txt_moment_web_title);
    }

    public RecommendWebView initView(final MomentsBean moment) {
        if (moment == null || !"web".equals(moment.momentsType)) {
            this.setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // If this conversion returns null, the bean overload below hides the view again, yet
            // the moment is still stored.
            RecommendWebBean recommendWebBean = BeanUtils.getRecommendWebBeanFromMoment(moment);
            initView(recommendWebBean);
            // This must come after the bean overload, because that call sets momentBean to null.
            this.momentBean = moment;
        }
        return this;
    }

    public RecommendWebView initView(final RecommendWebBean bean) {
        // A null bean hides the card and leaves the earlier bean and moment fields as they were.
        if (bean == null) {
            setVisibility(View.GONE);
        } else {
            this.recommendWebBean = bean;
            this.momentBean = null;
            this.setVisibility(View.VISIBLE);
            setViews();
        }
        return this;
    }

    /**
     * 跳转到网页
     */
    private void setListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebActivity();
            }
        });
    }

    private void setViews() {

        //设置图标
        if (!TextUtils.isEmpty(recommendWebBean.imageUrl)) {
            // An empty imageUrl skips loading and shows the launcher icon instead.
            ImageLoaderManager.imageLoader(img_moment_web, R.color.gray, recommendWebBean.imageUrl);
        } else {
            img_moment_web.setImageResource(R.mipmap.ic_launcher);
        }

        // The title falls back to the raw url, so a bean with an empty title and url "x" shows
        // "x".
        if (!TextUtils.isEmpty(recommendWebBean.title)) {
            txt_moment_web_title.setText(recommendWebBean.title);
        } else {
            txt_moment_web_title.setText(recommendWebBean.url);
        }
    }

    private void gotoWebActivity() {
        if (momentBean != null) {
            // The moment is converted afresh on each tap rather than reusing recommendWebBean; a
            // null result or an empty url does nothing.
            RecommendWebBean bean = BeanUtils.getRecommendWebBeanFromMoment(momentBean);
            if (bean != null && !TextUtils.isEmpty(bean.url)) {
                Intent intent = new Intent();
                intent.setClass(mContext, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", bean.url);
                intent.putExtras(bundle);
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TheLApp.getContext().startActivity(intent);
            }
        } else if (recommendWebBean != null && !TextUtils.isEmpty(recommendWebBean.url)) {
            Intent intent = new Intent();
            intent.setClass(mContext, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", recommendWebBean.url);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TheLApp.getContext().startActivity(intent);
        }
    }

    // SimpleDraweeView
    private void setImageUrl(SimpleDraweeView img, String url) {
        // Builds a Fresco controller for the url after ImageUtils rewrites it, with animated
        // images set to auto-play.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageUtils.buildNetPictureUrl(url))).build())
                .setAutoPlayAnimations(true)
                .build();
        img.setController(draweeController);

    }

    /**
     * Same as the overload above, except the url is built for the given width and height.
     */
    private void setImageUrl(SimpleDraweeView img, String url, float width, float height) {
        String url1 = ImageUtils.buildNetPictureUrl(url, width, height);

        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageUtils.buildNetPictureUrl(url, width, height))).build())
                .setAutoPlayAnimations(true)
                .build();
        img.setController(draweeController);
    }

}
