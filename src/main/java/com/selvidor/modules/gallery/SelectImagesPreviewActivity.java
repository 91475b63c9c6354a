/*
 * Shows the images passed in the "photos" extra in a swipeable pager, with a horizontal thumbnail
 * strip, and lets the user toggle which ones to keep. mSelectedMap holds a flag for each position
 * in mSelectedImgBean, and every flag starts true. The badge button flips the flag at
 * curSelectPos, which onPageSelected keeps in step with the pager. Tapping a thumbnail moves the
 * pager, and onPageSelected then updates the title, the strip highlight and the badge. complete
 * returns the items still flagged, in the same extra, with result code 10004.
 */
package com.selvidor.modules.gallery;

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
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.log.NativeLog;
import com.selvidor.ui.widget.HackyViewPager;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import video.com.relavideolibrary.BaseRecyclerAdapter;
import video.com.relavideolibrary.BaseViewHolder;
import video.com.relavideolibrary.Utils.DensityUtils;

public class SelectImagesPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.view_pager)
    HackyViewPager mViewPager;
    private PreviewPhotoSimplePagerAdapter adapter;
    private MyAdapter myAdapter;
    private int curSelectPos;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.id_item_select)
    TextView id_item_select;
    /**
     * Keys are indexes into mSelectedImgBean; onCreate adds one for every index, so the Boolean
     * lookups below always find an entry to unbox.
     */
    private Map<Integer, Boolean> mSelectedMap = new HashMap<Integer, Boolean>();
    private ArrayList<Item> mSelectedImgBean = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_local_images_preview);
        ButterKnife.bind(this);

        // The extra must hold a list, since its size is read straight away.
        mSelectedImgBean = this.getIntent().getParcelableArrayListExtra("photos");
        for (int i = 0; i < mSelectedImgBean.size(); i++) {
            mSelectedMap.put(i, true);
        }

        txt_title.setText("1" + "/" + mSelectedImgBean.size());
        adapter = new PreviewPhotoSimplePagerAdapter(mSelectedImgBean);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        myAdapter = new MyAdapter(R.layout.item_image, recyclerView, mSelectedImgBean);
        recyclerView.setAdapter(myAdapter);

        // The badge starts filled and numbered 1 because the pager opens on the first item and
        // every item starts selected.
        id_item_select.setBackgroundResource(R.drawable.circle_main_color);
        id_item_select.setText(String.valueOf(1));
        id_item_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeLog.log(TheLApp.getContext(), TAG, "id_item_select click " + curSelectPos);
                try {
                    // Flips the flag for the shown page. For example, on the third page
                    // (curSelectPos 2) a selected item turns unselected and the badge shows the
                    // unchecked icon with no text; a second tap shows "3". The number is the
                    // position plus one, not a count of selected items.
                    mSelectedMap.put(curSelectPos, !mSelectedMap.get(curSelectPos));
                    if (mSelectedMap.get(curSelectPos)) {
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

    @OnClick(R.id.back)
    void back() {
        finish();
        NativeLog.log(this, TAG, "back click");
        NativeLog.logRouter(this, TAG, "back");
    }

    @OnClick(R.id.complete)
    void complete() {
        NativeLog.log(this, TAG, "complete click " + mSelectedImgBean.size());
        NativeLog.logRouter(this, TAG, "complete");

        // Walks the original list in order, so the returned items keep their order and skip only
        // the unflagged ones.
        ArrayList<Item> mSbe = new ArrayList<Item>();
        for (int i = 0; i < mSelectedImgBean.size(); i++) {
            if (mSelectedMap.get(i)) {
                mSbe.add(mSelectedImgBean.get(i));
            }
        }


        // Reuses the launching Intent, so any other extras it carried go back to the caller along
        // with the filtered "photos" list.
        Intent intent = this.getIntent();
        intent.putParcelableArrayListExtra("photos", mSbe);
        // The caller must check for result code 10004 to read the filtered list.
        setResult(10004, intent);
        finish();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int position) {
        // Stored so that the badge click and the thumbnail highlight both act on the page now
        // shown.
        curSelectPos = position;
        txt_title.setText((position + 1) + "/" + mSelectedImgBean.size());
        // Rebinds the whole strip so the highlight leaves the old thumbnail and moves to the new
        // one.
        myAdapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(position);
        // Makes the badge match the stored flag of the new page, since each page keeps its own
        // selection.
        if (mSelectedMap.get(curSelectPos)) {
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

    /**
     * Thumbnail strip over the same list the pager shows, so an adapter position equals a pager
     * position.
     */
    class MyAdapter extends BaseRecyclerAdapter<Item> {

        public MyAdapter(int layoutResId, RecyclerView mRecyclerView,  Collection<Item> mData) {
            super(layoutResId, mRecyclerView, mData);
        }

        @Override
        public void dataBinding(BaseViewHolder holder, Item item, final int position) {
            RelativeLayout image_bg = (RelativeLayout) holder.getView(R.id.image_bg);
            // Only the thumbnail at the pager's current position gets the highlight shape;
            // recycled holders have theirs cleared.
            if (curSelectPos == position) {
                image_bg.setBackgroundResource(R.drawable.shape_relacolor_rec);
            } else {
                image_bg.setBackground(null);
            }


            // Center-crops first and then rounds the corners by 4 dp, converted to pixels for the
            // device density.
            RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(4.f)));
            Glide.with(mContext)
                    .load(item.uri)
                    .apply(options)
                    .into((ImageView) holder.getView(R.id.imageview));

            holder.getView(R.id.imageview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moving the pager fires onPageSelected when the page changes, which updates
                    // the title, badge and highlight.
                    mViewPager.setCurrentItem(position);
                }
            });
        }
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
