/*
 * ListView adapter for partner, close-friend and follow requests, with day headers and row text
 * that depends on the user's role. refreshAdapter keeps the caller's list and writes a display
 * string into the date field of each bean that starts a new time group. getView creates or reuses
 * a row through its HoldView tag and hands it to refreshItem, which sets text and visibility from
 * requestStatus, requestType and whether the stored user id matches the receiver. updateSingleRow
 * redraws one visible row in place without reloading its avatar. Avatar, accept and refuse clicks
 * all go to the Context, which must implement View.OnClickListener.
 */
package com.selvidor.modules.main.messages.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.me.MyCircleRequestBean;
import com.selvidor.utils.DateUtils;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.ShareFileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 我的请求列表适配器
 */
public class MyCircleRequestListAdapter extends BaseAdapter {

    private ArrayList<MyCircleRequestBean> myCircleRequestBeans = new ArrayList<MyCircleRequestBean>();
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * 600,000 ms. A later item gets its own header only when it is more than this much older than
     * the time of the last header.
     */
    private int interval = 10 * 60 * 1000;// 两条消息之间相差多少时间才显示时间,默认是10分钟
    /**
     * 86,400,000 ms, used to step back from the end of today into yesterday and earlier days.
     */
    private long oneDayInMillis = 24 * 60 * 60 * 1000;

    public MyCircleRequestListAdapter(Context context, ArrayList<MyCircleRequestBean> mrbs) {
        this.mContext = context;
        // The inflater comes from the application context, not from the context passed in.
        mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        refreshAdapter(mrbs);
    }

