/*
 * Static helpers that start Glide image loads into an ImageView from URLs, URIs, asset paths or
 * drawable resource ids. Variants add placeholders, circle and rounded-corner shapes, cross-fade,
 * GIF/WebP animation and blur. Most entry points first reject a null view, a view without context,
 * or a context that isValidContextForGlide reports as a destroyed or finishing Activity, then
 * build options and call into(), which binds the request to that view. Sized variants pass the
 * path and dimensions through getImageUri, which delegates to ImageUtils.buildNetPictureUrl, and
 * GlideBlurTransformation supplies the blur step for imageLoaderWithBlur.
 */
package com.selvidor.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.selvidor.ui.transfrom.GlideCircleTransform;
import com.selvidor.ui.transfrom.GlideRoundCornerTransform;
import com.selvidor.utils.BlurBitmapUtil;
import com.selvidor.utils.CropCircelBorderTransformation;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.L;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.CropTransformation;

public class ImageLoaderManager {

    //默认图片的加载

    /**一般图片加载
     * @param mImageView
     */
    public static void imageLoader(ImageView mImageView,String url) {
        // A null view or a missing context ends the call without a request, so the view keeps
        // whatever it showed before.
        if (mImageView == null||mImageView.getContext()==null) {
            return;
        }
        // Starting a Glide load for a destroyed Activity throws, so such contexts are filtered out
        // before any request is built.
        if (!isValidContextForGlide(mImageView.getContext())) {
            return;
        }
        // Unlike the placeholder variants, an empty or null url is ignored here rather than handed
        // to Glide.
        if(TextUtils.isEmpty(url)){
            return;
        }
        // DiskCacheStrategy.ALL keeps both the downloaded source and the decoded, transformed
        // result on disk, so a later load of the same url with other sizes or transforms can skip
        // the network.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mImageView)
                .load(url)
                .apply(options)
                .into(mImageView);
    }

    /**一般图片加载
     * @param mImageView
     * @param defaultId 默认图片
     * @param url 图片url
     */
    public static void imageLoader(ImageView mImageView, int defaultId,String url) {
        if (mImageView == null) {
            return;
        }
        if(mImageView.getContext()==null){
            return;
        }
        if (!isValidContextForGlide(mImageView.getContext())) {
            return;
        }
        // A null url is not loaded; instead the default resource itself is shown through
        // imageLoader(ImageView, int).
        if(url!=null){
            // The same resource serves as the placeholder while loading and as the error image if
            // the load fails.
            RequestOptions options = new RequestOptions()
                    .placeholder(defaultId)
                    .error(defaultId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mImageView)
                    .load(url)
                    .apply(options)
                    .into(mImageView);
        }else{
            imageLoader(mImageView,defaultId);
        }

    }

    /**一般图片加载
     * @param mImageView
     * @param defaultId 默认图片
     * @param imageUri
     */
    public static void imageLoader(final ImageView mImageView, int defaultId, Uri imageUri) {
        if (mImageView == null) {
            return;
        }
        if(mImageView.getContext()==null){
            return;
        }
        if (!isValidContextForGlide(mImageView.getContext())) {
            return;
        }
        // Placeholder and error share defaultId, so the view shows the default while loading and
        // keeps it if the uri cannot be loaded.
        RequestOptions options = new RequestOptions()
                .placeholder(defaultId)
                .error(defaultId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mImageView)
                .load(imageUri)
                .apply(options)
                .into(mImageView);
    }


    /**一般图片加载
     * @param mImageView
     * @param imageUri
     */
    public static void imageLoaderCropCircleBorder(final ImageView mImageView, String imageUri) {
        if (mImageView == null) {
            return;
        }
        if(mImageView.getContext()==null){
            return;
        }
        if (!isValidContextForGlide(mImageView.getContext())) {
            return;
        }
        // CropCircelBorderTransformation is applied to the decoded bitmap, and with
        // DiskCacheStrategy.ALL its transformed output is cached on disk as well as the source.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CropCircelBorderTransformation());
        Glide.with(mImageView)
                .load(imageUri)
                .apply(options)
                .into(mImageView);
    }


