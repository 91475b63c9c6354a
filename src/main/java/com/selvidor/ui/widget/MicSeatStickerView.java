/*
 * Shows a WebP sticker between two mic seats. A single non-interactive SimpleDraweeView inside
 * this FrameLayout is resized, then filled from a URL or a local resource. The panel's visibility
 * doubles as its "showing" state. The seat pair recorded by showSticker lets callers ask, through
 * isConnecting, whether the current sticker joins two seats in either order; hideSticker resets
 * the pair to -1.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvidor.manager.ImageLoaderManager;
import com.selvidor.utils.L;

//麦位贴纸动画
public class MicSeatStickerView extends FrameLayout {
    private static final String TAG = "MicSeatStickerView";

    private SimpleDraweeView webpImageView;
    /**
     * -1 means no seat pair. Both showSticker overloads set these fields and hideSticker resets
     * them.
     */
    private int fromSeatIndex = -1;
    private int toSeatIndex = -1;

    public MicSeatStickerView(Context context) {
        super(context);
        init();
    }

    public MicSeatStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        webpImageView = new SimpleDraweeView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        webpImageView.setLayoutParams(params);
        addView(webpImageView);
        // Hidden until a showSticker call, so isShowing starts out false.
        setVisibility(GONE);

        // Ensure no interaction
        setClickable(false);
        setFocusable(false);
    }

    public void showSticker(String webPUrl, int fromSeatIndex, int toSeatIndex, int width, int height) {
        // The indices are stored before the URL check, but a null or empty URL then calls
        // hideSticker, which resets them to -1 and hides the view.
        this.fromSeatIndex = fromSeatIndex;
        this.toSeatIndex = toSeatIndex;

        if (webPUrl == null || webPUrl.isEmpty()) {
            hideSticker();
            return;
        }

        // Set size
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webpImageView.getLayoutParams();
        params.width = width;
        params.height = height;
        webpImageView.setLayoutParams(params);

        // Image loading goes through ImageLoaderManager, and the view is made visible at once
        // without waiting for the load to finish.
        ImageLoaderManager.imageLoader(webpImageView, webPUrl);
        setVisibility(VISIBLE);

        L.e(TAG, "Show WebP sticker: " + webPUrl + " (" + fromSeatIndex + "->" + toSeatIndex + ") size: " + width + "x" + height);
    }

    /**
     * Show local WebP resource sticker
     */
    public void showSticker(int localResId, int fromSeatIndex, int toSeatIndex, int width, int height) {
        this.fromSeatIndex = fromSeatIndex;
        this.toSeatIndex = toSeatIndex;

        // Set size
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webpImageView.getLayoutParams();
        params.width = width;
        params.height = height;
        webpImageView.setLayoutParams(params);

        // The local path skips ImageLoaderManager and has no empty check, so any id is set
        // directly on the view.
        webpImageView.setImageResource(localResId);
        setVisibility(VISIBLE);

        L.e(TAG, "Show local WebP sticker: " + localResId + " (" + fromSeatIndex + "->" + toSeatIndex + ")");
    }

    public void hideSticker() {
        setVisibility(GONE);
        fromSeatIndex = -1;
        toSeatIndex = -1;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public boolean isConnecting(int seatIndex1, int seatIndex2) {
        // The pair matches in both directions. With from 2 and to 5, both isConnecting(2, 5) and
        // isConnecting(5, 2) return true while visible. After hideSticker, both return false.
        return isShowing() && ((fromSeatIndex == seatIndex1 && toSeatIndex == seatIndex2) ||
                (fromSeatIndex == seatIndex2 && toSeatIndex == seatIndex1));
    }

    public int getFromSeatIndex() {
        return fromSeatIndex;
    }

    public int getToSeatIndex() {
        return toSeatIndex;
    }
}