    public void refreshAdapter(ArrayList<MyCircleRequestBean> mrbs) {
        // Keeps the caller's list itself, not a copy, and writes the header text into its beans.
        myCircleRequestBeans = mrbs;
        // An empty list skips all header work; a null list throws here.
        if (mrbs.size() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // cal becomes the last millisecond of today, which is the upper bound of every day
            // window below.
            Calendar cal = (Calendar) calendar.clone();
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            cal.set(Calendar.MILLISECOND, 999);

            // Today is the window (end minus one day, end]; with end at 23:59:59.999, any time
            // from 00:00:00.000 today falls here, and later times do not.
            if (mrbs.get(0).handleTime > cal.getTimeInMillis() - oneDayInMillis && mrbs.get(0).handleTime <= cal.getTimeInMillis()) {

                // The localized word is wrapped in single quotes so SimpleDateFormat treats it as
                // literal text before the hour and minute.
                sdf = new SimpleDateFormat("'" + TheLApp.getContext().getString(R.string.chat_activity_today) + "' HH:mm");

            } else if (mrbs.get(0).handleTime > cal.getTimeInMillis() - oneDayInMillis * 2 && mrbs.get(0).handleTime <= cal.getTimeInMillis() - oneDayInMillis) {

                sdf = new SimpleDateFormat("'" + TheLApp.getContext().getString(R.string.chat_activity_yesterday) + "' HH:mm");

            }
            // The first item always gets a header. Unlike later items it never gets a weekday
            // label, so from two days back it shows the month-day pattern.
            String date = sdf.format(mrbs.get(0).handleTime);// 今天、昨天显示对应文字加时分，其余显示月-日 时:分
            long time = mrbs.get(0).handleTime;
            mrbs.get(0).date = date;
            // Assumes the list is newest first: each item is compared with the time of the last
            // item that received a header.
            for (int i = 1; i < mrbs.size(); i++) {
                // Example: with a header at 12:00, an item at 11:55 is within 10 minutes and gets
                // no header, while one at 11:49 gets one and becomes the new reference. Items
                // skipped here keep whatever date value they already hold.
                if (mrbs.get(i).handleTime < (time - interval)) {
                    // The pattern is reset for each header so a label chosen for an earlier item
                    // does not carry over.
                    sdf = new SimpleDateFormat("MM-dd HH:mm");
                    if (mrbs.get(i).handleTime > cal.getTimeInMillis() - oneDayInMillis && mrbs.get(i).handleTime <= cal.getTimeInMillis()) {
                        sdf = new SimpleDateFormat("'" + TheLApp.getContext().getString(R.string.chat_activity_today) + "' HH:mm");

                    } else if (mrbs.get(i).handleTime > cal.getTimeInMillis() - oneDayInMillis * 2 && mrbs.get(i).handleTime <= cal.getTimeInMillis() - oneDayInMillis) {
                        sdf = new SimpleDateFormat("'" + TheLApp.getContext().getString(R.string.chat_activity_yesterday) + "' HH:mm");

                    } else if (mrbs.get(i).handleTime <= cal.getTimeInMillis() - oneDayInMillis * 2 && mrbs.get(i).handleTime > cal.getTimeInMillis() - oneDayInMillis * 7) {
                        // Items in (end minus 7 days, end minus 2 days] show a weekday name
                        // instead. getDayOfWeek is compared against Calendar's day constants, and
                        // anything older keeps the month-day pattern.
                        switch (DateUtils.getDayOfWeek(mrbs.get(i).handleTime)) {
                            case Calendar.MONDAY:
                                sdf = new SimpleDateFormat("'" + TheLApp.getContext().getString(R.string.chat_activity_mon) + "' HH:mm");
                                break;
                            case Calendar.TUESDAY:
                                sdf = new SimpleDateFormat("'" + TheLApp.getContext().getString(R.string.chat_activity_tue) + "' HH:mm");
                                break;
                            case Calendar.WEDNESDAY:
                                sdf = new SimpleDateFormat("'" + TheLApp.getContext().getString(R.string.chat_activity_wed) + "' HH:mm");
                                break;
                            case Calendar.THURSDAY:
                                sdf = new SimpleDateFormat("'" + TheLApp.getContext().getString(R.string.chat_activity_thur) + "' HH:mm");
                                break;
                            case Calendar.FRIDAY:
                                sdf = new SimpleDateFormat("'" + TheLApp.getContext().getString(R.string.chat_activity_fri) + "' HH:mm");
                                break;
                            case Calendar.SATURDAY:
                                sdf = new SimpleDateFormat("'" + TheLApp.getContext().getString(R.string.chat_activity_sat) + "' HH:mm");
                                break;
                            case Calendar.SUNDAY:
                                sdf = new SimpleDateFormat("'" + TheLApp.getContext().getString(R.string.chat_activity_sun) + "' HH:mm");
                                break;
                        }
                    }
                    date = sdf.format(mrbs.get(i).handleTime);
                    mrbs.get(i).date = date;
                    // The item just given a header becomes the reference for the next 10-minute
                    // check.
                    time = mrbs.get(i).handleTime;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return myCircleRequestBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return myCircleRequestBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the item id.
        return position;
    }

    /**
     * position is a ListView position that counts header views. The row is redrawn only when it is
     * on screen, and its avatar is not reloaded.
     */
    public void updateSingleRow(ListView listView, int position) {

        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();

        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            // Children are indexed from the first visible position; for example, position 12 with
            // first visible 10 is child 2.
            View convertView = listView.getChildAt(position - firstVisiblePosition);
            // Views without a HoldView tag, such as list headers, are left untouched.
            if (convertView.getTag() instanceof HoldView) {
                HoldView tag = (HoldView) convertView.getTag();
                // Subtracting the header count gives the index into the bean list.
                refreshItem(position - listView.getHeaderViewsCount(), tag, false);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        // Child views are looked up once at inflation; recycled rows get them back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.my_circle_request_listitem, parent, false);

            holdView = new HoldView();
            holdView.txt_day = (TextView) convertView.findViewById(R.id.txt_day);
            holdView.lin_img_left = (LinearLayout) convertView.findViewById(R.id.lin_img_left);
            holdView.img_thumb_left = (SimpleDraweeView) convertView.findViewById(R.id.img_thumb_left);
            holdView.txt_nickname = (TextView) convertView.findViewById(R.id.txt_nickname);
            holdView.txt_request_type = (TextView) convertView.findViewById(R.id.txt_request_type);
            holdView.txt_anniversary_date = (TextView) convertView.findViewById(R.id.txt_anniversary_date);
            holdView.txt_request_content = (TextView) convertView.findViewById(R.id.txt_request_content);
            holdView.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
            holdView.lin_bottom = (LinearLayout) convertView.findViewById(R.id.lin_bottom);
            holdView.lin_operation = (LinearLayout) convertView.findViewById(R.id.lin_operation);
            holdView.lin_accept = (LinearLayout) convertView.findViewById(R.id.lin_accept);
            holdView.lin_refuse = (LinearLayout) convertView.findViewById(R.id.lin_refuse);

            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }

        // true makes every normal bind reload the avatar.
        refreshItem(position, holdView, true);
        return convertView;
    }

    /**
     * Cached child views of one row, stored as that row's tag.
     */
    class HoldView {
        TextView txt_day;
        LinearLayout lin_img_left;
        SimpleDraweeView img_thumb_left;
        TextView txt_nickname;
        TextView txt_request_type;
        TextView txt_anniversary_date;
        TextView txt_request_content;
        TextView txt_status;
        LinearLayout lin_bottom;
        LinearLayout lin_operation;
        LinearLayout lin_accept;
        LinearLayout lin_refuse;
    }

    private void refreshItem(int postion, HoldView holdView, boolean flag) {

        MyCircleRequestBean mrb = (MyCircleRequestBean) myCircleRequestBeans.get(postion);

        if (flag) {
            // Requests the avatar at 250 by 250 through buildNetPictureUrl; this is skipped on
            // single-row refreshes.
            holdView.img_thumb_left.setImageURI(Uri.parse(ImageUtils.buildNetPictureUrl(mrb.avatar, 250f, 250f)));
        }

        // The avatar tag holds the other party's id: the receiver when the stored user id equals
        // the sender's userId, otherwise the sender.
        if (ShareFileUtils.getString("id", "").equals("" + mrb.userId)) {// 我是发起请求的人，头像点击对应接收请求的人
            holdView.img_thumb_left.setTag("" + mrb.receivedId);
        } else {
            holdView.img_thumb_left.setTag("" + mrb.userId);
        }

        // A Context that does not implement View.OnClickListener throws ClassCastException here.
        holdView.img_thumb_left.setOnClickListener((View.OnClickListener) mContext);

        // Only beans that refreshAdapter gave a date show the header.
        if (!TextUtils.isEmpty(mrb.date)) {
            holdView.txt_day.setVisibility(View.VISIBLE);
            holdView.txt_day.setText(mrb.date);
        } else {
            holdView.txt_day.setVisibility(View.GONE);
        }

        holdView.txt_nickname.setText(mrb.nickName);
        // Rows are recycled, so these four views are reset on every bind, and each branch below
        // hides what it does not need.
        holdView.txt_anniversary_date.setVisibility(View.GONE);
        holdView.txt_request_content.setVisibility(View.VISIBLE);
        holdView.txt_request_type.setVisibility(View.VISIBLE);
        holdView.lin_bottom.setVisibility(View.VISIBLE);

        // requestStatus: 0 待处理, 1 已接受, -1 已拒绝, -2 已取消, -3 对方取消; requestType: 0 伴侣, 1 闺蜜, 2 关注
        if (mrb.requestStatus == -3) {
            // When the other side cancelled, the row has no bottom bar or type line, only a
            // message chosen by type; types other than 0 and 2 get the close-friend wording.
            holdView.lin_bottom.setVisibility(View.GONE);
            holdView.txt_request_type.setVisibility(View.GONE);
            if (mrb.requestType == 0) {
                holdView.txt_request_content.setText(mContext.getString(R.string.my_circle_requests_act_canceled_partner));
            } else if (mrb.requestType == 2) {
                holdView.txt_request_content.setText(mContext.getString(R.string.my_circle_requests_act_canceled_follow));
            } else {
                holdView.txt_request_content.setText(mContext.getString(R.string.my_circle_requests_act_canceled_bff));
            }
            // Returns before the role checks, so txt_status and lin_operation keep the values from
            // the row's previous bind.
            return;
        }

        // The current user received this request, so the row shows its type, its note, and either
        // the buttons or a status.
        if (ShareFileUtils.getString("id", "").equals("" + mrb.receivedId)) {

            if (mrb.requestStatus == 0) {
                holdView.lin_operation.setVisibility(View.VISIBLE);
                holdView.txt_status.setVisibility(View.GONE);
                holdView.lin_refuse.setOnClickListener((View.OnClickListener) mContext);
                // The tag holds the row's index into the bean list, so the click handler can find
                // the request.
                holdView.lin_refuse.setTag(Integer.valueOf(postion));
                holdView.lin_accept.setOnClickListener((View.OnClickListener) mContext);
                holdView.lin_accept.setTag(Integer.valueOf(postion));
            } else {
                holdView.lin_operation.setVisibility(View.GONE);
                holdView.txt_status.setVisibility(View.VISIBLE);
                if (mrb.requestStatus == 1) {
                    holdView.txt_status.setText(mContext.getString(R.string.my_circle_requests_act_accepted));
                } else if (mrb.requestStatus == -1) {
                    holdView.txt_status.setText(mContext.getString(R.string.my_circle_requests_act_refused));
                } else if (mrb.requestStatus == -2) {
                    holdView.txt_status.setText(mContext.getString(R.string.my_circle_requests_act_canceled));
                } else {
                    // Any status other than 0, 1, -1, -2 and -3, such as 5, shows the out-of-date
                    // text.
                    holdView.txt_status.setText(mContext.getString(R.string.my_circle_requests_act_out_of_date));
                }
            }

            // Only partner requests show the anniversary line; other types leave it hidden by the
            // reset above.
            if (mrb.requestType == 0) {
                holdView.txt_request_type.setText(mContext.getString(R.string.my_circle_requests_act_partner_request));
                holdView.txt_anniversary_date.setVisibility(View.VISIBLE);
                if (null != mrb.anniversaryDate) {
                    // Dashes in the anniversary date become dots. If the date is null, the text is
                    // cleared.
                    holdView.txt_anniversary_date.setText(mContext.getString(R.string.my_circle_requests_act_anniversary) + " " + mrb.anniversaryDate.replaceAll("-", "."));
                } else {
                    holdView.txt_anniversary_date.setText("");
                }
            } else if (mrb.requestType == 1) {
                holdView.txt_request_type.setText(mContext.getString(R.string.my_circle_requests_act_bff_request));
            } else if (mrb.requestType == 2) {
                holdView.txt_request_type.setText(mContext.getString(R.string.my_circle_requests_act_follow_request));
            }

            // An empty or null note hides the content line.
            if (!TextUtils.isEmpty(mrb.requestComent)) {
                holdView.txt_request_content.setText(mrb.requestComent);
            } else {
                holdView.txt_request_content.setVisibility(View.GONE);
            }

        } else {
            // The current user is not the receiver, so only a result sentence is shown, with no
            // bottom bar or type line.
            holdView.lin_bottom.setVisibility(View.GONE);
            holdView.txt_request_type.setVisibility(View.GONE);

            // Only status 1 reads as accepted; every other status that reaches here, 0 and -2
            // included, gets the refused wording.
            if (mrb.requestStatus == 1) {
                if (mrb.requestType == 0) {
                    holdView.txt_request_content.setText(mContext.getString(R.string.my_circle_requests_act_partner_request_accepted));
                } else if (mrb.requestType == 2) {
                    holdView.txt_request_content.setText(mContext.getString(R.string.my_circle_requests_act_follow_request_accepted));
                } else {
                    holdView.txt_request_content.setText(mContext.getString(R.string.my_circle_requests_act_bff_request_accepted));
                }
            } else {
                if (mrb.requestType == 0) {
                    holdView.txt_request_content.setText(mContext.getString(R.string.my_circle_requests_act_partner_request_refused));
                } else if (mrb.requestType == 2) {
                    holdView.txt_request_content.setText(mContext.getString(R.string.my_circle_requests_act_follow_request_refused));
                } else {
                    holdView.txt_request_content.setText(mContext.getString(R.string.my_circle_requests_act_bff_request_refused));
                }
            }

        }
    }
}