    /**一般图片加载
     * @param mImageView
     * @param imageUri
     */
    public static void imageLoader(final ImageView mImageView,  Uri imageUri) {
        if (mImageView == null) {
            return;
        }
        if(mImageView.getContext()==null){
            return;
        }
        if (!isValidContextForGlide(mImageView.getContext())) {
            return;
        }
        // Same as the String overload but without the empty check: the uri goes to Glide as given,
        // with no placeholder or error image.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mImageView)
                .load(imageUri)
                .apply(options)
                .into(mImageView);
    }

    /**一般图片加载
     * @param mImageView
     * @param defaultId 默认图片
     */
    public static void imageLoader(final ImageView mImageView, int defaultId) {
        if (mImageView == null) {
            return;
        }
        if(mImageView.getContext()==null){
            return;
        }
        if (!isValidContextForGlide(mImageView.getContext())) {
            return;
        }
        // The resource id itself is the load model; naming it as the error drawable too means a
        // failed decode still shows that resource.
        try {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(defaultId);
            Glide.with(mImageView)
                    .load(defaultId)
                    .apply(options)
                    .into(mImageView);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    /**默认加载方式
     * @param mImageView
     * @param defaultId 默认图片
     * @param url 图片地址
     */
    public static void imageLoaderDefault(ImageView mImageView, int defaultId,String url) {
        if (mImageView == null) {
            return;
        }
        // Unlike imageLoader(ImageView, int, String), a null url here does nothing at all instead
        // of falling back to the default resource.
        if (url == null) {
            return;
        }
        if(mImageView.getContext()==null){
            return;
        }
        if (!isValidContextForGlide(mImageView.getContext())) {
            return;
        }

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defaultId)
                .error(defaultId);
        Glide.with(mImageView)
                .load(url)
                .apply(options)
                .into(mImageView);
    }

    /**默认加载方式
     * @param mImageView
     * @param defaultId 默认图片
     * @param imageUri 图片地址uri
     */
    public static void imageLoaderDefault(ImageView mImageView, int defaultId,Uri imageUri) {
        if (mImageView == null) {
            return;
        }
        // A null uri returns early, so the view is left untouched rather than switched to
        // defaultId.
        if (imageUri == null) {
            return;
        }
        if(mImageView.getContext()==null){
            return;
        }
        if (!isValidContextForGlide(mImageView.getContext())) {
            return;
        }

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defaultId)
                .error(defaultId);
        Glide.with(mImageView)
                .load(imageUri)
                .apply(options)
                .into(mImageView);
    }

	/**
     * 加载assets文件夹下的gif文件
     * @param mImageView
     */
    public static void imageLoaderGifLoop(ImageView mImageView, String path) {
        if(path==null){
            return;
        }
        if (mImageView == null) return;
        if(mImageView.getContext()==null){
            return;
        }
        if (!isValidContextForGlide(mImageView.getContext())) {
            return;
        }
        String uri = "file:///android_asset/"+path;
        Glide.with(mImageView)
                .load(uri)
                .load(uri)
                .into(mImageView);
    }
    
    public static void imageLoaderGifAssents(final ImageView mImageView, String path) {
        if(path==null){
            return;
        }
        if (mImageView == null) return;
        if(mImageView.getContext()==null){
            return;
        }
        if (!isValidContextForGlide(mImageView.getContext())) {
            return;
        }
        // asGif() decodes only GIF data, so a non-GIF asset fails to load instead of falling back
        // to a still image.
        String uri = "file:///android_asset/"+path;
        Glide.with(mImageView)
                .asGif()
                .load(uri)
                .into(new ImageViewTarget<GifDrawable>(mImageView) {
                    @Override
                    protected void setResource(GifDrawable resource) {
                        // setLoopCount(1) makes the animation play once and stop; the null check
                        // lets a cleared request set a null drawable without calling into it.
                        if(resource!=null){
                            resource.setLoopCount(1);
                        }
                        view.setImageDrawable(resource);
                    }
                });
    }

    public static void imageLoaderGifNetWork(ImageView mImageView,String url ){
        // Uses the view's Context rather than the view for Glide.with, so the request follows that
        // context's lifecycle rather than the view's fragment.
        Glide.with(mImageView.getContext())//配置上下文
                .asGif()//设置gif类型（如果是非gif，则走load（）方法的流程，否则就不会加载出图片）
                .load(url)//设置图片的URL地址
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .skipMemoryCache(true)//是否跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mImageView);//设置要加载到的view控件，以imageView为例
    }

