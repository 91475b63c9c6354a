/*
 * Shows an empty-state panel for a chat list. It inflates its own layout, binds the image, tip and
 * button views, and opens an in-app web page when the button is tapped. Callers drive it through
 * refreshUI: an empty list shows the panel with fixed tip, colors and both side images, and a
 * non-empty list hides it. The deprecated refreshUI_Old also picks the tip and button style from
 * DateUtils.sevenColckBefore and the stored "perfectMatch" value. changeMatchStatue sends the push
 * settings with a "perfectMatch"-derived value flipped; once the request succeeds, it flips the
 * stored value and redraws.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvidor.R;
import com.selvidor.base.BaseDataBean;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.utils.DateUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 聊聊车位空布局
 */
public class MessageParkEmptyLayout extends LinearLayout {
    /**
     * Button modes that the refresh methods record in btn_status.
     */
    private static final int OPEN_PUSH_STATUS = 0;
    private static final int CLOSE_PUSH_STATUS = 1;
    private static final int GOTO_MATCH_STATUS = 2;

    @BindView(R.id.image_left)
    ImageView image_left;
    @BindView(R.id.image_right)
    ImageView image_right;

    @BindView(R.id.match_tips)
    TextView match_tips;
    @BindView(R.id.btn_go)
    TextView btn_go;

    /**
     * Holds OPEN_PUSH_STATUS until a refresh method sets another mode.
     */
    private int btn_status = OPEN_PUSH_STATUS;
    /**
     * Remembers the last emptiness flag so changeMatchStatue can redraw with the same state after
     * its request succeeds.
     */
    private boolean isMsgEmpty = true;
    private MessageParkEmptyListener messageParkEmptyListener;

    public MessageParkEmptyLayout(Context context) {
        super(context);
        init();
    }

    public MessageParkEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageParkEmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With this layout as root and attachToRoot true, the inflated children go straight into
        // this LinearLayout and the returned view is the layout itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_message_park_empty, MessageParkEmptyLayout.this, true);
        // Must come after inflation, because binding looks up the ids among the inflated children.
        ButterKnife.bind(this, view);

        // The listener shown ignores btn_status and opens the same web page in every mode.
        btn_go.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://www.app.example/game/#/chat?entry=appchat");
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });

    }

    /**
     * Only the empty case rewrites views. It sets tip text, colors and images but not the button
     * text, so the button keeps the text from the layout or from an earlier refreshUI_Old call.
     * The non-empty case only hides the panel.
     */
    public void refreshUI(boolean isMsgEmpty) {
        this.isMsgEmpty = isMsgEmpty;
        if (this.isMsgEmpty) {
            btn_status = OPEN_PUSH_STATUS;
            match_tips.setText(R.string.goto_match_tips);
            btn_go.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            btn_go.setBackgroundResource(R.drawable.shape_chat_match_tips_park_select_red);
            image_left.setVisibility(View.VISIBLE);
            image_right.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Deprecated
    /**
     * 七点后不再提示开启匹配推送的文案
     */
    public void refreshUI_Old(boolean isMsgEmpty) {
        this.isMsgEmpty = isMsgEmpty;
        // When the list is empty there are three outcomes. If sevenColckBefore is true and
        // perfectMatch is 0, the mode is CLOSE_PUSH_STATUS with the select background. If it is
        // true with any other value, including the default 1 when unset, the mode is
        // OPEN_PUSH_STATUS with teal text. If it is false, the mode is GOTO_MATCH_STATUS with the
        // red background and both side images shown.
        if (DateUtils.sevenColckBefore()) {//七点前
            if (ShareFileUtils.getInt("perfectMatch", 1) == 0) {
                if (this.isMsgEmpty) {
                    btn_status = CLOSE_PUSH_STATUS;
                    match_tips.setText(R.string.open_match_push_tips);
                    btn_go.setText(R.string.open_match_push);
                    btn_go.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    btn_go.setBackgroundResource(R.drawable.shape_chat_match_tips_park_select);
                    image_left.setVisibility(View.GONE);
                    image_right.setVisibility(View.GONE);
                    setVisibility(View.VISIBLE);
                } else {
                    setVisibility(View.GONE);
                }
            } else {
                if (this.isMsgEmpty) {
                    btn_status = OPEN_PUSH_STATUS;
                    match_tips.setText(R.string.open_match_push_tips);
                    btn_go.setText(R.string.match_push_has_open);
                    btn_go.setTextColor(Color.parseColor("#FF14CCCC"));
                    btn_go.setBackgroundResource(R.drawable.shape_chat_match_tips_park_unselect);
                    image_left.setVisibility(View.GONE);
                    image_right.setVisibility(View.GONE);
                    setVisibility(View.VISIBLE);
                } else {
                    setVisibility(View.GONE);
                }
            }
        } else {//七点后
            if (this.isMsgEmpty) {
                btn_status = GOTO_MATCH_STATUS;
                match_tips.setText(R.string.goto_match_tips);
                btn_go.setText(R.string.goto_match);
                btn_go.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                btn_go.setBackgroundResource(R.drawable.shape_chat_match_tips_park_select_red);
                image_left.setVisibility(View.VISIBLE);
                image_right.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        }
    }

    //切换匹配开关
    private void changeMatchStatue() {
        // This read defaults to 0 while the pushConfig argument defaults to 1. With "perfectMatch"
        // unset, changeToPushStatus is 1 - 0 = 1. With a stored 1, it is 0.
        final int changeToPushStatus = 1 - ShareFileUtils.getInt("perfectMatch", 0);
        // Sends every stored preference, each defaulting to 1, with changeToPushStatus as the
        // thirteenth of the fourteen values. The request runs on an IO thread, and onNext arrives
        // on the main thread, where the views may be changed. Items the subscriber cannot keep up
        // with are dropped.
        RequestBusiness.getInstance().pushConfig("perfectMatch", ShareFileUtils.getInt("perfectMatch", 1), ShareFileUtils.getInt("commentText", 1)
                , ShareFileUtils.getInt("commentReply", 1), ShareFileUtils.getInt("view", 1), ShareFileUtils.getInt("commentWink", 1), ShareFileUtils.getInt("follower", 1)
                , ShareFileUtils.getInt("wink", 1), ShareFileUtils.getInt("message", 1), ShareFileUtils.getInt("video", 1), ShareFileUtils.getInt("theme", 1)
                , ShareFileUtils.getInt("likeMe", 1), ShareFileUtils.getInt("superLike", 1), changeToPushStatus, ShareFileUtils.getInt("await", 1))
                .onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<BaseDataBean>() {

                    @Override
                    public void onNext(BaseDataBean baseDataBean) {
                        super.onNext(baseDataBean);
                        // The stored value is flipped only after a successful response, and it is
                        // read again rather than reusing changeToPushStatus. An unset value
                        // becomes 1 - 0 = 1.
                        ShareFileUtils.setInt("perfectMatch", 1 - ShareFileUtils.getInt("perfectMatch", 0));
                        refreshUI(isMsgEmpty);
                        L.d("settingsRecord", "完美匹配我更改状态啦");
                    }

                });
    }

    public void setMessageParkEmptyListener(MessageParkEmptyListener messageParkEmptyListener) {
        this.messageParkEmptyListener = messageParkEmptyListener;
    }

    public interface MessageParkEmptyListener {
        void openPush();
    }
}
