/*
 * Lays out one to six images from a comma-separated URL string in fixed tile arrangements, and
 * opens the host activity's ImageViewer at a tapped tile. initMatchNotShareUI, which initUI also
 * calls, sets count and rebuilds one SquareImageView and one ViewData per URL, then starts a Glide
 * load for each tile. onMeasure and onLayout then size and place the tiles from count. A tap
 * copies every tile's screen bounds into mViewList and passes the URLs, those bounds and a Glide
 * loader to the viewer. initUI also adds a long-press dialog to that viewer; its download entry
 * fetches the image through Fresco, saves a JPEG and reports the result through a main-thread
 * Handler.
 */
package com.selvidor.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseImageViewerActivity;
import com.selvidor.bean.ImgShareBean;
import com.selvidor.constants.TheLConstants;
import com.selvidor.ui.imageviewer.ImageLoader;
import com.selvidor.ui.imageviewer.ViewData;
import com.selvidor.ui.imageviewer.listener.OnItemLongClickListener;
import com.selvidor.ui.imageviewer.widget.ImageViewer;
import com.selvidor.ui.imageviewer.widget.ScaleImageView;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.L;
import com.selvidor.utils.ScreenUtils;
import com.selvidor.utils.SizeUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 按图片数量（1到6张）排布图片的容器，点击可放大查看
 */

public class MultiImageViewGroup extends ViewGroup {

    private static final String TAG = "MultiImageViewGroup";

    /**
     * Number of URLs from the last initMatchNotShareUI call, which picks the tile arrangement in
     * onMeasure and onLayout. Before any call, -1 falls through to the single-image branches.
     */
    private int count = -1;

    /**
     * Gap in pixels between neighbouring tiles. onLayout gives half of it to each side of a shared
     * edge.
     */
    private int space = 6;

    /**
     * Base width for the height set in onMeasure: the screen width minus 20dp converted through
     * SizeUtils, read once when the view is created.
     */
    private int width = ScreenUtils.getScreenWidth(TheLApp.context) - SizeUtils.dip2px(TheLApp.context, 20.0F);

    /**
     * One ViewData per URL, index-aligned with the children and urlArray. Tile loads fill in image
     * sizes, and a click fills in on-screen bounds before the list goes to the ImageViewer.
     */
    protected List<ViewData> mViewList = new ArrayList<>();

    /**
     * Message codes that mHandler turns into the failure and success toasts.
     */
    private static final int SAVE_FAILD = 1;
    private static final int SAVE_SUCCESS = 2;
    private Handler mHandler;

    /***
     * initUI调用的的参数；
     */
    private String[] urlArray;

    public MultiImageViewGroup(Context context) {
        super(context);
        init();
    }

