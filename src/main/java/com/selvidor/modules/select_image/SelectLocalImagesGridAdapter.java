/*
 * Backs the image-picker grid: position 0 always renders a camera tile, and every later position
 * renders one ImageBean from the list set through setData. For each image cell, getView asks the
 * hosting SelectLocalImagesActivity for its current selection and looks the image up there by
 * imageName. A selected image gets a filled badge with its 1-based order, and any other image gets
 * an empty check mark. Once the selection count equals the limit given at construction, unselected
 * cells are dimmed and disabled while selected ones stay active. Image cells reuse recycled views
 * through a HoldView kept as the view tag, while the camera tile is inflated fresh on every call.
 */
package com.selvidor.modules.select_image;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.ui.widget.SquareImageView;
import com.selvidor.utils.L;
import com.selvidor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import video.com.relavideolibrary.Utils.DensityUtils;

/**
 * 本地图片显示详情适配器
 *
 */
public class SelectLocalImagesGridAdapter extends BaseAdapter {

	private final static int TYPE_CAMERA = 0;
	private final static int TYPE_NORMAL = 1;
	private LayoutInflater mInflater;
	private Context context;
	private DisplayMetrics dm = TheLApp.getContext().getApplicationContext().getResources().getDisplayMetrics();
	/**
	 * Side of each square cell: the screen width less 12dp, split into three columns. For example,
	 * 1080px wide with 12dp = 36px gives (1080 - 36) / 3 = 348px. It is computed once per adapter
	 * instance.
	 */
	private int size = (dm.widthPixels - Utils.dip2px(TheLApp.getContext(), 12)) / 3;
	private List<ImageBean> mImgs;
	/**
	 * Holder for the cell currently being bound; it is reset at the start of each getView call, so
	 * it carries nothing between calls.
	 */
	private HoldView holdView = null;

	// 最多可选图片数
	private int selectAmountLimit;

	/**
	 * Starts with an empty list, so getCount is 0 until setData supplies one. The context is later
	 * cast to SelectLocalImagesActivity in getView, so it must be that activity.
	 */
	public SelectLocalImagesGridAdapter(Context context, int selectAmountLimit) {
		this.selectAmountLimit = selectAmountLimit;
		this.context = context;
		// 第一项为相机的holder
		mImgs = new ArrayList<ImageBean>();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null argument keeps the current list but still refreshes the grid. The list is held by
	 * reference, and its element 0 is never drawn as an image because position 0 is the camera
	 * tile.
	 */
	public void setData(List<ImageBean> mImgs) {
		if (mImgs != null) {
			this.mImgs = mImgs;
		}
		notifyDataSetChanged();
	}

	public List<ImageBean> getData() {
		return mImgs;
	}

	@Override
	public int getCount() {
		return mImgs.size();
	}

	@Override
	public Object getItem(int position) {
		// Position 0 yields an empty string instead of the list element, matching the camera tile.
		if (position == 0)
			return "";
		return mImgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0)
			return TYPE_CAMERA;
		else
			return TYPE_NORMAL;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		int type = getItemViewType(position);
		holdView = null;
		if (type == TYPE_CAMERA) {
			View contentView = mInflater.inflate(R.layout.select_local_images_grid_item, parent, false);
			// With the tag cleared, if this view comes back as a recycled view for an image
			// position, the HoldView lookup finds null and a new cell is inflated instead.
			contentView.setTag(null);
			SquareImageView takePhotoImgbtn = (SquareImageView) contentView.findViewById(R.id.id_item_image);
			RequestOptions options = new RequestOptions()
					.transform(new FitCenter(), new RoundedCorners(DensityUtils.dp2px(4)));
			Glide.with(context).load(R.mipmap.release_addpage_btn_shoot_photo).apply(options).into(takePhotoImgbtn);
			contentView.findViewById(R.id.id_item_select).setVisibility(View.GONE);
			return contentView;
		} else if (type == TYPE_NORMAL) {
			if (view == null) {
				view = mInflater.inflate(R.layout.select_local_images_grid_item, parent, false);
				holdView = new HoldView(view);
			} else {
				holdView = (HoldView) view.getTag();
				if (holdView == null) {
					view = mInflater.inflate(R.layout.select_local_images_grid_item, parent, false);
					holdView = new HoldView(view);
				}
			}
			ImageBean imageBean = mImgs.get(position);
			L.d("ImageBean", " ImageBean toString : " + imageBean.toString());
			holdView.id_item_select.setVisibility(View.VISIBLE);

			// The selection lives in the hosting activity, not here; the cast throws
			// ClassCastException for any other context.
			ArrayList<ImageBean> selectImgBeen = ((SelectLocalImagesActivity) context).getmSelectedImgs();
			boolean imgSelected = false;
			int order = 0;
			// Linear search by imageName, where the index of the first match becomes the order.
			// Selection entries with an empty name never match.
			for (int i = 0; i < selectImgBeen.size(); i++) {
				String imageName = selectImgBeen.get(i).imageName;
				if (!TextUtils.isEmpty(imageName) && imageName.equals(imageBean.imageName)) {
					imgSelected = true;
					order = i;
					break;
				}
			}

			// Compares for equality. With a limit of 9 and 9 chosen, unselected cells drop to
			// alpha 0.5 and stop taking input, while the 9 chosen ones stay usable for
			// deselecting.
			if (selectAmountLimit == selectImgBeen.size()) {
				//如果选择的图片达到上限，则这里图片不可操作  显示为置灰状态
				if (imgSelected) {
					holdView.itemview.setAlpha(1);
					holdView.itemview.setEnabled(true);
				} else {
					holdView.itemview.setAlpha(0.5f);
					holdView.itemview.setEnabled(false);
				}

			} else {//选取图片小于上限时，恢复正常状态
				holdView.itemview.setAlpha(1);
				holdView.itemview.setEnabled(true);
			}
			// Forces the image to the computed square size; the cast requires the image's parent
			// in the item layout to be a RelativeLayout.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holdView.id_item_image.getLayoutParams();
			params.width = size;
			params.height = size;
			holdView.id_item_image.setLayoutParams(params);

			// With an empty imageName, neither the image nor the badge is rebound, so a reused
			// view keeps whatever it last showed.
			if (!TextUtils.isEmpty(imageBean.imageName)) {
				RequestOptions options = new RequestOptions().placeholder(R.mipmap.pictures_no)
						.transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(4)));
				Glide.with(context).load(imageBean.imageName).apply(options).into(holdView.id_item_image);
				if (imgSelected) {
					holdView.id_item_select.setBackgroundResource(R.drawable.circle_main_color);
					// The badge shows the 1-based place in the selection, so the third chosen
					// image (index 2) shows 3.
					holdView.id_item_select.setText(String.valueOf(order + 1));
				} else {
					holdView.id_item_select.setBackgroundResource(R.mipmap.release_addpage_check_nor);
					holdView.id_item_select.setText("");
				}
			}
		}
		return view;
	}

	/**
	 * Caches the three child views of a cell and stores itself as the view's tag, so recycled
	 * views skip the id lookups.
	 */
	class HoldView {
		RelativeLayout itemview;
		ImageView id_item_image;
		TextView id_item_select;

		HoldView(View view) {
			itemview = (RelativeLayout) view.findViewById(R.id.itemView);
			id_item_image = (ImageView) view.findViewById(R.id.id_item_image);
			id_item_select = (TextView) view.findViewById(R.id.id_item_select);
			view.setTag(this);
		}
	}
}
