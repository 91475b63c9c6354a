/*
 * Builds Fresco drawee controllers that load an image and installs them on a SimpleDraweeView. The
 * image comes from a network URL, either resized through ImageUtils.buildNetPictureUrl with a
 * width and height or passed through its single-argument form, or from a ready Uri. Every method
 * returns silently on a null view and turns on auto-play for animated images. The corner variants
 * set the controller first and then apply RoundingParams to the view's hierarchy.
 */
package com.selvidor.utils;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Simple Draweeview 的辅助类
 */

public class SimpleDraweeViewUtils {

    /**
     * 设置图片，缩放
     *
     * @param simpleDraweeView
     * @param url
     * @param width
     * @param height
     */
    public static void setImageUrl(SimpleDraweeView simpleDraweeView, String url, float width,
            float height) {
        // A null view returns before any request is built, so nothing is loaded or cached for it.
        if (simpleDraweeView == null) {
            return;
        }
        // The URL passes through ImageUtils.buildNetPictureUrl with width and height before
        // Uri.parse, so the request uses whatever address that helper returns. Auto-play makes
        // animated images start as soon as they finish loading.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(
                        Uri.parse(ImageUtils.buildNetPictureUrl(url, width, height)))
                        .build())
                .setAutoPlayAnimations(true)
                .build();
        // setController replaces any controller already on the view, so calling again with another
        // URL swaps the image.
        simpleDraweeView.setController(controller);
    }

    /**
     * 谨慎使用该方法，原图加载通过这种方法加载时要求url必须是可靠的（200）
     *
     * @param simpleDraweeView
     * @param url
     */
    public static void setImageUrl(SimpleDraweeView simpleDraweeView, String url) {
        if (simpleDraweeView == null) {
            return;
        }

        // The single-argument buildNetPictureUrl is used, so no size is passed for this request.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(
                        Uri.parse(ImageUtils.buildNetPictureUrl(url)))
                        .build())
                .setAutoPlayAnimations(true)
                .build();
        simpleDraweeView.setController(controller);
    }

    /**
     * 加载resId
     *
     * @param simpleDraweeView
     */
    public static void setImageUri(SimpleDraweeView simpleDraweeView, Uri resId) {
        // Unlike the URL variants, a null Uri also returns early.
        if (simpleDraweeView == null || resId == null) {
            return;
        }

        // Any exception from building or setting the controller is caught and printed, so a
        // failure leaves the view with its previous controller.
        try {
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(resId).build())
                    .setAutoPlayAnimations(true)
                    .build();
            simpleDraweeView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置图片，缩放，圆角
     *
     * @param simpleDraweeView
     * @param url
     * @param width
     * @param height
     * @param roundedCornerRadius
     */
    public static void setImageUrlWithCorner(SimpleDraweeView simpleDraweeView, String url,
            float width, float height, float roundedCornerRadius) {
        if (simpleDraweeView == null) {
            return;
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(
                        Uri.parse(ImageUtils.buildNetPictureUrl(url, width, height)))
                        .build())
                .setAutoPlayAnimations(true)
                .build();

        simpleDraweeView.setController(controller);
        // fromCornersRadius gives all four corners the same radius. setRoundAsCircle(false) makes
        // sure corners are rounded instead of the whole image being clipped to a circle.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(roundedCornerRadius);
        roundingParams.setRoundAsCircle(false);
        // The rounding lives on the view's hierarchy, not the request, so it stays in effect for
        // later images on this view until it is changed.
        simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
    }

    /**
     * 设置圆角,原图
     *
     * @param simpleDraweeView
     * @param url
     * @param roundedCornerRadius
     */
    public static void setImageUrlWithCorner(SimpleDraweeView simpleDraweeView, String url,
            float roundedCornerRadius) {
        if (simpleDraweeView == null) {
            return;
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(
                        Uri.parse(ImageUtils.buildNetPictureUrl(url)))
                        .build())
                .setAutoPlayAnimations(true)
                .build();

        simpleDraweeView.setController(controller);
        // Same rounding steps as the sized variant above, applied after the controller is set.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(roundedCornerRadius);
        roundingParams.setRoundAsCircle(false);
        simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
    }

}
