/*
 * Square photo carousel. setViewUrls turns each URL into a Fresco SimpleDraweeView and hands the
 * views to setViews, which adds a ViewPager and a row of indicator dots to this RelativeLayout.
 * init reads the dot colors, sizes, shape, position and spacing from BannerLayoutStyle attributes
 * once and prebuilds the selected and unselected dot drawables. A page change calls
 * switchIndicator to highlight the matching dot, and a tap on a photo reports its index to the
 * OnBannerItemClickListener. setShowIndicator only takes effect if called before setViewUrls.
 */
package com.selvidor.modules.main.me.match;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import androidx.viewpager.widget.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selvidor.R;
import com.selvidor.modules.live.ViewPager;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.L;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 正方形的图片轮播布局，带指示器
 */

public class MatchPhotosLayout extends RelativeLayout{
    /**
     * Ordinals matter here: init maps the integer indicatorShape attribute to a constant by
     * ordinal, so 0 is rect and 1 is oval.
     */
    private enum Shape {rect, oval}

    /**
     * init maps indicatorPosition the same way, from 0 for centerBottom through 5 for leftTop.
     */
    private enum Position {centerBottom, rightBottom, leftBottom, centerTop, rightTop, leftTop}

    private ViewPager pager;
    private boolean isAutoPlay = true;
    private boolean showIndicator = true;
    private LinearLayout indicatorContainer;
    private int selectedIndicatorColor = Color.RED;
    private int unSelectedIndicatorColor = 0x88888888;
    private Drawable unSelectedDrawable;
    private Drawable selectedDrawable;
    private Shape indicatorShape = Shape.oval;
    /**
     * These defaults are used as raw pixels when an attribute is absent, since getDimension
     * returns its default unchanged. A set attribute is converted to pixels and then truncated by
     * the int cast.
     */
    private int selectedIndicatorHeight = 6;
    private int selectedIndicatorWidth = 6;
    private int unSelectedIndicatorHeight = 6;
    private int unSelectedIndicatorWidth = 6;
    private Position indicatorPosition = Position.centerBottom;
    private int autoPlayDuration = 3000;
    private int scrollDuration = 500;
    /**
     * Set by setViewUrls to the number of URLs. setViews reads it to decide whether to build dots
     * and how many.
     */
    private int itemCount;
    private int indicatorSpace = 3;
    private int indicatorMargin = 10;
    private int defaultImage;
    private OnBannerItemClickListener onBannerItemClickListener;

    public MatchPhotosLayout(Context context) {
        super(context);
        init(null,0);
    }

