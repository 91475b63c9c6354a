/*
 * Runs a looping image banner on top of Gallery. start() stores the images (file paths, or raw
 * resource ids when paths are null), the optional dot indicator row and the caption, then builds
 * the adapter and dots and starts auto-advance. A Timer thread posts a message every mSwitchTime
 * ms to a Handler, which moves one item right through the same key step that flings use. Any touch
 * other than up or cancel stops the timer, and up or cancel restarts it. Each selection moves the
 * focused dot, hides the caption once the first item is left, and recycles cached bitmaps outside
 * the visible window so the adapter decodes them again on demand.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvidor.app.TheLApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class MyPagerGalleryView extends Gallery implements AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener, View.OnTouchListener{
	private Context mContext;
	private int imageHeight;
	private int[] mAdsId;
	private String[] mUris;
	private MyOnItemClickListener mMyOnItemClickListener;
	
	private LinearLayout mOvalLayout;
	private int mNormalId,mFocusedId;
	private Timer mTimer;
	private int mSwitchTime;
	/**
	 * Number of banner items, taken from mUris when set and otherwise from mAdsId.
	 */
	private int count;
	private int curIndex = 0;
	/**
	 * Remembers which dot is focused, so the next selection can reset it to the normal background.
	 */
	private int oldIndex = 0;
	private String[] txtViewpager;
	/**
	 * Decoded bitmaps keyed by adapter position; releaseBitmap removes and recycles entries that
	 * are no longer near the screen.
	 */
	private SparseArray<Bitmap> dateCache = new SparseArray<Bitmap>();
	private TextView adgallerytxt;

	public MyPagerGalleryView(Context context) {
		super(context);
	}
	public MyPagerGalleryView(Context context,AttributeSet attr) {
		super(context, attr);
	}

	public MyPagerGalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Must be called before the banner does anything, because every field the adapter and timer
	 * read is set here. When uris is null, photos must be non-null, since count is taken from its
	 * length.
	 */
	public void start(Context context, String[] uris, int[] photos, int switchTime, LinearLayout ovalLayout,
            int focused, int normal, TextView adgallerytxt, String[] txtViewpager, int height) {
		mContext = context;
		mUris = uris;
		mAdsId = photos;
		mSwitchTime = switchTime;
		mOvalLayout = ovalLayout;
		mFocusedId = focused;
		mNormalId = normal;
		this.adgallerytxt = adgallerytxt;
		this.txtViewpager = txtViewpager;
		imageHeight = height;
		
		// For example, uris null and three photo ids give count 3.
		count = mUris == null ? mAdsId.length : mUris.length;
		setAdapter(new AdAdapter());
		setOnItemClickListener(this);
		this.setOnTouchListener(this);
		setOnItemSelectedListener(this);
		setSoundEffectsEnabled(false);
		setAnimationDuration(2000);//设置切换动画时长
		setUnselectedAlpha(1f);
		setSpacing(0);
		this.setFocusableInTouchMode(true);//让Gallery获得焦点
		initOvalLayout();//初始化图片下方的小圆点
		startTimer();
	}
	private void initOvalLayout() {
		// With fewer than two items, including none, the dot row is emptied and collapsed to
		// height 0.
		if(null != mOvalLayout && count < 2){//如果只有一张图片
			mOvalLayout.removeAllViews();
			mOvalLayout.getLayoutParams( ).height = 0;
		}else if (null != mOvalLayout) {
			mOvalLayout.removeAllViews();
			// Dots take 70% of the row height and 30% as margin on each side: a 20 px row gives 14
			// px dots with 6 px left and right margins.
			final int setSize = (int) (mOvalLayout.getLayoutParams( ).height*0.7);
			final int padding = (int) (mOvalLayout.getLayoutParams( ).height*0.3);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(setSize, setSize);
			params.setMargins(padding, 0, padding, 0);
			
			for (int i = 0; i < count; i++) {
				View view = new View(mContext);
				view.setLayoutParams(params);
				view.setBackgroundResource(mNormalId);
				mOvalLayout.addView(view);
			}
			// The first dot starts focused because selection begins at position 0.
			mOvalLayout.getChildAt(0).setBackgroundResource(mFocusedId);//在一开始主动为首位设置成获焦态
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Every fling becomes a single left or right key step, so one fling moves exactly one item
		// whatever its velocity; returning true consumes it.
		int keyCode;
		if(isScrollingLeft(e1, e2)){
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		}else{
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		this.onKeyDown(keyCode, null);
		return true;
	}
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		// True only when the finger moved more than 50 px to the right. With a start x of 100, an
		// end x of 160 steps left, while 140 steps right.
		return e2.getX() > e1.getX() + 50;//这里50是为了灵敏度，为了使手势过滤左右滑动区分
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Auto-advance pauses while a finger is down and resumes on release. Returning false lets
		// Gallery still handle the touch.
		int action = event.getAction();
		if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
			startTimer();
		}else {
			stopTimer();
		}
		return false;
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view, so the
	 * timer's messages are handled there rather than on the Timer thread. Each message advances
	 * one item right.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			onScroll(null, null, 1, 0);
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
	};
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		try {
			curIndex = position;
			// Dots are updated only when the dot row exists and holds more than one dot.
			if (null != mOvalLayout && count>1) {
				mOvalLayout.getChildAt(oldIndex).setBackgroundResource(mNormalId);
				mOvalLayout.getChildAt(curIndex).setBackgroundResource(mFocusedId);
				// Once any item other than the first is selected the caption is hidden, and
				// nothing here shows it again.
				if(position !=0){
					if(adgallerytxt.getVisibility()==VISIBLE){
						adgallerytxt.setVisibility(INVISIBLE);
					}
				}
				oldIndex = curIndex;
			}
			// Runs on every selection, so the bitmap cache follows the visible window as the
			// banner moves.
			releaseBitmap(); //释放不再可见的位图
		} catch (Exception e) {
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (null != mMyOnItemClickListener) {
			// Reports curIndex, the last selected position, rather than the position passed to
			// onItemClick.
			mMyOnItemClickListener.onItemClick(curIndex);
		}
	}
	
	/**
	 * Builds one ImageView per item at full width and imageHeight. A recycled view's tag holds the
	 * view itself.
	 */
	class AdAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return count;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(mContext);
				LayoutParams params = new LayoutParams(Gallery.LayoutParams.MATCH_PARENT, imageHeight);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(params);
				imageView.setTag(imageView);
			} else {
				imageView = (ImageView) convertView.getTag();
			}
			// A cached bitmap is reused. Otherwise the image is decoded at full size (sample
			// factor 1) and cached for that position.
			Bitmap bitmap = dateCache.get(position);
			if(bitmap !=null){
				imageView.setImageBitmap(bitmap);
				return imageView;
			}
			if (mUris == null) {
				bitmap = getPhotoItem(mAdsId[position], 1);
			} else {
				bitmap = getPhotoItem(mUris[position], 1);
			}
			imageView.setImageBitmap(bitmap);
			dateCache.put(position, bitmap);
			return imageView;
		}
	}
	
	public void setMyOnItemClickListener(MyOnItemClickListener onItemClickListener) {
		mMyOnItemClickListener = onItemClickListener;
	}
	public interface MyOnItemClickListener {
		public void onItemClick(int pos);
	}

	/**
	 * A cancelled Timer cannot be scheduled again, so it is dropped and startTimer creates a new
	 * one.
	 */
	public void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	public void startTimer() {
		// Does nothing if a timer is already running, there are fewer than two items, or the
		// switch time is not positive. The first tick comes after mSwitchTime and then repeats at
		// that interval.
		if (mTimer == null && count > 1 && mSwitchTime > 0) {
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					handler.sendMessage(handler.obtainMessage(1));
				}
			}, mSwitchTime,mSwitchTime);
		}
	}
	
	/**
	 * Keeps positions from the first visible one through one past the last visible one, and drops
	 * the rest. With positions 3 to 4 visible and 8 items, it drops 0 to 2 and 6 to 7 and keeps 3,
	 * 4 and 5.
	 */
	private void releaseBitmap() {
		int first = getFirstVisiblePosition() - 1;
		int last = getLastVisiblePosition() + 1;
		for (int i = 0; i <= first; i++) {
			Bitmap remove = dateCache.get(i);
			if(remove !=null){
				// The entry is removed before recycling, so getView never hands out a recycled
				// bitmap and decodes a fresh one instead.
				dateCache.remove(i);
				if(!remove.isRecycled()){
					remove.recycle();
				}
			}
		}
		freeBitmapFromIndex(last);
	}

	/**
	 * Removes and recycles cached bitmaps at positions strictly after start, up to count.
	 */
	public void freeBitmapFromIndex(int start) {
		for (int i = start + 1; i < count; i++) {
			Bitmap remove = dateCache.get(i);
			if(remove !=null){
				dateCache.remove(i);
				if(!remove.isRecycled()){
					remove.recycle();
				}
			}
		}
	}
	
	/**
	 * The second argument is used as the decode sample factor: 1 decodes at full size, 2 halves
	 * each dimension. RGB_565 uses two bytes per pixel and has no alpha.
	 */
	public Bitmap getPhotoItem(int photoResId, int height) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = height;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = TheLApp.getContext().getResources().openRawResource(photoResId);
		bitmap = BitmapFactory.decodeStream(is, null, options);
		try {
			// The raw resource stream is closed after decoding; a failure to close is only logged.
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Decodes straight from a file path with the same options. BitmapFactory returns null when the
	 * file cannot be decoded, and that null is what gets cached and shown.
	 */
	public Bitmap getPhotoItem(String photoUri, int height) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = height;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		bitmap = BitmapFactory.decodeFile(photoUri, options);
		return bitmap;
	}

}
