/*
 * Previews a list of ImageBeans passed in under the "photos" extra, in a swipeable pager with a
 * horizontal thumbnail strip below it, and lets the user toggle each image's select flag before
 * returning. curSelectPos is the shared state: onPageSelected sets it from the pager, the strip
 * highlights the thumbnail at that index, and the badge toggle flips the flag of the bean at that
 * index. Tapping a thumbnail moves the pager, which in turn drives onPageSelected. Complete
 * returns only the beans still flagged, under the same extra name with result code 10004, while
 * back finishes without setting a result.
 */
package com.selvidor.modules.select_image;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.selvidor.R;
import com.selvidor.base.BaseActivity;
import com.selvidor.modules.preview_image.LocalPhotoSimplePagerAdapter;
import com.selvidor.ui.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.Collection;

import video.com.relavideolibrary.BaseRecyclerAdapter;
import video.com.relavideolibrary.BaseViewHolder;
import video.com.relavideolibrary.Utils.DensityUtils;

/**
 * 选择图片预览界面
 *
 */

public class SelectLocalImagesPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.id_item_select)
    TextView id_item_select;

    @BindView(R.id.view_pager)
    HackyViewPager mViewPager;

    private LocalPhotoSimplePagerAdapter adapter;
    private ArrayList<ImageBean> mSelectedImgBean = new ArrayList<>();
    private MyAdapter myAdapter;
    /**
     * Index of the page on screen. It starts at 0 and is changed only in onPageSelected.
     */
    private int curSelectPos;

    @BindView(R.id.txt_title)
    TextView txt_title;

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.complete)
    void complete() {
        // Filters by the select flag and keeps the original order, so if every image was
        // deselected an empty list is returned.
        ArrayList<ImageBean> news = new ArrayList<>();
        for (ImageBean bean : mSelectedImgBean) {
            if (bean.select) {
                news.add(bean);
            }
        }
        // Reuses the launching intent, so any other extras the caller put in it go back with the
        // result, and "photos" is replaced by the filtered list.
        Intent intent = getIntent();
        intent.putParcelableArrayListExtra("photos", news);
        setResult(10004, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_local_images_preview);
        ButterKnife.bind(this);
        // The launching intent must carry this extra. getParcelableArrayListExtra returns null
        // when it is absent, and the size call below would then throw.
        mSelectedImgBean = getIntent().getParcelableArrayListExtra("photos");
        txt_title.setText("1/" + mSelectedImgBean.size());
        // The pager, the strip and the badge toggle all work on this one list object, so the flags
        // flipped here are what complete later reads.
        adapter = new LocalPhotoSimplePagerAdapter(mSelectedImgBean);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        myAdapter = new MyAdapter(R.layout.item_image, recyclerView, mSelectedImgBean);
        recyclerView.setAdapter(myAdapter);
        //第一张图片默认选中
        id_item_select.setBackgroundResource(R.drawable.circle_main_color);
        id_item_select.setText(String.valueOf(1));

        id_item_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag of the bean at curSelectPos and redraws the badge. The number is
                // the page's 1-based position, not its rank among selected images, so page 3 shows
                // 3 even if pages 1 and 2 are deselected. Errors such as indexing into an empty
                // list are caught and printed.
                try {
                    mSelectedImgBean.get(curSelectPos).select = !mSelectedImgBean.get(curSelectPos).select;
                    if (mSelectedImgBean.get(curSelectPos).select) {
                        id_item_select.setBackgroundResource(R.drawable.circle_main_color);
                        id_item_select.setText(String.valueOf(curSelectPos + 1));
                    } else {
                        id_item_select.setBackgroundResource(R.mipmap.release_addpage_check_nor);
                        id_item_select.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        curSelectPos = position;
        txt_title.setText((position + 1) + "/" + mSelectedImgBean.size());
        // Rebinds every thumbnail so the highlight moves from the old index to the new one, then
        // scrolls the strip to keep the new one in view.
        myAdapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(position);
        if (mSelectedImgBean.get(position).select) {
            id_item_select.setBackgroundResource(R.drawable.circle_main_color);
            id_item_select.setText(String.valueOf(position + 1));
        } else {
            id_item_select.setBackgroundResource(R.mipmap.release_addpage_check_nor);
            id_item_select.setText("");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    /**
     * Thumbnail strip adapter; its item layout must contain the image_bg and imageview ids.
     */
    class MyAdapter extends BaseRecyclerAdapter<ImageBean> {

        public MyAdapter(int layoutId, RecyclerView recyclerView, Collection<ImageBean> datas) {
            super(layoutId, recyclerView, datas);
        }

        @Override
        public void dataBinding(BaseViewHolder holder, ImageBean imageBean, final int position) {
            RelativeLayout imageBg = (RelativeLayout) holder.getView(R.id.image_bg);
            // Only the thumbnail whose index equals curSelectPos gets the highlight, which is why
            // onPageSelected rebinds the whole list.
            if (curSelectPos == position) {
                imageBg.setBackgroundResource(R.drawable.shape_relacolor_rec);
            } else {
                imageBg.setBackground(null);
            }
            RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(4)));
            Glide.with(mContext).load(imageBean.imageName).apply(options).into((ImageView) holder.getView(R.id.imageview));

            holder.getView(R.id.imageview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves the pager. When the page actually changes, onPageSelected updates
                    // curSelectPos, the title and the badge.
                    mViewPager.setCurrentItem(position);
                }
            });
        }
    }
}
