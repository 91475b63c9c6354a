/*
 * Lays out one to nine image thumbnails from a comma-separated URL string in fixed mosaic
 * patterns, and opens them in a full-screen viewer supplied by the hosting activity.
 * initMatchNotShareUI splits the URLs, sets count, rebuilds the child views and a parallel
 * ViewData list, and starts Glide loads that record each image's intrinsic size. initUI does the
 * same, then adds a long-press download menu. onMeasure picks the height from count and onLayout
 * places children by index from the same count, so count, the children and mViewList must stay in
 * step. Saving a picture posts its result to a main-thread Handler that shows a toast.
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
import com.facebook.imagepipeline.core.ImagePipeline;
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
import com.selvidor.utils.ScreenUtils;
import com.selvidor.utils.SizeUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MatchMultiImageViewGroup extends ViewGroup {

    /**
     * Number of URLs from the last initMatchNotShareUI call. It stays -1 before that, which makes
     * onMeasure use a square height and onLayout fall to its final branch.
     */
    private int count = -1;
    /**
     * Gap between tiles in raw pixels, with no density scaling. Each side of a gap takes space / 2
     * = 4 under integer division, so the visible gap is 8 pixels.
     */
    private int space = 9;
    /**
     * Split URLs, kept so a tap can pass the full list to the viewer.
     */
    private String[] urlArray;
    /**
     * Holds one entry per URL in the same order as the children, so index i describes child i.
     * Thumbnail loads fill in the image size and a tap fills in the on-screen bounds.
     */
    protected List<ViewData> mViewList = new ArrayList<>();

    /**
     * Screen width minus 20dp, read once when the view is built. onMeasure derives the height from
     * this value rather than from the width spec, while onLayout uses the measured width.
     */
    private int width = ScreenUtils.getScreenWidth(TheLApp.context) - SizeUtils.dip2px(TheLApp.context, 20);
    private static final int SAVE_FAILD = 1;
    private static final int SAVE_SUCCESS = 2;
    /**
     * Built in init on the main looper, so save callbacks that arrive on other threads can still
     * show toasts on the UI thread.
     */
    private Handler mHandler;

    private static final String TAG = "MatchMultiImageViewGroup";

    public MatchMultiImageViewGroup(Context context) {
        super(context);
        init();
    }

    public MatchMultiImageViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MatchMultiImageViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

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
                }
            }
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height depends on count. With width 1000, two images give 500 (one row of halves)
        // and five give 500 + 333 = 833 (a row of halves over a row of thirds). Any other count,
        // including -1, gives a square 1000.
        int height;
        if (count == 2) {
            height = width / 2;
        } else if (count == 5) {
            height = width / 2 + width / 3;
        } else {
            height = width;
        }
        // EXACTLY forces this height whatever the parent offered.
        int heightMeasuredSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasuredSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        long t1 = System.currentTimeMillis();
        final int childCount = getChildCount();

        // The loop body does not use index. Each pass places every child from count, which relies
        // on count matching the children added by initMatchNotShareUI.
        for (int index = 0; index < childCount; index++) {
            if (count == 1) {
                getChildAt(0).layout(0, 0, getMeasuredWidth(), getMeasuredWidth());
            } else if (count == 2) {
                // With measured width 1000, cWidth = 500 - 4 = 496. The left tile spans 0..496 and
                // the right 504..1000, both 496 tall, which fits the half-width height from
                // onMeasure.
                int cWidth = getMeasuredWidth() / 2 - space / 2;
                getChildAt(0).layout(0, 0, cWidth, cWidth);
                getChildAt(1).layout(getMeasuredWidth() / 2 + space / 2, 0, getMeasuredWidth(), cWidth);
            } else if (count == 3) {
                // Three tiles: one full-width tile 496 tall on top, then two tiles from y 504 to
                // 996. They split at the same 496/504 columns, with startY reused as the x of the
                // right tile.
                int cWidth = getMeasuredWidth() / 2 - space / 2;
                int startY = getMeasuredWidth() / 2 + space / 2;
                getChildAt(0).layout(0, 0, getMeasuredWidth(), getMeasuredWidth() / 2 - space / 2);
                getChildAt(1).layout(0, startY, cWidth, getMeasuredWidth() - space / 2);
                getChildAt(2).layout(startY, startY, getMeasuredWidth(), getMeasuredWidth() - space / 2);

            } else if (count == 4) {
                // Four tiles: a 2x2 grid with cells 0..496 and 504..1000 in both directions.
                int cWidth = getMeasuredWidth() / 2 - space / 2;
                int startY = getMeasuredWidth() / 2 + space / 2;
                getChildAt(0).layout(0, 0, cWidth, cWidth);
                getChildAt(1).layout(startY, 0, getMeasuredWidth(), cWidth);
                getChildAt(2).layout(0, startY, cWidth, getMeasuredWidth());
                getChildAt(3).layout(startY, startY, getMeasuredWidth(), getMeasuredWidth());

            } else if (count == 5) {
                // Five tiles: two halves on top, then three thirds below. With width 1000, sWidth
                // = 333 and the bottom row runs from y 504 to endY = 833, with cells at 0..329,
                // 337..662 and 670..1000.
                int cWidth = getMeasuredWidth() / 2 - space / 2;
                int sWidth = getMeasuredWidth() / 3;

                int startY = getMeasuredWidth() / 2 + space / 2;
                int endY = getMeasuredWidth() / 2 + sWidth;
                getChildAt(0).layout(0, 0, cWidth, cWidth);
                getChildAt(1).layout(startY, 0, getMeasuredWidth(), cWidth);
                getChildAt(2).layout(0, startY, sWidth - space / 2, endY);
                getChildAt(3).layout(sWidth + space / 2, startY, sWidth * 2 - space / 2, endY);
                getChildAt(4).layout(sWidth * 2 + space / 2, startY, getMeasuredWidth(), endY);
            } else if (count == 6) {
                // Six tiles: one large tile two thirds wide at top left, two small tiles stacked
                // on its right and three along the bottom. With width 1000 and third = 333, the
                // large tile is 0..662 square and the right column starts at x 670 with rows
                // 0..329 and 337..662. The bottom row starts at y 670.
                int third = getMeasuredWidth() / 3;
                int cWidth = third * 2 - space / 2;
                int sWidth = third - space / 2;
                int startY = third * 2 + space / 2;
                getChildAt(0).layout(0, 0, cWidth, cWidth);
                getChildAt(1).layout(startY, 0, getMeasuredWidth(), sWidth);
                getChildAt(2).layout(startY, third + space / 2, getMeasuredWidth(), cWidth);
                getChildAt(3).layout(0, startY, sWidth, getMeasuredWidth());
                getChildAt(4).layout(third + space / 2, startY, cWidth, getMeasuredWidth());
                getChildAt(5).layout(startY, startY, third * 3 + space / 2, getMeasuredWidth());
            } else if (count == 7) {
                // Seven tiles: one full-width strip 329 tall, then two rows of three. With width
                // 1000 the rows start at y 337 and 670, and the columns start at x 0, 337 and 670.
                int third = getMeasuredWidth() / 3;
                int cWidth = third - space / 2;
                int sWidth = third * 2 - space / 2;
                int startY = third + space / 2;
                int thirdRowY = third * 2 + space / 2;
                getChildAt(0).layout(0, 0, getMeasuredWidth(), cWidth);
                getChildAt(1).layout(0, startY, cWidth, sWidth);
                getChildAt(2).layout(startY, startY, sWidth, sWidth);
                getChildAt(3).layout(thirdRowY, startY, third * 3, sWidth);
                getChildAt(4).layout(0, thirdRowY, cWidth, third * 3);
                getChildAt(5).layout(startY, thirdRowY, sWidth, third * 3);
                getChildAt(6).layout(thirdRowY, thirdRowY, getMeasuredWidth(), third * 3);
            } else if (count == 8) {
                // Eight tiles: the same two lower rows as seven, but the top strip is split into
                // two halves at 496/504.
                int third = getMeasuredWidth() / 3;
                int cWidth = third - space / 2;
                int sWidth = third * 2 - space / 2;
                int startY = third + space / 2;
                int thirdRowY = third * 2 + space / 2;
                getChildAt(0).layout(0, 0, getMeasuredWidth() / 2 - space / 2, cWidth);
                getChildAt(1).layout(getMeasuredWidth() / 2 + space / 2, 0, getMeasuredWidth(), cWidth);
                getChildAt(2).layout(0, startY, cWidth, sWidth);
                getChildAt(3).layout(startY, startY, sWidth, sWidth);
                getChildAt(4).layout(thirdRowY, startY, getMeasuredWidth(), sWidth);
                getChildAt(5).layout(0, thirdRowY, cWidth, third * 3);
                getChildAt(6).layout(startY, thirdRowY, sWidth, third * 3);
                getChildAt(7).layout(thirdRowY, thirdRowY, getMeasuredWidth(), third * 3);

            } else if (count == 9) {
                // Nine tiles: a 3x3 grid using the same 0, 337 and 670 row and column starts as
                // seven and eight.
                int third = getMeasuredWidth() / 3;
                int cWidth = third - space / 2;
                int sWidth = third * 2 - space / 2;
                int startY = third + space / 2;
                int thirdRowY = third * 2 + space / 2;
                getChildAt(0).layout(0, 0, cWidth, cWidth);
                getChildAt(1).layout(startY, 0, sWidth, cWidth);
                getChildAt(2).layout(thirdRowY, 0, third * 3 + space / 2, cWidth);
                getChildAt(3).layout(0, startY, cWidth, sWidth);
                getChildAt(4).layout(startY, startY, sWidth, sWidth);
                getChildAt(5).layout(thirdRowY, startY, third * 3 + space / 2, sWidth);
                getChildAt(6).layout(0, thirdRowY, cWidth, third * 3);
                getChildAt(7).layout(startY, thirdRowY, sWidth, third * 3);
                getChildAt(8).layout(thirdRowY, thirdRowY, third * 3, third * 3);
            } else {
                // Any other count gives only the first child bounds, a full square. With no
                // children the loop body never runs.
                getChildAt(0).layout(0, 0, getMeasuredWidth(), getMeasuredWidth());
            }
        }
    }

    /**
     * Builds the thumbnails first. If the context is a BaseImageViewerActivity, it then installs a
     * long-press menu on that activity's viewer. Any other context makes the cast throw; the
     * exception is caught and printed, and the thumbnails stay without the menu.
     */
    public void initUI(final String urls, String id, ImgShareBean bean) {
        initMatchNotShareUI(urls, id, bean);
        try {
            final ImageViewer imageViewer = ((BaseImageViewerActivity) getContext()).getImageViewer();
            imageViewer.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public void onItemLongClick(final int clickPosition, View view) {
                    // Option 0 is share and option 1 is download. Only position 1 has an action
                    // below, so choosing option 0 just closes the dialog.
                    final String[] dialogArray = {TheLApp.getContext().getString(R.string.share_poster), TheLApp.getContext().getString(R.string.download_pic)};
                    DialogUtil.getInstance().showSelectionDialog((Activity) getContext(), dialogArray, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            DialogUtil.getInstance().closeDialog();
                            if (position == 1) {
                                // clickPosition indexes the viewer's current image data, which the
                                // tap handler fills from urlArray. So this is the URL of the
                                // picture being viewed.
                                String url = (String) imageViewer.getImageData().get(clickPosition);
                                if (!TextUtils.isEmpty(url)) {
                                    ImageRequest imageRequest = ImageRequestBuilder
                                            .newBuilderWithSource(Uri.parse(url))
                                            .setProgressiveRenderingEnabled(true)
                                            .build();
                                    ImagePipeline imagePipeline = Fresco.getImagePipeline();
                                    // Fresco fetches and decodes the URL; the bitmap arrives
                                    // through the subscriber below.
                                    DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, MatchMultiImageViewGroup.this.getContext());
                                    // With CallerThreadExecutor the callbacks run on whatever
                                    // thread delivers the result, so toasts go through mHandler
                                    // rather than being shown here.
                                    dataSource.subscribe(new BaseBitmapDataSubscriber() {
                                        @Override
                                        protected void onNewResultImpl(Bitmap bitmap) {
                                            // The bitmap is written inside this callback because
                                            // BaseBitmapDataSubscriber only keeps it valid until
                                            // the method returns.
                                            if (bitmap != null) {
                                                try {
                                                    File dir = new File(TheLConstants.F_TAKE_PHOTO_ROOTPATH);
                                                    // mkdir creates only the last directory level. If a
                                                    // parent is missing, the write below fails into the
                                                    // inner catch.
                                                    if (!dir.exists()) {
                                                        dir.mkdir();
                                                    }
                                                    String fileName = System.currentTimeMillis() + ".jpg";
                                                    File takePohotoFile = new File(dir, fileName);
                                                    try {
                                                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(takePohotoFile.getPath()));
                                                        // Quality 100 is the highest JPEG setting.
                                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                                        bos.flush();
                                                        bos.close();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        mHandler.sendEmptyMessage(SAVE_FAILD);
                                                        return;
                                                    }
                                                    // 通知图库更新
                                                    Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                    Uri uri = Uri.fromFile(takePohotoFile);
                                                    scannerIntent.setData(uri);
                                                    MatchMultiImageViewGroup.this.getContext().sendBroadcast(scannerIntent);

                                                    // message.obj carries the saved path, but the
                                                    // handler picks the toast from what alone and does
                                                    // not read it.
                                                    Message message = Message.obtain();
                                                    message.what = SAVE_SUCCESS;
                                                    message.obj = takePohotoFile.getPath();
                                                    mHandler.sendMessage(message);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    mHandler.sendEmptyMessage(SAVE_FAILD);
                                                }
                                            } else {
                                                // A null bitmap counts as a failed save.
                                                mHandler.sendEmptyMessage(SAVE_FAILD);
                                            }
                                        }

                                        @Override
                                        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                            // Network or decode failures from Fresco end here and
                                            // show the failure toast.
                                            mHandler.sendEmptyMessage(SAVE_FAILD);
                                        }
                                    }, CallerThreadExecutor.getInstance());
                                }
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
     * Rebuilds the whole tile set from urls and must run before the next measure, since onMeasure
     * and onLayout read count. urls must not be null. split drops trailing empty strings, so
     * "a,b," gives count 2, "" gives count 1 with an empty URL, and "," gives count 0.
     */
    public void initMatchNotShareUI(final String urls, String id, ImgShareBean bean) {
        urlArray = urls.split(",");
        count = urlArray.length;
        long t1 = System.currentTimeMillis();
        // Old thumbnails are removed first so child indexes restart at 0 and line up with urlArray
        // and mViewList.
        removeAllViews();
        // Clears mViewList, then appends one ViewData per URL.
        mViewList.clear();
        for (String ignored : urlArray) {
            ViewData viewData = new ViewData();
            mViewList.add(viewData);
        }
        for (int index = 0; index < count; index++) {
            final SquareImageView imageView = new SquareImageView(getContext());
            // The tag holds the tile's index, which a click reads back as the viewer's start
            // position.
            imageView.setTag(index);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int p = (Integer) v.getTag();
                    try {
                        // Bounds are refreshed for every tile at click time, not just the tapped
                        // one. The viewer receives the whole list, and screen positions change
                        // whenever the view moves after layout.
                        for (int i = 0; i < count; i++) {
                            int[] loc = new int[2];
                            getChildAt(i).getLocationOnScreen(loc);
                            ViewData viewData = mViewList.get(i);
                            viewData.setTargetX(loc[0]);
                            viewData.setTargetY(loc[1]);
                            viewData.setTargetWidth(getChildAt(i).getWidth());
                            viewData.setTargetHeight(getChildAt(i).getHeight());
                            // This stores the same object back at index i; the setters above
                            // already changed it in place.
                            mViewList.set(i, viewData);
                        }
                        ImageViewer imageViewer = ((BaseImageViewerActivity) getContext()).getImageViewer();
                        imageViewer.doDrag(true);
                        imageViewer.setDragType(2);

                        // The viewer gets a new ArrayList copy of urlArray, and the long-press
                        // handler later reads URLs from it by position.
                        ArrayList<String> strList = new ArrayList<>(Arrays.asList(urlArray));
                        imageViewer.setImageData(strList);
                        imageViewer.setImageLoader(new ImageLoader<String, ImageView>() {
                            @Override
                            public void displayImage(final int position, String path, final ImageView imageView) {
                                // The viewer's ImageView must sit inside a ScaleImageView or this
                                // cast throws. displayImage has no catch of its own.
                                ScaleImageView scaleImageView = (ScaleImageView) imageView.getParent();
                                // The load(path) here is replaced by the second load(path) with
                                // the same path below.
                                RequestBuilder<Drawable> rb = Glide.with(imageView).load(path);
                                scaleImageView.showProgess();
                                // The progress view is removed on success and on failure. Returning false
                                // from both callbacks lets Glide still deliver to the target.
                                rb.diskCacheStrategy(DiskCacheStrategy.ALL).load(path).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        scaleImageView.removeProgressView();
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                        scaleImageView.removeProgressView();
                                        imageView.setImageDrawable(resource);
                                        return false;
                                    }
                                }).into(imageView);
                            }
                        });

                        // Start position, view data and loader are all set before watch() opens
                        // the viewer.
                        imageViewer.setStartPosition(p);
                        imageViewer.setViewData(mViewList);
                        imageViewer.watch();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Light grey fills the tile until its image arrives.
            imageView.setBackgroundColor(0xFFE6E6E6);
            // j copies the loop index so the listener can update the matching ViewData.
            final int j = index;
            // This load(urls) with the whole comma-separated string is replaced by
            // load(urlArray[index]) on the next line, so each tile fetches only its own URL.
            RequestBuilder<Drawable> rb = Glide.with(imageView).load(urls);
            // DiskCacheStrategy.ALL keeps both source and transformed data on disk, so the
            // viewer's later load of the same URL can be served from disk.
            rb.diskCacheStrategy(DiskCacheStrategy.ALL).load(urlArray[index]).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide's normal target handling.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    // Because false is returned, Glide's target also receives the drawable. The
                    // intrinsic width and height go into this tile's ViewData for the viewer.
                    imageView.setImageDrawable(resource);
                    mViewList.get(j).setImageWidth(resource.getIntrinsicWidth());
                    mViewList.get(j).setImageHeight(resource.getIntrinsicHeight());
                    return false;
                }
            }).into(imageView);
            // Children are added in index order, which onLayout relies on when it places
            // getChildAt(i).
            addView(imageView);
        }
        long t2 = System.currentTimeMillis();
        // Logs how long building the tiles took in milliseconds.
        Log.d(TAG, " initUI time : " + (t2 - t1));
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children declared in XML get MarginLayoutParams, but onLayout positions by index and
        // ignores margins.
        return new MarginLayoutParams(getContext(), attrs);
    }
}
