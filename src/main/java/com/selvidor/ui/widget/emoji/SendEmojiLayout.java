/*
 * Builds a sticker keyboard panel: a horizontal strip of pack icons above a ViewPager of sticker
 * grid pages, with page-indicator dots. After initViews, pack data loads through a StickerUtils
 * callback and mDatas is assembled in order: the history pack, the emoji pack, the loaded packs,
 * and a trailing settings entry with no stickers. initViewPager then fills packPageViews with one
 * list of grid pages per entry, at the same index as in mDatas. The field selection indexes both
 * lists and decides which pages the pager shows, which icon is highlighted and how many dots
 * appear. refreshUI repeats the load and tries to keep the same pack selected by its id.
 */
package com.selvidor.ui.widget.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.StickerBean;
import com.selvidor.bean.StickerPackBean;
import com.selvidor.imp.sticker.StickerContract;
import com.selvidor.imp.sticker.StickerUtils;
import com.selvidor.utils.EmojiUtils;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.SharedPrefUtils;
import com.selvidor.utils.SizeUtils;
import com.selvidor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SendEmojiLayout extends RelativeLayout {
	private Context mContext;
	
	private RecyclerView mRecyclerView;
	private SendEmojiIconRecyclerViewAdapter mAdapter;
	
	private ViewPager view_pager;
	private LinearLayout lin_orals;
	private RelativeLayout rel_preview;
	
	private ArrayList<StickerPackBean> mDatas = new ArrayList<>();
	
	/**
	 * Index into both mDatas and packPageViews of the pack being shown. It stays -1 until the
	 * first load callback runs, which sets it to 1, the emoji pack.
	 */
	private int selection = -1;
	
	/**
	 * Each inner list holds the ready-built grid pages of the mDatas entry at the same index, so
	 * it can be empty for a pack without stickers.
	 */
	private ArrayList<ArrayList<View>> packPageViews = new ArrayList<>();//整个分组view集合（顺序为历史表情，默认表情，自定义表情包）
	
	public SendEmojiLayout(final Context context) {
		super(context);
		mContext = context;
	}
	
	public SendEmojiLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public SendEmojiLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	/**
	 * Needs the rel_emoji child to exist in this layout; otherwise findViewById returns null and
	 * the call throws.
	 */
	public void refreshPaddingTop() {
		findViewById(R.id.rel_emoji).setPadding(0, 0, 0, 0);
	}
	
	/**
	 * The rest of the UI is built only in the asynchronous load callback, so refreshUI does
	 * nothing until that callback has run. The store button's listener only blocks repeat clicks
	 * for 2000 ms.
	 */
	public void initViews(final RelativeLayout rel_preview) {
		this.setVisibility(View.GONE);
		this.rel_preview = rel_preview;
		refreshPaddingTop();
		findViewById(R.id.rel_go_to_store).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				ViewUtils.preventViewMultipleClick(v, 2000);
			}
		});
		initPackDataViews();
	}
	
	/**
	 * 初始化数据和控件
	 */
	private void initPackDataViews() {
		StickerUtils.getMySpStickFileList(new StickerContract.GetStickerListCallback<StickerPackBean>() {
			@Override
			public void getStickerList(final List<StickerPackBean> stickerPackList) {
				L.d("表情列表获取" + stickerPackList.toString());
				initPackDataView(stickerPackList);
				// initViews must run after initPackDataView because it reads mDatas.get(1).
				initViews();
			}
		});
	}
	
	/**
	 * The loaded packs go in first, then emoji is inserted at 0, then history is inserted at 0,
	 * which pushes emoji to 1, and settings is appended last. For example, 3 loaded packs give 6
	 * entries, with settings at index 5.
	 */
	private void initPackDataView(final List<StickerPackBean> stickerPackList) {
		mDatas.clear();
		mDatas.addAll(stickerPackList);
		
		//默认表情
		final StickerPackBean emoji = new StickerPackBean();
		emoji.id = 0;
		emoji.icon = "res:///" + R.mipmap.btn_stickerkeyboard_emoji;
		emoji.stickers.addAll(EmojiUtils.getInstace(EmojiUtils.DEFAULT_SIZE).getEmojis());
		emoji.isEmojiPack = true;
		mDatas.add(0, emoji);
		
		//历史表情分组
		final StickerPackBean history = new StickerPackBean();
		// Id -1 marks the history pack; both initViewPager and refreshUIData match on these ids.
		history.id = -1;
		history.icon = "res:///" + R.mipmap.btn_stickerkeyboard_history;
		history.stickers.addAll(getHistoryStickers());
		mDatas.add(0, history);
		
		//最末端追加“表情商店”图标
		final StickerPackBean bean = new StickerPackBean();
		bean.icon = "res:///" + R.mipmap.btn_stickerkeyboard_settings;
		mDatas.add(bean);
	}
	
	/**
	 * 表情包界面初始化
	 */
	private void initViews() {
		mDatas.get(1).isSelected = true;
		selection = 1;
		
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		img_bg = (SimpleDraweeView) findViewById(R.id.img_bg);
		
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_horizontal);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setItemAnimator(null);
		lin_orals = (LinearLayout) findViewById(R.id.lin_orals);
		
		// Pages must exist before initOrals and initData run, since both read
		// packPageViews.get(selection).
		initViewPager(rel_preview);
		initOrals();
		initData();
	}
	
	/**
	 * 初始化ViewPager中的view数据
	 */
	private void initViewPager(final RelativeLayout rel_preview) {
		packPageViews.clear();
		final int listColNum = 4;//列表表情默认列数
		final int listRowNum = 2;//列表表情默认行数
		final int EMOJI_PAGE_COUNT = 8;
		for (final StickerPackBean pack : mDatas) {
			final int colNum = pack.isEmojiPack ? 7 : listColNum;//每页的列数
			final int rowNum = pack.isEmojiPack ? 3 : listRowNum;//每页的行数
			final ArrayList<ArrayList<StickerBean>> datas = new ArrayList<>();//原始数据分页集合
			if (pack.isEmojiPack) {//如果是emoji，只返回固定页数，每页最后一个为删除按钮；否则页数取决于表情数量
				// An emoji page has 7×3 = 21 cells: up to 20 emojis, then the delete button in
				// cell 21, so 8 pages show at most 160 emojis. When the emojis run out mid-page,
				// the loop breaks before cell 21, so that page has no delete cell and any later
				// pages are empty. For example, with 150 emojis, page 8 gets 10 emojis and no
				// delete button.
				int seek = 0;
				for (int i = 0; i < EMOJI_PAGE_COUNT; i++) {//总共只展示8页emoji
					final ArrayList<StickerBean> pageDatas = new ArrayList<>();
					for (int j = 0; j < colNum * rowNum; j++) {
						if (j == colNum * rowNum - 1) {
							final StickerBean stickerBean = new StickerBean();
							stickerBean.isDeleteBtn = true;
							stickerBean.thumbnail = "res:///" + R.mipmap.btn_stickerkeyboard_delete;
							pageDatas.add(stickerBean);
						} else {
							if (seek < pack.stickers.size()) {
								pageDatas.add(pack.stickers.get(seek));
								seek++;
							} else {
								break;
							}
						}
					}
					datas.add(pageDatas);
				}
			} else {
				// Other packs use 4×2 = 8 cells per page and ceil(size / 8) pages, the last one
				// partial. For example, 13 stickers give ceil(1.625) = 2 pages holding 8 and 5. A
				// pack with no stickers gets 0 pages.
				int seek = 0;
				final double size = pack.stickers.size();
				final double pageSize = rowNum * colNum;
				final int loopNum = (int) Math.ceil(size / pageSize);//向上取整数
				for (int i = 0; i < loopNum; i++) {
					final ArrayList<StickerBean> pageDatas = new ArrayList<>();
					for (int j = 0; j < colNum * rowNum; j++) {
						if (seek < pack.stickers.size()) {
							pageDatas.add(pack.stickers.get(seek));
							seek++;
						} else {
							break;
						}
					}
					datas.add(pageDatas);
				}
			}
			final ArrayList<View> pageViews = new ArrayList<>();
			if (pack.isEmojiPack) {
				for (int i = 0; i < datas.size(); i++) {
					// mContext must implement AdapterView.OnItemClickListener or this cast throws
					// ClassCastException. Unlike sticker pages, emoji grids get horizontal padding
					// and no preview data.
					final GridView view = new PreviewGridView(mContext);
					view.setAdapter(new EmojiGridViewAdapter(datas.get(i)));
					view.setOnItemClickListener((AdapterView.OnItemClickListener) mContext);
					view.setNumColumns(colNum);
					view.setBackgroundColor(Color.TRANSPARENT);
					view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
					view.setPadding((int) mContext.getResources().getDimension(R.dimen.margin_horizontal), 0, (int) mContext.getResources().getDimension(R.dimen.margin_horizontal), 0);
					view.setCacheColorHint(0);
					view.setSelector(new ColorDrawable(Color.TRANSPARENT));
					view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
					view.setGravity(Gravity.CENTER);
					pageViews.add(view);
				}
				
			} else {
				for (int i = 0; i < datas.size(); i++) {
					addPageViews(pageViews, datas.get(i), colNum);
				}
				
				//历史表情没有可展示图标时，再初始化展示一个空白页
				if (pack.id == -1 && datas.size() == 0) {
					// This keeps page 0 present, so the pager is not empty and
					// refreshHistoryStickersPageView has a page to fetch.
					addPageViews(pageViews, new ArrayList<StickerBean>(), colNum);
				}
			}
			packPageViews.add(pageViews);
		}
	}
	
	/**
	 * mContext must implement PreviewGridView.MyOnItemClickListener. The img URLs are listed in
	 * grid-cell order and passed with rel_preview, so each cell has a matching preview entry.
	 */
	private void addPageViews(final ArrayList<View> pageViews, final ArrayList<StickerBean> datas, final int colNum) {
		final PreviewGridView view = new PreviewGridView(mContext);
		view.setAdapter(new StickerGridViewAdapter(datas));
		view.setMyOnItemClickListener((PreviewGridView.MyOnItemClickListener) mContext);
		view.setNumColumns(colNum);
		view.setBackgroundColor(Color.TRANSPARENT);
		view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		view.setCacheColorHint(0);
		view.setSelector(new ColorDrawable(Color.TRANSPARENT));
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		view.setGravity(Gravity.CENTER);
		final ArrayList<String> imgUrls = new ArrayList<>();
		for (final StickerBean stickerBean : datas) {
			imgUrls.add(stickerBean.img);
		}
		view.setPreviewRelativeLayout(rel_preview, imgUrls);//传递预览图数据
		pageViews.add(view);
	}
	
	/**
	 * 刷新最近表情viewpager里面的view
	 */
	private void refreshHistoryStickersPageView(final ArrayList<View> pageViews) {
		try {
			final PreviewGridView gridView = (PreviewGridView) pageViews.get(0);
			final StickerGridViewAdapter stickerGridViewAdapter = (StickerGridViewAdapter) gridView.getAdapter();
			final ArrayList<StickerBean> stickers = getHistoryStickers();
			stickerGridViewAdapter.refreshAdapter(stickers);
			stickerGridViewAdapter.notifyDataSetChanged();
			
			final ArrayList<String> imgUrls = new ArrayList<>();//重新构建预览图数据
			for (final StickerBean stickerBean : stickers) {
				imgUrls.add(stickerBean.img);
			}
			gridView.refreshPreviewData(imgUrls);//刷新预览图数据
		} catch (final Exception e) {
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		mAdapter = new SendEmojiIconRecyclerViewAdapter(mDatas, mContext);
		mAdapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
			
			@Override
			public void onItemClick(final int position) {
				// Ignores taps on the pack already shown and on the last icon, the settings entry.
				// packPageViews.size() - 1 is that index because both lists are built entry for
				// entry.
				if (selection != position && position != packPageViews.size() - 1) {
					mDatas.get(position).isSelected = true;
					mDatas.get(selection).isSelected = false;
					final int oldSelect = selection;
					selection = position;
					// Both the new and the old item are rebound, so the gray highlight moves from
					// one icon to the other.
					mAdapter.notifyItemChanged(position);
					mAdapter.notifyItemChanged(oldSelect);
					
					if (selection == 0) {//如果点击的是第一个图标（历史表情）
						// History is re-read on each switch to it, since the saved list may have
						// changed since its pages were built.
						refreshHistoryStickersPageView(packPageViews.get(selection));
					}
					
					// A new adapter is set because each pack has its own page list.
					view_pager.setAdapter(new ViewPagerAdapter((packPageViews.get(selection))));
					if (!TextUtils.isEmpty(mDatas.get(selection).bgImg)) {
						img_bg.setImageURI(Uri.parse(ImageUtils.buildNetPictureUrl(mDatas.get(selection).bgImg)));
					} else {
						img_bg.setImageURI(Uri.parse("res:///" + R.color.send_emoji_default_bg));
					}
					view_pager.setCurrentItem(0);
					// Dots are rebuilt for the new pack's page count, with dot 0 lit to match
					// setCurrentItem(0).
					initOrals();
				}
			}
			
			@Override
			public boolean onItemLongClick(final int position) {
				return false;
			}
		});
		mRecyclerView.setAdapter(mAdapter);
		
		// The first display shows the emoji pack at selection 1; img_bg is not assigned here, only
		// when a pack is tapped or reselected.
		view_pager.setAdapter(new ViewPagerAdapter(packPageViews.get(selection)));
		view_pager.setCurrentItem(0);
		view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
				drawOral(position);
			}
			
			@Override
			public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(final int state) {
				
			}
		});
	}
	
	/**
	 * 重新获取表情数据并刷新界面
	 */
	public void refreshUI() {
		// The current pack is captured before the reload replaces the contents of mDatas.
		if (mAdapter != null) {
			final StickerPackBean currentPack = mDatas.get(selection);
			refreshUIDataViews(currentPack);
		}
	}
	
	/**
	 * 重新获取数据然后刷新首页所有ui
	 * 重新拿到刷新前展示的表情包id
	 */
	private void refreshUIDataViews(final StickerPackBean selectedPack) {
		StickerUtils.getMySpStickFileList(new StickerContract.GetStickerListCallback<StickerPackBean>() {
			@Override
			public void getStickerList(final List<StickerPackBean> stickerPackList) {
				initPackDataView(stickerPackList);
				refreshUIData(selectedPack);
			}
		});
	}
	
	/**
	 * 刷新展示
	 */
	private void refreshUIData(final StickerPackBean selectedPack) {
		// Matching is by id because initPackDataView creates new history and emoji beans on every
		// load. A selected history pack (id -1) is found again at index 0, and a loaded pack is
		// found even if its index shifted.
		int index = 0;
		boolean found = false;
		for (final StickerPackBean stickerPackBean : mDatas) {
			if (selectedPack.id == stickerPackBean.id) {
				selection = index;
				stickerPackBean.isSelected = true;
				found = true;
				break;
			}
			index++;
		}
		if (!found) {//找不到刷新前的表情包时，默认选中emoji表情包
			selection = 1;
			mDatas.get(1).isSelected = true;
		}
		
		mAdapter.notifyDataSetChanged();
		// All page lists are rebuilt here, so both branches below must give the pager a new
		// adapter, even when the pack is unchanged.
		initViewPager(rel_preview);
		
		// The background is reset and the pager returns to page 0 only when the selected pack id
		// changed; otherwise the rebuilt pages are shown at the current page.
		if (selectedPack.id != mDatas.get(selection).id) {//如果刷新后的选中表情包与刷新前不同，则重置初始化数据
			view_pager.setAdapter(new ViewPagerAdapter((packPageViews.get(selection))));
			if (!TextUtils.isEmpty(mDatas.get(selection).bgImg)) {
				img_bg.setImageURI(Uri.parse(ImageUtils.buildNetPictureUrl(mDatas.get(selection).bgImg)));
			} else {
				img_bg.setImageURI(Uri.parse("res:///" + R.color.send_emoji_default_bg));
			}
			view_pager.setCurrentItem(0);
			initOrals();
		} else {
			// The page index is saved before the adapter swap, and ViewPager clamps it if the
			// rebuilt pack has fewer pages. drawOral runs after initOrals because initOrals always
			// lights dot 0.
			final int currentItem = view_pager.getCurrentItem();
			view_pager.setAdapter(new ViewPagerAdapter((packPageViews.get(selection))));
			view_pager.setCurrentItem(currentItem);
			initOrals();
			drawOral(view_pager.getCurrentItem());
		}
	}
	
	/**
	 * Holds one dot per page of the selected pack, in page order; the list is empty when that pack
	 * has fewer than two pages.
	 */
	private ArrayList<SimpleDraweeView> pointViews = new ArrayList<>();
	private SimpleDraweeView img_bg;
	
	private void initOrals() {//初始化小圆球
		lin_orals.removeAllViews();
		pointViews.clear();
		if (packPageViews.get(selection).size() > 1) {
			for (int i = 0; i < packPageViews.get(selection).size(); i++) {
				final SimpleDraweeView view = new SimpleDraweeView(mContext);
				final android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				// The margins are raw pixels, while the 6 dp size is converted to pixels.
				layoutParams.leftMargin = 10;
				layoutParams.rightMargin = 10;
				layoutParams.width = SizeUtils.dip2px(TheLApp.getContext(), 6);
				layoutParams.height = layoutParams.width;
				view.setBackgroundResource(R.drawable.circle_gray);
				lin_orals.addView(view, layoutParams);
				if (i == 0) {
					view.setBackgroundResource(R.drawable.circle_main_color);
				}
				pointViews.add(view);
			}
		}
	}
	
	/**
	 * With no dots this does nothing, and a position past the last dot leaves every dot gray.
	 */
	public void drawOral(final int position) {//更新小圆球
		for (int i = 0; i < pointViews.size(); i++) {
			if (position == i) {
				pointViews.get(i).setBackgroundResource(R.drawable.circle_main_color);
			} else {
				pointViews.get(i).setBackgroundResource(R.drawable.circle_gray);
			}
		}
	}
	
	/**
	 * The pages are prebuilt views shared with packPageViews, so instantiateItem attaches the
	 * stored view and destroyItem detaches it; nothing is inflated here.
	 */
	private class ViewPagerAdapter extends PagerAdapter {
		
		private List<View> pageViews;
		
		public ViewPagerAdapter(final List<View> pageViews) {
			this.pageViews = pageViews;
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}
		
		//判断是否由对象生成界面
		@Override
		public boolean isViewFromObject(final View view, final Object object) {
			return (view == object);
		}
		
		@Override
		public void destroyItem(final View container, final int position, final Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}
		
		@Override
		public Object instantiateItem(final View container, final int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}
		
		@Override
		public int getItemPosition(final Object object) {
			// POSITION_NONE makes the pager drop and re-add every page when notified, instead of
			// keeping the old views.
			return POSITION_NONE;
		}
		
	}
	
	/**
	 * Holds the same list object as mDatas, so initPackDataView's clear and refill show up here
	 * after notifyDataSetChanged.
	 */
	private class SendEmojiIconRecyclerViewAdapter extends RecyclerView.Adapter {
		private Context context;
		private LayoutInflater mInflater;
		private ArrayList<StickerPackBean> stickerPackBeans = new ArrayList<StickerPackBean>();
		private OnRecyclerViewListener onRecyclerViewListener;
		
		public SendEmojiIconRecyclerViewAdapter(final ArrayList<StickerPackBean> stickerPackBeans, final Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(this.context);
			this.stickerPackBeans = stickerPackBeans;
		}
		
		public void setOnRecyclerViewListener(final OnRecyclerViewListener onRecyclerViewListener) {
			this.onRecyclerViewListener = onRecyclerViewListener;
		}
		
		class HoldView extends RecyclerView.ViewHolder implements OnClickListener, OnLongClickListener {
			public RelativeLayout rel_main;
			public SimpleDraweeView img_icon;
			/**
			 * Set in onBindViewHolder and passed to the listener on click and long click.
			 */
			public int position;
			
			public HoldView(final View itemView) {
				super(itemView);
				rel_main = (RelativeLayout) itemView.findViewById(R.id.rel_main);
				img_icon = (SimpleDraweeView) itemView.findViewById(R.id.img_icon);
				rel_main.setOnClickListener(this);
				rel_main.setOnLongClickListener(this);
			}
			
			@Override
			public void onClick(final View v) {
				if (onRecyclerViewListener != null) {
					onRecyclerViewListener.onItemClick(position);
				}
			}
			
			@Override
			public boolean onLongClick(final View v) {
				if (onRecyclerViewListener != null) {
					return onRecyclerViewListener.onItemLongClick(position);
				}
				
				return false;
			}
		}
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
			final View view = mInflater.inflate(R.layout.send_emoji_icon_item, null);
			return new HoldView(view);
		}
		
		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			final HoldView holdView = (HoldView) holder;
			holdView.position = position;
			final StickerPackBean bean = stickerPackBeans.get(position);
			holdView.img_icon.setController(Fresco.newDraweeControllerBuilder().setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageUtils.buildNetPictureUrl(bean.icon))).build()).setAutoPlayAnimations(true).build());
			
			// The else branch is needed because holders are reused and may still carry the gray
			// background.
			if (bean.isSelected) {
				holdView.rel_main.setBackgroundColor(TheLApp.getContext().getResources().getColor(R.color.gray));
			} else {
				holdView.rel_main.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		
		@Override
		public int getItemCount() {
			return stickerPackBeans.size();
		}
		
		@Override
		public long getItemId(final int position) {
			return position;
		}
		
	}
	
	/**
	 * Reads the saved history as a JSON array string, defaulting to "[]". Any exception stops
	 * parsing and returns the stickers read before it, so damaged data gives a partial or empty
	 * list.
	 */
	private ArrayList<StickerBean> getHistoryStickers() {
		final ArrayList<StickerBean> stickers = new ArrayList<>();
		try {
			final JSONArray jsonArray = new JSONArray(SharedPrefUtils.getString("thel_stickers", "thel_stickers", "[]"));
			for (int i = 0; i < jsonArray.length(); i++) {
				final StickerBean stickerBean = new StickerBean();
				stickerBean.fromJson(jsonArray.getJSONObject(i));
				stickers.add(stickerBean);
			}
		} catch (final Exception e) {
		}
		return stickers;
	}
}