    /**
     * 加载net gif
     *
     * @param imageView
     * @param url
     */
    public static void imageLoaderWebpGifNetWork(final ImageView imageView, final String url) {
        // Loads as a generic Drawable so animated WebP, GIF and still images all display; only
        // WebpDrawable results get extra handling in the listener.
        Glide.with(imageView)
                .load(url)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource instanceof WebpDrawable) {
                            final WebpDrawable webpDrawable = (WebpDrawable) resource;
                            // LOOP_FOREVER keeps the WebP repeating; the callback registered below
                            // reacts when the drawable reports that the animation ended.
                            webpDrawable.setLoopCount(WebpDrawable.LOOP_FOREVER);
                            webpDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                @Override
                                public void onAnimationStart(Drawable drawable) {
                                    super.onAnimationStart(drawable);
                                }

                                @Override
                                public void onAnimationEnd(Drawable drawable) {
                                    super.onAnimationEnd(drawable);
                                    // When an end is reported, the same url is requested again
                                    // into the same view, starting a new load with its own
                                    // listener.
                                    imageLoaderWebpGifNetWork(imageView, url);
                                }
                            });
                        }
                        // Returning false lets Glide set the drawable on the view itself once the
                        // loop settings are applied.
                        return false;
                    }
                })
                .skipMemoryCache(true)//是否跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 加载assets中的图片
     * @param mImageView
     * @param parentName
     * @param path
     */
    public static void imageLoaderAssents(ImageView mImageView,String parentName, String path) {
        if(path==null){
            return;
        }
        if (mImageView == null) return;
        if(mImageView.getContext()==null){
            return;
        }
        if (!isValidContextForGlide(mImageView.getContext())) {
            return;
        }
        String uri = "file:///android_asset/"+ parentName+"/"+path;
        Glide.with(mImageView)
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mImageView);
    }
    
    /**一般图片加载
     * @param mImageView
     * @param defaultId 默认图片
     */
    public static void imageLoaderCircle(ImageView mImageView, int defaultId,String url) {
        if (mImageView == null) {
            return;
        }
        if(mImageView.getContext()==null){
            return;
        }
        if (!isValidContextForGlide(mImageView.getContext())) {
            return;
        }
        // A non-null url loads with the circle transform; dontAnimate drops Glide's default
        // transition, so the placeholder is swapped without fading.
        if(url!=null){
            Glide.with(mImageView)
                    .load(url)
                    .placeholder(defaultId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(defaultId)
                    .dontAnimate()
                    .transform(new GlideCircleTransform())
                    .into(mImageView);
        }else{
            // A null url shows defaultId through the resource overload, which repeats the view
            // checks; that image is not circle-cropped.
            imageLoader(mImageView,defaultId);
        }

    }

    /**加载头像 圆形
     * @param mImageView
     * @param url
     */
    public static void imageLoaderCircle(ImageView mImageView, String url) {
        if (mImageView == null) {
            return;
        }
        if(mImageView.getContext()==null){
            return;
        }
        if (!isValidContextForGlide(mImageView.getContext())) {
            return;
        }
        // A null url does nothing, leaving the view as it was.
        if(url!=null){
            Glide.with(mImageView)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideCircleTransform())
                    .into(mImageView);
        }

    }

    /**加载头像 圆形
     * @param mImageView
     * @param imageUri
     */
    public static void imageLoaderCircle(ImageView mImageView, Uri imageUri) {
        if (mImageView == null) {
            return;
        }
        if(mImageView.getContext()==null){
            return;
        }
        if (!isValidContextForGlide(mImageView.getContext())) {
            return;
        }
        // As in the String version, only a non-null uri starts a circle-cropped load.
        if(imageUri!=null){
            Glide.with(mImageView)
                    .load(imageUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideCircleTransform())
                    .into(mImageView);
        }

    }

    /**加载头像 圆形
     * @param mImageView
     * @param url
     */
    public static void imageLoaderCircleFade(ImageView mImageView, String url,int duration) {
        if (mImageView == null) {
            return;
        }
        if(mImageView.getContext()==null){
            return;
        }
        if (!isValidContextForGlide(mImageView.getContext())) {
            return;
        }
        if(url!=null){
            // circleCrop is set in the options, while the cross-fade transition fades the new
            // circular image over what the view showed.
            RequestOptions options = new RequestOptions()
                    .circleCrop()//是否使用圆形图片
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mImageView)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mImageView);
        }

    }

    public static void imageLoaderDefault(ImageView mImageView, int defaultId,String url,int width,int height) {
        if (mImageView == null||mImageView.getContext()==null) {
            return;
        }
        if (!isValidContextForGlide(mImageView.getContext())) {
            return;
        }
        // The url is rewritten for the requested width and height by ImageUtils.buildNetPictureUrl
        // before Glide sees it. centerCrop then fills the view, and skipMemoryCache means each
        // call decodes again.
        Uri uri = getImageUri(url, width,height);
        Glide.with(mImageView)
                .load(uri)
                .placeholder(defaultId)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .into(mImageView);
    }
    
    	/**根据url加载网络圆角图片
     * @param mImageView
     * @param resourceId  默认图片
     * @param url
     * @param dp
     */
    public static void imageLoaderDefaultCorner(ImageView mImageView, int resourceId, String url, float dp) {
        if (mImageView == null||mImageView.getContext()==null) {
            return;
        }
        if (!isValidContextForGlide(mImageView.getContext())) {
            return;
        }
        // CenterCrop runs before GlideRoundCornerTransform, so the corners are rounded using dp on
        // the already-cropped bitmap that matches the view, not on the source image.
        RequestOptions options = new RequestOptions()
                .placeholder(resourceId)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .transform(new CenterCrop(), new GlideRoundCornerTransform(dp));
        Glide.with(mImageView)
                .load(url)
                .apply(options)
                .into(mImageView);
    }
    
    /**默认加载圆角图片
     * @param mImageView
     * @param resourceId  默认图片
     * @param path
     * @param width 源图片宽度
     * @param height 源图片高度
     * @param dp dp
     */
    public static void imageLoaderDefaultCorner(ImageView mImageView, int resourceId, String path,int width,int height, float dp) {
        if (mImageView == null||mImageView.getContext()==null) {
            return;
        }
        if (!isValidContextForGlide(mImageView.getContext())) {
            return;
        }
        // Unlike the url overload, no CenterCrop precedes the corner transform here, and the url
        // is first rewritten for the given width and height.
        Uri imageUri = getImageUri(path, width,height);
        RequestOptions options = new RequestOptions()
                .placeholder(resourceId)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .transform(new GlideRoundCornerTransform(dp));
        Glide.with(mImageView)
                .load(imageUri)
                .apply(options)
                .into(mImageView);
    }

    /**
     * 圆形图片
     * @param mImageView
     * @param defaultId
     * @param url
     * @param width
     * @param height
     */
    public static void imageLoaderDefaultCircle(ImageView mImageView, int defaultId,String url,int width,int height) {
        if (mImageView == null||mImageView.getContext()==null) {
            return;
        }
        if (!isValidContextForGlide(mImageView.getContext())) {
            return;
        }
        Uri imageUri = getImageUri(url, width,height);
        // CENTER_CROP is set on the view itself, so the placeholder drawable is scaled the same
        // way as the circle-cropped image.
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mImageView)
                .load(imageUri)
                .placeholder(defaultId)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .transform(new GlideCircleTransform())
                .into(mImageView);
    }

    /**
     * 圆形图片
     * @param mImageView
     * @param defaultId
     * @param url
     */
    public static void imageLoaderDefaultCircle(ImageView mImageView, int defaultId,String url) {
        if (mImageView == null||mImageView.getContext()==null) {
            return;
        }
        if (!isValidContextForGlide(mImageView.getContext())) {
            return;
        }
        // Same request as the sized overload, but the url is passed to Glide unchanged and the
        // view's scale type is left alone.
        Glide.with(mImageView)
                .load(url)
                .placeholder(defaultId)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .transform(new GlideCircleTransform())
                .into(mImageView);
    }

    public static void imageLoader(ImageView mImageView,String path,int width,int height) {
        if (mImageView == null||mImageView.getContext()==null) {
            return;
        }
        if (!isValidContextForGlide(mImageView.getContext())) {
            return;
        }
        Uri imageUri = getImageUri(path, width,height);
        // centerCrop scales the image to fill the view; dontAnimate shows it without a fade.
        Glide.with(mImageView)
                .load(imageUri)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mImageView);
    }

    public static void imageLoaderWithBlur(final ImageView mImageView,String path,int width,int height, int blurRadius) {
        if (mImageView == null||mImageView.getContext()==null) {
            return;
        }
        if (!isValidContextForGlide(mImageView.getContext())) {
            return;
        }

        // Crops a centered region three quarters of each given size, then blurs it. Example: width
        // 400 and height 300 give a 300 by 225 crop (400-100 by 300-75) before the blur; with
        // integer division, width 6 gives 6-1=5.
        MultiTransformation<Bitmap> transformation = new MultiTransformation<>(
                new CropTransformation(width-width/4, height - height/4, CropTransformation.CropType.CENTER),
                new GlideBlurTransformation(mImageView.getContext(), blurRadius));

        Uri imageUri = getImageUri(path, width,height);
        // The width and height used for the crop also go into the rewritten url, so the crop size
        // follows the requested source size.
        Glide.with(mImageView)
                .load(imageUri)
                .centerCrop()
                .dontAnimate()
                .apply(RequestOptions.bitmapTransform(transformation))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mImageView);
    }

    /**
     * BitmapTransformation that blurs through BlurBitmapUtil; the radius is part of its identity,
     * so results with different radii are cached separately.
     */
    public static class GlideBlurTransformation extends CenterCrop {
        private Context context;
        private int blurRadius;

        public GlideBlurTransformation(Context context, int blurRadius) {
            this.context = context;
            this.blurRadius = blurRadius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Overrides CenterCrop's transform entirely, so no center crop is done here; the
            // incoming bitmap and the target size go straight to BlurBitmapUtil.
            return BlurBitmapUtil.instance().blurBitmap(context, toTransform, blurRadius, outWidth, outHeight);
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The disk cache key is the class name followed by the radius, so radius 25 and radius
            // 10 produce different keys. Without this, blurred results with different radii would
            // share CenterCrop's key.
            messageDigest.update((getClass().getName() + blurRadius).getBytes(CHARSET));
        }

        @Override
        public boolean equals(Object o) {
            // Equality compares only blurRadius, matching hashCode and the disk key, so Glide
            // treats two instances with the same radius as the same transformation.
            return o instanceof GlideBlurTransformation && ((GlideBlurTransformation) o).blurRadius == blurRadius;
        }

        @Override
        public int hashCode() {
            return (getClass().getName() + blurRadius).hashCode();
        }
    }

    public static Uri getImageUri(String url, int width,int height) {
        // Parses the string built by ImageUtils.buildNetPictureUrl from url, width and height;
        // getImageUrl returns that same string unparsed.
        return Uri.parse(ImageUtils.buildNetPictureUrl(url, width,height));
    }

    public static String getImageUrl(String url, int width,int height){
        String builtUrl = ImageUtils.buildNetPictureUrl(url, width, height);
        return builtUrl;
    }

    protected static Uri getImageUri(String path){

        // Single-argument variant of the url builder; the parsed uri is logged under the tag
        // "uri".
        Uri uri = Uri.parse(ImageUtils.buildNetPictureUrl(path));
        L.i("uri",uri.toString());
        return uri;
    }

    /**
     * Check whether it's safe to execute Glide requests for the given context.
     * 
     * @param context the context to check
     * @return true if it's safe to load images with Glide, false otherwise
     */
    public static boolean isValidContextForGlide(Context context) {
        // A null context cannot host a request.
        if (context == null) {
            return false;
        }
        
        // Check if the context is an Activity and if it's destroyed or finishing
        if (context instanceof Activity) {
            // Glide rejects loads for a destroyed Activity, and a finishing one is about to be
            // destroyed, so both report false. Only a direct Activity instance is inspected; a
            // wrapper around an Activity, such as a themed context, falls through to true.
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        
        // For other context types (like Application), consider it safe
        return true;
    }

}
