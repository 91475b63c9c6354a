/*
 * Shows moments whose posting failed in an expandable list with one header row and its children,
 * and lets the user resend or delete each one. initData reads the stored failed list and splits
 * it: the first moment goes into groupArray and the rest into childArray. getGenericView draws
 * both kinds of row, with type 1 for the header and 2 for a child, and wires the resend and delete
 * buttons. Those buttons call deleteMomentsBean, which edits the two lists and, on delete, writes
 * them back through saveReleaseFailedMoment in the same order initData reads them.
 */
package com.selvidor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.ReleaseMomentListBean;
import com.selvidor.bean.moments.MomentsBean;
import com.selvidor.service.ReleaseMomentsService;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FailedMomentsExpandableListViewaAdapter extends BaseExpandableListAdapter {

    /**
     * Used as an Activity when the delete confirmation dialog is shown, so the adapter must be
     * built with an Activity context.
     */
    private Context ctx;
    /**
     * Holds the failed moment shown as the group header; initData puts at most one entry here.
     */
    private List<MomentsBean> groupArray = new ArrayList<>();
    /**
     * Holds every failed moment after the first, shown as children of the header.
     */
    private List<MomentsBean> childArray = new ArrayList<>();
    private List<MomentsBean> sendFailedMoments;


    public FailedMomentsExpandableListViewaAdapter(Context ctx) {
        this.ctx = ctx;
        initData();
    }

    /**
     * Reads from childArray by index alone, since every group shares the same child list.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return childArray.get(childPosition);
    }

    /**
     * Positions serve as ids, and hasStableIds returns false, so they only need to be unique for
     * the current data.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        return getGenericView(convertView, childArray.get(childPosition), 2, childPosition);
    }

    /**
     * Returns the full child list size for whichever group is asked.
     */
    public int getChildrenCount(int groupPosition) {
        return childArray.size();
    }

    public Object getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    public int getGroupCount() {
        return groupArray.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return getGenericView(convertView, groupArray.get(groupPosition), 1, groupPosition);
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * type is 1 for the header and 2 for a child, and position indexes groupArray or childArray to
     * match; the click listeners keep both values so deleteMomentsBean edits the right list.
     */
    private View getGenericView(View convertView, final MomentsBean info, final int type, final int position) {
        View view;
        if (convertView != null) {
            view = convertView;
        } else {
            view = RelativeLayout.inflate(TheLApp.getContext(), R.layout.send_failed_moments_listitem, null);
        }

        TextView txt = (TextView) view.findViewById(R.id.preview_txt);
        TextView text = (TextView) view.findViewById(R.id.text);
        SimpleDraweeView previewImg = (SimpleDraweeView) view.findViewById(R.id.preview_img);
        ImageView img_play = (ImageView) view.findViewById(R.id.img_play);
        // The play icon is hidden first because a recycled view may still show it from a video or
        // voice row.
        img_play.setVisibility(View.GONE);

        ImageView toggle = (ImageView) view.findViewById(R.id.toggle);

        ImageView deleteLocal = (ImageView) view.findViewById(R.id.resend);
        deleteLocal.setVisibility(View.VISIBLE);
        ImageView deleteImg = (ImageView) view.findViewById(R.id.delete);
        deleteImg.setVisibility(View.VISIBLE);

        if ("image".equals(info.momentsType) || "text_image".equals(info.momentsType) || "video".equals(info.momentsType)) {
            if (!TextUtils.isEmpty(info.imageUrl)) {
                String urls[] = info.imageUrl.split(",");
                if (urls.length > 0) {
                    previewImg.setVisibility(View.VISIBLE);
                    txt.setVisibility(View.GONE);
                    previewImg.setImageURI(Uri.parse("file://" + urls[0]));
                }
            }
            if ("video".equals(info.momentsType)) {
                img_play.setVisibility(View.VISIBLE);
                img_play.setImageResource(R.mipmap.btn_play_video);
            }
        } else if ("voice".equals(info.momentsType) || "text_voice".equals(info.momentsType)) {
            previewImg.setVisibility(View.VISIBLE);
            txt.setVisibility(View.GONE);
            previewImg.setImageURI(Uri.parse(info.albumLogo100));
            img_play.setVisibility(View.VISIBLE);
            img_play.setImageResource(R.mipmap.btn_feed_play_big);
        } else {
            txt.setVisibility(View.VISIBLE);
            previewImg.setVisibility(View.GONE);
            txt.setText(info.momentsText);
        }

        // The header shows the total failed count once there is more than one; with one header and
        // two children it reads the failed text followed by " (3", the count suffix and ")", and
        // the toggle becomes visible.
        if (type == 1) {
            if (groupArray.size() + childArray.size() > 1) {
                text.setText(TheLApp.getContext().getString(R.string.post_moment_failed) + " (" + (groupArray.size() + childArray.size())
                        + TheLApp.getContext().getString(R.string.userinfo_activity_moments_num_even) + ")");
                toggle.setVisibility(View.VISIBLE);
            } else {
                text.setText(TheLApp.getContext().getString(R.string.post_moment_failed));
                toggle.setVisibility(View.GONE);
            }
            toggle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        } else {
            text.setText(TheLApp.getContext().getString(R.string.post_moment_failed));
            toggle.setVisibility(View.GONE);
        }

        // The resend button starts ReleaseMomentsService and then removes the row from the lists
        // without saving them, so the stored list keeps the entry.
        deleteLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d(" FailedMomentsExpandableListViewaAdapter ", "-----------onClick----------");
                L.d(" FailedMomentsExpandableListViewaAdapter ", " logType : " + type);
                ViewUtils.preventViewMultipleClick(v, 1000);
                Intent intent = new Intent(TheLApp.getContext(), ReleaseMomentsService.class);
                TheLApp.getContext().startService(intent);
                deleteMomentsBean(type, position, false);
            }
        });

        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 1000);
                // After confirmation this broadcasts the delete action with the moment's
                // releaseTime, then removes the row and saves the shortened list.
                DialogUtil.showConfirmDialog((Activity) ctx, "",
                        TheLApp.getContext().getString(R.string.post_moment_failed_delete),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction("com.selvidor.release.moment.delete_failed");
                                intent.putExtra("releaseTime", info.releaseTime);
                                TheLApp.getContext().sendBroadcast(intent);

                                if (groupArray.isEmpty()) {
                                    Intent failedMoments = new Intent();
                                    failedMoments.setAction("com.selvidor.failed.moments.check.action.broadcast");
                                    TheLApp.getContext().sendBroadcast(failedMoments);
                                }

                                deleteMomentsBean(type, position, true);
                            }
                        });

            }
        });

        return view;
    }

    /**
     * When isDeleteask is true the lists are also written to storage; either way the adapter is
     * told to redraw.
     */
    private void deleteMomentsBean(int type, int position, boolean isDeleteask) {
        switch (type) {
            case 1:
                // Removing the header promotes the first child to take its place; for example
                // header [A] with children [B, C] becomes header [B] with children [C].
                if (groupArray.size() > 0) {
                    groupArray.remove(position);
                    if (childArray.size() > 0) {
                        groupArray.add(childArray.get(0));
                        childArray.remove(0);
                    }
                    if (isDeleteask) {
                        saveReleaseFailedMoment();
                    }
                    this.notifyDataSetChanged();
                }
                break;
            case 2:
                if (groupArray.size() > 0) {
                    // A child is removed only when position is still in range, so a stale position
                    // does nothing to the list.
                    if (childArray.size() > position) {
                        childArray.remove(position);
                    }
                    if (isDeleteask) {
                        saveReleaseFailedMoment();
                    }
                    this.notifyDataSetChanged();
                }
                break;
        }
    }


    /**
     * If no stored list is found the current lists are left as they are; otherwise a stored [A, B,
     * C] becomes header [A] and children [B, C], and an empty stored list leaves both lists empty.
     */
    public void initData() {
        if (getReleaseFailedMoment() != null) {
            sendFailedMoments = getReleaseFailedMoment().list;
            groupArray.clear();
            childArray.clear();
            if (null != sendFailedMoments && !sendFailedMoments.isEmpty()) {
                groupArray.add(sendFailedMoments.get(0));
                for (int i = 1; i < sendFailedMoments.size(); i++) {
                    childArray.add(sendFailedMoments.get(i));
                }
            }
        }
    }

    /**
     * Returns null when nothing is stored under "release content"; otherwise it turns the stored
     * string back into a ReleaseMomentListBean.
     */
    private ReleaseMomentListBean getReleaseFailedMoment() {
        ReleaseMomentListBean bean = null;
        String json = ShareFileUtils.getString("release content", null);
        if (json != null) {
            bean = GsonUtils.getObject(json, ReleaseMomentListBean.class);
        }
        return bean;
    }

    /**
     * Writes the header first and then the children, which is the order initData splits, so
     * reloading gives the same layout.
     */
    private void saveReleaseFailedMoment() {
        ReleaseMomentListBean r = new ReleaseMomentListBean();
        List<MomentsBean> list = new ArrayList<>();
        list.addAll(groupArray);
        list.addAll(childArray);
        r.list = list;
        ShareFileUtils.setString("release content", GsonUtils.createJsonString(r));
    }
}
