/*
 * Shows topic followers as ListView rows, using a row layout shared with friend lists and one
 * TopicFollowerBean per row. freshAdapter copies the caller's list into the adapter's own list,
 * and getCount, getItem and getView all read that copy. getView inflates a row once and caches its
 * child views in a HoldView tag. On every call it rewrites the verification, description, role
 * icon, avatar and name for the current position. For unverified users, the distance text comes
 * from getLoginTimeShow, which joins distance, age and a relationship label taken from app
 * resources.
 */
package com.selvidor.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.topic.TopicFollowerBean;
import com.selvidor.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TopicFollowersListAdapter extends BaseAdapter {
	
	/**
	 * The adapter's own copy of the rows. freshAdapter replaces it as a whole, so edits to the
	 * caller's list after that call do not reach the adapter.
	 */
	private ArrayList<TopicFollowerBean> friendslist = new ArrayList<TopicFollowerBean>();
	private LayoutInflater mInflater;
	
	/**
	 * Holds the row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	class HoldView{
		TextView txt_distance;
		SimpleDraweeView img_thumb;
		ImageView img_role,img_indentify;
		TextView txt_name;
		TextView txt_desc;
		LinearLayout line2;
		TextView statue_view;
	}
	
	public TopicFollowersListAdapter (ArrayList<TopicFollowerBean> list){
		super();
		mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.freshAdapter(list);
	}
	
	/**
	 * Clears and then copies, so the argument must not be null. It does not call
	 * notifyDataSetChanged, so a caller refreshing a list already attached to a view must call it
	 * afterward.
	 */
	public void freshAdapter(ArrayList<TopicFollowerBean> list){
		friendslist.clear();
		friendslist.addAll(list);
	}

	@Override
	public int getCount() {
		return friendslist.size();
	}

	@Override
	public Object getItem(int position) {
		return friendslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView view;
		// A null convertView means a new row: it is inflated without attaching, since the ListView
		// attaches it, and each child is looked up once and stored in the tag. Reused rows get the
		// holder back from the tag.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.common_friend_list_item, parent,false);
			view = new HoldView();
			view.txt_distance = (TextView) convertView.findViewById(R.id.txt_distance);
			view.img_thumb = (SimpleDraweeView) convertView.findViewById(R.id.img_thumb);
			view.img_role = (ImageView) convertView.findViewById(R.id.img_role);
			view.txt_name = (TextView)convertView.findViewById(R.id.txt_name);
			view.txt_desc = (TextView)convertView.findViewById(R.id.txt_desc);
			view.img_indentify = (ImageView) convertView.findViewById(R.id.img_indentify);
			view.line2 = (LinearLayout)convertView.findViewById(R.id.line2);
			view.statue_view = (TextView) convertView.findViewById(R.id.statue_view);
			convertView.setTag(view);
			
		}else{
			view = (HoldView)convertView.getTag();
		}
		final TopicFollowerBean userInfoBean = friendslist.get(position);
		// Rows are recycled, so each branch must set every view it relies on. A zero or negative
		// verifyType counts as unverified: line2 and the intro are shown. Any positive value hides
		// line2 and shows verifyIntro with a badge: type 1 gets the personal icon and every other
		// type the enterprise icon.
		if (userInfoBean.verifyType<=0) {
			view.line2.setVisibility(View.VISIBLE);
			view.img_indentify.setVisibility(View.GONE);
			view.txt_desc.setText(""+userInfoBean.intro);
			view.txt_distance.setText(getLoginTimeShow(userInfoBean));
		}else{
			view.line2.setVisibility(View.GONE);
			view.txt_desc.setText(userInfoBean.verifyIntro);
			view.img_indentify.setVisibility(View.VISIBLE);
			if (userInfoBean.verifyType == 1) {
				view.img_indentify.setImageResource(R.mipmap.icn_verify_person);
			}else{
				view.img_indentify.setImageResource(R.mipmap.icn_verify_enterprise);
			}
		}
		// Role codes map to icons by string compare. Codes "0", "4" and any code not listed fall
		// back to the unknown icon.
		view.statue_view.setVisibility(View.INVISIBLE);
		//get icons for role settings
		if (userInfoBean.roleName.equals("0")) {
			view.img_role.setImageResource(R.mipmap.icn_role_unknow);
		}else if (userInfoBean.roleName.equals("1")) {
			view.img_role.setImageResource(R.mipmap.icn_role_t);
		}else if (userInfoBean.roleName.equals("2")) {
			view.img_role.setImageResource(R.mipmap.icn_role_p);
		}else if (userInfoBean.roleName.equals("3")) {
			view.img_role.setImageResource(R.mipmap.icn_role_h);
		}else if (userInfoBean.roleName.equals("5")) {
			view.img_role.setImageResource(R.mipmap.icn_role_bi);
		}else if (userInfoBean.roleName.equals("6")) {
			view.img_role.setImageResource(R.mipmap.icn_role_s);
		}else{
			view.img_role.setImageResource(R.mipmap.icn_role_unknow);
		}
		// Passes the avatar with 250 by 250 to ImageUtils.buildNetPictureUrl, parses the result
		// into a Uri and gives Fresco a controller that auto-plays animated images.
		view.img_thumb.setController(Fresco.newDraweeControllerBuilder()
				.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(
						ImageUtils.buildNetPictureUrl(userInfoBean.avatar ,250.0F,250.0F))).build()).setAutoPlayAnimations(true).build());
				
		view.txt_name.setText(userInfoBean.nickName);
		
		return convertView;
	}
	
	public String getLoginTimeShow(TopicFollowerBean userInfoBean) {
		StringBuilder stringBuilder = new StringBuilder();

		// Distance is added when level is 0 or hiding is 0, so it is left out only for a user with
		// a nonzero level who also hides. Example: distance "3km", age 25, affection 2 gives "3km,
		// 25", then the age unit, then ", " and the third userinfo_relationship entry.
		if (userInfoBean.level == 0 || userInfoBean.hiding == 0) {
			stringBuilder.append(userInfoBean.distance);
			stringBuilder.append(", ");
		}

		stringBuilder.append(userInfoBean.age);

		stringBuilder.append(TheLApp.getContext().getString(R.string.updatauserinfo_activity_age_unit));
		String[] array = TheLApp.getContext().getResources().getStringArray(R.array.userinfo_relationship);
		List<String> result = new ArrayList<String>(Arrays.asList(array));
		stringBuilder.append(", ");

		// An affection outside the array's index range makes get throw, and the catch uses the
		// first relationship label instead; affection 99 or -1 both yield entry 0.
		try {
			stringBuilder.append(result.get(userInfoBean.affection));
		} catch (Exception e) {
			stringBuilder.append(result.get(0));
		}
		return stringBuilder.toString();
	}

}