    public MatchPhotosLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs,0);
    }

    public MatchPhotosLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is forced to the measured width whatever height spec arrived, so a view measured
        // 1080 px wide becomes 1080 by 1080.
        setMeasuredDimension(getMeasuredWidth(),getMeasuredWidth());
    }

    /**
     * 初始化banner
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
       /*====初始化自定参数=====*/
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BannerLayoutStyle, defStyleAttr, 0);
        //选中指示器的颜色
       selectedIndicatorColor = a.getColor(R.styleable.BannerLayoutStyle_selectedIndicatorColor,selectedIndicatorColor);
        //未选中指示器的颜色
        unSelectedIndicatorColor = a.getColor(R.styleable.BannerLayoutStyle_unSelectedIndicatorColor,unSelectedIndicatorColor);
        //指示器的形状
        int shape = a.getInt(R.styleable.BannerLayoutStyle_indicatorShape, Shape.oval.ordinal());
        // A value that matches no ordinal leaves the default oval in place.
        for(Shape s:Shape.values()){
            if(s.ordinal() == shape){
                indicatorShape = s;
                break;
            }
        }
        //选中指示器的高度
        selectedIndicatorHeight = (int) a.getDimension(R.styleable.BannerLayoutStyle_selectedIndicatorHeight,selectedIndicatorHeight);
        //选中指示器的宽度
        selectedIndicatorWidth = (int) a.getDimension(R.styleable.BannerLayoutStyle_selectedIndicatorWidth,selectedIndicatorWidth);
        //未选中指示器的高度
        unSelectedIndicatorHeight = (int) a.getDimension(R.styleable.BannerLayoutStyle_unSelectedIndicatorHeight,unSelectedIndicatorHeight);
        //未选中指示器的宽度
        unSelectedIndicatorWidth = (int) a.getDimension(R.styleable.BannerLayoutStyle_unSelectedIndicatorWidth,unSelectedIndicatorWidth);

        //指示器的位置
        int position = a.getInt(R.styleable.BannerLayoutStyle_indicatorPosition,Position.centerBottom.ordinal());
        // Ordinals are distinct, so at most one constant matches even without a break. An
        // unmatched value keeps centerBottom.
        for(Position p: Position.values()){
            if(position == p.ordinal()){
                indicatorPosition = p;
            }
        }
        //指示器之间的间隙
        indicatorSpace = (int) a.getDimension(R.styleable.BannerLayoutStyle_indicatorSpace,indicatorSpace);

        //指示器的margin值
        indicatorMargin = (int) a.getDimension(R.styleable.BannerLayoutStyle_indicatorMargin,indicatorMargin);

        //自动播放间隔
        autoPlayDuration = a.getInt(R.styleable.BannerLayoutStyle_autoPlayDuration,autoPlayDuration);
        scrollDuration = a.getInt(R.styleable.BannerLayoutStyle_scrollDuration,scrollDuration);
        isAutoPlay = a.getBoolean(R.styleable.BannerLayoutStyle_isAutoPlay,isAutoPlay);

        defaultImage = a.getResourceId(R.styleable.BannerLayoutStyle_defaultImage,defaultImage);

        // A recycled TypedArray must not be read again, so every attribute is read above first.
        a.recycle();

        /*====初始化图形资源==========*/
        GradientDrawable undr = new GradientDrawable();
        GradientDrawable sdr = new GradientDrawable();
        switch (indicatorShape){
            case rect:
                undr.setShape(GradientDrawable.RECTANGLE);
                sdr.setShape(GradientDrawable.RECTANGLE);
                break;
            case oval:
                undr.setShape(GradientDrawable.OVAL);
                sdr.setShape(GradientDrawable.OVAL);
                break;
        }
        // setSize gives each GradientDrawable an intrinsic size, which the wrap_content dot
        // ImageViews take as their own; by default each dot is 6 by 6 px. Each of the two
        // drawables is a single instance shared by every dot.
        undr.setColor(unSelectedIndicatorColor);
        undr.setSize(unSelectedIndicatorWidth,unSelectedIndicatorHeight);
        LayerDrawable unLayerDrawable = new LayerDrawable(new Drawable[]{undr});
        unSelectedDrawable = unLayerDrawable;

        sdr.setColor(selectedIndicatorColor);
        sdr.setSize(selectedIndicatorWidth,selectedIndicatorHeight);
        LayerDrawable sLayerDrawable = new LayerDrawable(new Drawable[]{sdr});
        selectedDrawable = sLayerDrawable;
    }

    public void setViewUrls(List<String> urls) {
        List<View> mViews = new ArrayList<>();
        // An empty list throws before any view is added. itemCount must be set here because
        // setViews reads it.
        itemCount = urls.size();
        L.d("itemcount", itemCount+"");
        if (itemCount < 1) { throw new IllegalStateException("item count not equal zero"); }

        for (int i = 0; i < urls.size(); i++) {
            mViews.add(getImageView(urls.get(i),i));
        }
        // setViews adds new children each time it runs, so a second call leaves the earlier pager
        // and dots in the layout alongside the new ones.
        setViews(mViews);
    }

    private SimpleDraweeView getImageView(String url, final int position) {
        SimpleDraweeView imageView = new SimpleDraweeView(getContext());
        //设置图片点击事件
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per view, so a tap reports that photo's index in the URL
                // list. With no listener set, taps do nothing.
                if(onBannerItemClickListener !=null){
                    onBannerItemClickListener.onItemClick(position);
                }
            }
        });
        imageView.getHierarchy().setPlaceholderImage(R.drawable.bg_waterfull_item_shape);
        // ImageUtils builds the request URL with a 1000 by 1000 requested size. The placeholder
        // shape shows until the image loads, and animated images play automatically.
        ImageRequest uri = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageUtils.buildNetPictureUrl(url, 1000f, 1000f))).build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(uri)
                .setAutoPlayAnimations(true)//自动播放gif动画
                .build();
        imageView.setController(controller);
        return imageView;
    }

    private void setViews(List<View> mViews) {
        // The pager is added before the indicator container, so the dots draw on top of the
        // photos.
        addView(pager = new ViewPager(getContext()));

        setSliderTransformDuration(scrollDuration);
        //创建指示器
        indicatorContainer = new LinearLayout(getContext());
        indicatorContainer.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (indicatorPosition){
            case centerBottom:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case rightBottom:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case leftBottom:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case centerTop:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case rightTop:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case leftTop:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
        }
        // The same margin applies on all four sides. Only the sides touching the aligned parent
        // edges affect where the row sits.
        params.setMargins(indicatorMargin, indicatorMargin, indicatorMargin, indicatorMargin);
        addView(indicatorContainer,params);

        // Dots are built only for more than one photo; with a single photo, switchIndicator finds
        // no children. Padding of indicatorSpace on every side puts twice that between
        // neighbouring dots, so the default 3 gives 6 px.
        if(showIndicator && itemCount > 1){
            for(int i = 0; i< itemCount; i++){
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                imageView.setPadding(indicatorSpace, indicatorSpace, indicatorSpace, indicatorSpace);
                imageView.setImageDrawable(unSelectedDrawable);
                indicatorContainer.addView(imageView);
            }
        }

        LoopPagerAdapter adapter = new LoopPagerAdapter(mViews);
        pager.setAdapter(adapter);
        // The page listener is attached only after this, so the first dot is highlighted by the
        // direct call below.
        pager.setCurrentItem(0);

        switchIndicator(0);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The page count equals the number of views: one page per photo.
     */
    public class LoopPagerAdapter extends PagerAdapter {
        private List<View> views;
        public LoopPagerAdapter(List<View> views) {
            this.views = views;
        }
        @Override
        public int getCount() {
            return views.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // destroyItem leaves pages attached, so a view may still be a child of the container
            // when it is instantiated again. It is removed first because adding a view that
            // already has a parent throws IllegalStateException.
            if (views.size() > 0) {
                View v = views.get(position);
                if(container.equals(v.getParent())){
                    container.removeView(v);
                }
                container.addView(v);
                return v;
            }
            // Only reached with an empty list, which setViewUrls rejects before building the
            // adapter.
            return null;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * 通过反射将ViewPager的mScroller字段设为可访问，duration未被使用
     */
    public void setSliderTransformDuration(int duration) {
        try {
            // The lookup is on the ViewPager class from com.selvidor.modules.live. If that class
            // declares no mScroller field, the NoSuchFieldException is caught and printed, and
            // setViews carries on.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setShowIndicator(boolean show){
        showIndicator = show;
    }

    private void switchIndicator(int position){
        // Example: with three photos and position 1, the middle dot gets the selected drawable and
        // the other two get the unselected one. The cast holds because setViews only adds
        // ImageViews here.
        for (int i = 0; i < indicatorContainer.getChildCount(); i++){
            ((ImageView)indicatorContainer.getChildAt(i)).setImageDrawable(position == i ? selectedDrawable : unSelectedDrawable);
        }
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.onBannerItemClickListener = listener;
    }

    /**
     * Receives the index, in the list given to setViewUrls, of the photo that was tapped.
     */
    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