    public MultiImageViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the main-looper Handler. Save results arrive on whatever thread delivers the Fresco
     * result, so the toasts are posted through this handler rather than shown on that thread.
     */
    private void init() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SAVE_FAILD:
                        DialogUtil.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.download_pic_failed));
                        break;
                    case SAVE_SUCCESS:
                        DialogUtil.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.poster_download_success));
                        break;
                    default:
                        break;
                }

            }
        };
    }

    public MultiImageViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Keeps the parent's width spec and forces an exact height from count and the width field:
     * half of it for two tiles, a half plus a third for five, and the full width otherwise.
     * Example with width 1020: two tiles give 510, five give 510 + 340 = 850, and one, three, four
     * or six give 1020. onLayout places tiles from getMeasuredWidth(), so the two agree only when
     * the measured width equals this field.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        if (count == 2) {
            width = this.width / 2;
        } else if (count == 5) {
            width = this.width / 2 + this.width / 3;
        } else {
            width = this.width;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        long time = System.currentTimeMillis();
        final int childCount = getChildCount();
        // 相邻两张图片之间各让出一半间距
        int halfSpace = space / 2;
        // Each pass places every tile by index, so the result matches a single pass. getChildAt
        // must find count children, and an empty group skips placement.
        for (int i = 0; i < childCount; i++) {
            if (count == 1) {
                // One image: a single square as wide as the view.
                getChildAt(0).layout(0, 0, getMeasuredWidth(), getMeasuredWidth());
            } else if (count == 2) {
                // Two images: side-by-side squares. Example with measured width 1020 and halfSpace
                // 3: childWidth is 510, the left tile spans 0..507, the right tile spans
                // 513..1020, and both are 507 high.
                int childWidth = getMeasuredWidth() / 2;
                getChildAt(0).layout(0, 0, childWidth - halfSpace, childWidth - halfSpace);
                getChildAt(1).layout(childWidth + halfSpace, 0, getMeasuredWidth(), childWidth - halfSpace);
            } else if (count == 3) {
                // Three images: a full-width banner half as tall as the view is wide, above two
                // squares split at the middle.
                int childWidth = getMeasuredWidth() / 2;
                getChildAt(0).layout(0, 0, getMeasuredWidth(), getMeasuredWidth() / 2 - halfSpace);
                getChildAt(1).layout(0, childWidth + halfSpace, childWidth - halfSpace, getMeasuredWidth() - halfSpace);
                getChildAt(2).layout(childWidth + halfSpace, childWidth + halfSpace, getMeasuredWidth(), getMeasuredWidth() - halfSpace);
            } else if (count == 4) {
                // Four images: a two-by-two grid of squares meeting at the centre.
                int childWidth = getMeasuredWidth() / 2;
                getChildAt(0).layout(0, 0, childWidth - halfSpace, childWidth - halfSpace);
                getChildAt(1).layout(childWidth + halfSpace, 0, getMeasuredWidth(), childWidth - halfSpace);
                getChildAt(2).layout(0, childWidth + halfSpace, childWidth - halfSpace, getMeasuredWidth());
                getChildAt(3).layout(childWidth + halfSpace, childWidth + halfSpace, getMeasuredWidth(), getMeasuredWidth());
            } else if (count == 5) {
                // Five images: two half-width squares on top and three third-width tiles below.
                // The bottom edge is childHeight + thirdWidth, which matches the height onMeasure
                // sets for five.
                int childHeight = getMeasuredWidth() / 2;
                int thirdWidth = getMeasuredWidth() / 3;
                getChildAt(0).layout(0, 0, childHeight - halfSpace, childHeight - halfSpace);
                getChildAt(1).layout(childHeight + halfSpace, 0, getMeasuredWidth(), childHeight - halfSpace);
                getChildAt(2).layout(0, childHeight + halfSpace, thirdWidth - halfSpace, childHeight + thirdWidth);
                getChildAt(3).layout(thirdWidth + halfSpace, childHeight + halfSpace, thirdWidth * 2 - halfSpace, childHeight + thirdWidth);
                getChildAt(4).layout(thirdWidth * 2 + halfSpace, childHeight + halfSpace, getMeasuredWidth(), childHeight + thirdWidth);
            } else if (count == 6) {
                // Six images: one square two thirds wide at the top left, two one-third tiles
                // stacked to its right, and three one-third tiles along the bottom. Example with
                // width 1020: childWidth is 340, the large tile spans 0..677, and the right column
                // starts at 683.
                int childWidth = getMeasuredWidth() / 3;
                getChildAt(0).layout(0, 0, childWidth * 2 - halfSpace, childWidth * 2 - halfSpace);
                getChildAt(1).layout(childWidth * 2 + halfSpace, 0, getMeasuredWidth(), childWidth - halfSpace);
                getChildAt(2).layout(childWidth * 2 + halfSpace, childWidth + halfSpace, getMeasuredWidth(), childWidth * 2 - halfSpace);
                getChildAt(3).layout(0, childWidth * 2 + halfSpace, childWidth - halfSpace, getMeasuredWidth());
                getChildAt(4).layout(childWidth + halfSpace, childWidth * 2 + halfSpace, childWidth * 2 - halfSpace, getMeasuredWidth());
                getChildAt(5).layout(childWidth * 2 + halfSpace, childWidth * 2 + halfSpace, getMeasuredWidth(), getMeasuredWidth());
            } else {
                // Any other count, including more than six, places only the first child, as a
                // full-width square.
                getChildAt(0).layout(0, 0, getMeasuredWidth(), getMeasuredWidth());
            }
            Log.d(TAG, " layout time : " + (System.currentTimeMillis() - time));
        }
    }

    /**
     * 初始化图片展示，并为图片查看器设置长按保存图片
     *
     * @param picUrl    以逗号分隔的图片链接
     * @param thumbnail 缩略图链接
     * @param shareBean 分享的信息
     */
    public void initUI(String picUrl, String thumbnail, ImgShareBean shareBean) {
        // Builds the tiles first. The long-press setup below works on the same ImageViewer that
        // the tile clicks open.
        initMatchNotShareUI(picUrl, thumbnail, shareBean);

        // If the context is not a BaseImageViewerActivity, the cast throws and the exception is
        // caught below, so the tiles still work but have no long-press dialog.
        try {
            final ImageViewer imageViewer = ((BaseImageViewerActivity) getContext()).getImageViewer();
            imageViewer.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public void onItemLongClick(final int clickPosition, View itemView) {
                    // Lists the share and download entries in that order, so position 1 in the
                    // callback is the download entry.
                    DialogUtil.getInstance().showSelectionDialog((Activity) getContext(), new String[]{TheLApp.getContext().getString(R.string.share_poster), TheLApp.getContext().getString(R.string.download_pic)}, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            DialogUtil.getInstance().closeDialog();
                            // 保存图片
                            if (i == 1) {
                                // clickPosition indexes the viewer's image data, which the tile
                                // click filled with the URL strings from urlArray. That is why the
                                // cast to String holds.
                                final String imageUrl = (String) imageViewer.getImageData().get(clickPosition);
                                if (TextUtils.isEmpty(imageUrl)) {
                                    return;
                                }
                                // Requests a decoded bitmap of the URL through Fresco's image
                                // pipeline.
                                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).setProgressiveRenderingEnabled(true).build();
                                DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, getContext());
                                dataSource.subscribe(new BaseBitmapDataSubscriber() {
                                    @Override
                                    protected void onNewResultImpl(Bitmap bitmap) {
                                        if (bitmap != null) {
                                            try {
                                                File file = new File(TheLConstants.F_TAKE_PHOTO_ROOTPATH);
                                                if (!file.exists()) {
                                                    // mkdir creates only the last directory level. If it
                                                    // fails, the write below throws and the save is
                                                    // reported as failed.
                                                    file.mkdir();
                                                }
                                                String fname = System.currentTimeMillis() + ".jpg";
                                                File fNewFile = new File(file, fname);
                                                // A write error is printed and passed on, so the
                                                // save is reported as failed.
                                                BufferedOutputStream outStream = null;
                                                try {
                                                    outStream = new BufferedOutputStream(new FileOutputStream(fNewFile.getPath()));
                                                    // Quality 100 is the highest JPEG quality. flush
                                                    // pushes the buffered bytes to the file before
                                                    // close.
                                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                                                    outStream.flush();
                                                    outStream.close();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    throw e;
                                                } finally {
                                                    if (outStream != null) {
                                                        outStream.close();
                                                    }
                                                }
                                                // 最后通知图库更新
                                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                // The scan broadcast carries the new file's URI so
                                                // the gallery can pick it up.
                                                intent.setData(Uri.fromFile(fNewFile));
                                                getContext().sendBroadcast(intent);
                                                // Success is posted only after the write and the
                                                // broadcast have both finished without throwing.
                                                Message message = Message.obtain();
                                                message.what = SAVE_SUCCESS;
                                                message.obj = fNewFile.getPath();
                                                mHandler.sendMessage(message);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                mHandler.sendEmptyMessage(SAVE_FAILD);
                                            }
                                        } else {
                                            // A null bitmap is reported as a failure, just as any
                                            // exception from creating, writing or announcing the
                                            // file is.
                                            mHandler.sendEmptyMessage(SAVE_FAILD);
                                        }

                                    }

                                    @Override
                                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                        // A fetch or decode failure in the pipeline posts the same
                                        // failure toast.
                                        mHandler.sendEmptyMessage(SAVE_FAILD);
                                    }
                                }, CallerThreadExecutor.getInstance());
                            }
                            DialogUtil.getInstance().closeDialog();
                        }
                    }, false, 2, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化图片展示，不支持分享，点击可放大查看
     */
    public void initMatchNotShareUI(String picUrl,
                                    String thumbnail, final ImgShareBean shareBean) {
        // picUrl must not be null. split drops trailing empty pieces, so a trailing comma adds no
        // tile.
        urlArray = picUrl.split(",");
        count = urlArray.length;
        final long time = System.currentTimeMillis();
        // Clearing the old tiles and ViewData lets repeated calls rebuild the group instead of
        // appending to it, which keeps the indices of children, urlArray and mViewList aligned.
        this.removeAllViews();
        this.mViewList.clear();
        // Creates all the ViewData entries up front, because the Glide callbacks and the click
        // handler below look them up in mViewList by position.
        for (String imageUrl : urlArray) {
            L.d(MultiImageViewGroup.this.TAG, " urlArray imageUrl : " + imageUrl);
            ViewData mData = new ViewData();
            this.mViewList.add(mData);
        }


        for (int i = 0; i < count; i++) {
            final SquareImageView imageView = new SquareImageView(this.getContext());
            // The tag holds the tile index, which the click handler reads back as the viewer's
            // start position.
            imageView.setTag(i);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    try {
                        // Records the current screen position and size of every tile, not only the
                        // tapped one, so each ViewData handed to the viewer holds its own tile's
                        // bounds at the moment of the tap.
                        for (int z = 0; z < MultiImageViewGroup.this.count; z++) {
                            int[] location = new int[2];
                            MultiImageViewGroup.this.getChildAt(z).getLocationOnScreen(location);
                            ViewData mData = mViewList.get(z);
                            mData.setTargetX(location[0]);
                            mData.setTargetY(location[1]);
                            mData.setTargetWidth(MultiImageViewGroup.this.getChildAt(z).getWidth());
                            mData.setTargetHeight(MultiImageViewGroup.this.getChildAt(z).getHeight());
                            mViewList.set(z, mData);
                        }

                        // Same cast as in initUI. If it fails, the catch below swallows the
                        // exception and the tap does nothing.
                        final ImageViewer imageViewer = ((BaseImageViewerActivity) MultiImageViewGroup.this.getContext()).getImageViewer();

                        //设置状态栏是否显示
                        imageViewer.doDrag(true);
                        imageViewer.setDragType(2);
                        // Passes a fresh list copied from urlArray. initUI's long-press handler
                        // reads URLs back from the viewer's image data by position.
                        imageViewer.setImageData(new ArrayList<>(Arrays.asList(urlArray)));
                        imageViewer.setImageLoader(new ImageLoader<String, ImageView>() {
                            @Override
                            public void displayImage(int position, String data, final ImageView imageView) {

                                // The ImageView the viewer passes in must sit directly inside a
                                // ScaleImageView, or this cast throws.
                                final ScaleImageView scaleImageView = (ScaleImageView) imageView.getParent();

                                RequestBuilder<Drawable> thumbnailRequest;
                                thumbnailRequest = Glide.with(imageView)
                                        .load(data);
                                // The progress view is removed on success and on failure.
                                scaleImageView.showProgess();
                                // The second load(data) replaces the model of the first, so this
                                // request fetches data with full disk caching.
                                thumbnailRequest
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .load(data)
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                scaleImageView.removeProgressView();
                                                // Returning false leaves Glide's own failure
                                                // handling for the target in place.
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(
                                                    Drawable resource,
                                                    Object model,
                                                    Target<Drawable> target,
                                                    com.bumptech.glide.load.DataSource dataSource,
                                                    boolean isFirstResource) {
                                                scaleImageView.removeProgressView();
                                                imageView.setImageDrawable(resource);
                                                return false;
                                            }
                                        })
                                        .into(imageView);
                            }
                        });
                        // The start position is the tapped tile's index, and setViewData receives
                        // the bounds gathered above. watch() comes last, after the data, the
                        // loader and the bounds are all set.
                        imageViewer.setStartPosition(position);
                        imageViewer.setViewData(mViewList);
                        imageViewer.watch();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // A light grey backdrop shows while a tile's image is loading, or if the load fails.
            imageView.setBackgroundColor(0xffe6e6e6);
            RequestBuilder<Drawable> thumbnailRequest;

            final int finalI = i;
            // The model given here is the whole comma-separated string, but load(urlArray[i])
            // below replaces it, so each tile requests only its own URL.
            thumbnailRequest = Glide.with(imageView)
                    .load(picUrl);
            thumbnailRequest
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .load(urlArray[i])
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(
                                Drawable resource,
                                Object model,
                                Target<Drawable> target,
                                com.bumptech.glide.load.DataSource dataSource,
                                boolean isFirstResource) {
                            // Sets the drawable directly and returns false, so Glide also hands it
                            // to the target.
                            imageView.setImageDrawable(resource);
                            // finalI carries the loop index into the callback, so the intrinsic
                            // size lands in this tile's ViewData. A tap before this callback fires
                            // passes the viewer a ViewData without an image size.
                            mViewList.get(finalI).setImageWidth(resource.getIntrinsicWidth());
                            mViewList.get(finalI).setImageHeight(resource.getIntrinsicHeight());
                            return false;
                        }
                    })
                    .into(imageView);

            // Children are added in URL order, which is the index order that onLayout and the
            // click handler rely on.
            this.addView(imageView);
        }
        Log.d(MultiImageViewGroup.this.TAG, " initUI time : " + (System.currentTimeMillis() - time));
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Lets children inflated from XML carry margin attributes. onLayout does not read them.
        return new MarginLayoutParams(getContext(), attrs);
    }
}
