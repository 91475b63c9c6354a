/*
 * Screen for sending a partner or close-friend request to a contact. initIntent reads the request
 * type and contact and sets the title. initUi then fills the avatars, background and hint from
 * that contact, so it must run after initIntent. For the partner type, the user can pick an
 * anniversary date, shown as days elapsed. Send posts the type, contact id, date and message, and
 * on success flags the circle screen for refresh and closes.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvidor.R;
import com.selvidor.base.BaseActivity;
import com.selvidor.bean.ContactBean;
import com.selvidor.bean.me.MyCircleActivity;
import com.selvidor.bean.me.MyCircleRequestListBean;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.utils.AppInit;
import com.selvidor.utils.DateUtils;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.UserUtils;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;

public class SendCircleRequestActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_date)
    TextView txtDate;
    @BindView(R.id.rel_anniversary)
    RelativeLayout relAnniversary;
    @BindView(R.id.edt_say_something)
    EditText edtSaySomething;
    @BindView(R.id.txt_limit)
    TextView txtLimit;
    @BindView(R.id.mask)
    TextView mask;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.lin_back)
    LinearLayout linBack;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.lin_more)
    LinearLayout linMore;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.avatar_area_left)
    RelativeLayout avatarAreaLeft;
    @BindView(R.id.img_avatar_left)
    SimpleDraweeView imgAvatarLeft;
    @BindView(R.id.img_avatar_right)
    SimpleDraweeView imgAvatarRight;
    @BindView(R.id.avatar_area_right)
    RelativeLayout avatarAreaRight;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.img_background)
    SimpleDraweeView imgBackground;

    private DialogUtil dialogUtils;
    /**
     * Defaults to the current time, so if no date is picked the request carries today's date,
     * matching the initial "1 day" label.
     */
    private Calendar anniversaryCal = Calendar.getInstance();
    private ContactBean contact;
    /**
     * "0" selects the partner path with the anniversary row; any other value uses the other title
     * and hides the row.
     */
    private String requesType;
    private TextWatcher textWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_circle_request_layout);
        ButterKnife.bind(this);
        dialogUtils = new DialogUtil();
        initIntent();
        initUi();
        setListener();
    }

    private void setListener() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows how many of 100 characters remain, e.g. 37 typed gives "63"; the toast
                // repeats on each change while the length is 100 or more.
                txtLimit.setText((100 - s.length()) + "");
                if (s.length() >= 100) {
                    DialogUtil.showToastShort(SendCircleRequestActivity.this, String.format(getString(R.string.info_words_length_limit), 100));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        edtSaySomething.addTextChangedListener(textWatcher);
    }

    private void initUi() {
        // Own avatar comes from the stored "avatar" preference on the right and the contact's
        // avatar on the left, both requested at 250x250.
        imgAvatarRight.setImageURI(Uri.parse(ImageUtils.buildNetPictureUrl(ShareFileUtils.getString("avatar", ""), 250, 250)));
        imgAvatarLeft.setImageURI(Uri.parse(ImageUtils.buildNetPictureUrl(contact.avatar, 250, 250)));
        // The background is requested at full screen width and the height of the bg_height
        // dimension.
        imgBackground.setImageURI(Uri.parse(ImageUtils.buildNetPictureUrl(contact.bgImage, AppInit.displayMetrics.widthPixels, getResources().getDimension(R.dimen.bg_height))));
        edtSaySomething.setHint(String.format(getString(R.string.send_circle_request_act_hint), contact.nickName));
        txtDate.setText(1 + getString(R.string.my_circle_activity_day_odd));
    }

    private void initIntent() {
        Intent intent = getIntent();
        requesType = intent.getStringExtra("requestType");
        // The caller must pass requestType; without it this call throws.
        if (requesType.equals("0")) {
            txtTitle.setText(getString(R.string.send_circle_request_act_title_partner));
            relAnniversary.setVisibility(View.VISIBLE);
        } else {
            txtTitle.setText(getString(R.string.send_circle_request_act_title_bbf));
            relAnniversary.setVisibility(View.GONE);
        }
        this.contact = (ContactBean) intent.getSerializableExtra("contact");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick(R.id.rel_anniversary)
    public void onRelAnniversaryClicked() {
        // The picker range runs from 100 years ago up to now, so future dates cannot be chosen.
        Calendar maxCal = Calendar.getInstance();

        Calendar minCal = Calendar.getInstance();
        int minYear = minCal.get(Calendar.YEAR) - 100;
        minCal.set(Calendar.YEAR, minYear);

        dialogUtils.showDatePicker(this, getString(R.string.send_circle_request_pick_date_title), anniversaryCal, minCal.getTimeInMillis(), maxCal.getTimeInMillis(), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtils.closeDialog();
                // The clicked view's tag carries the DatePicker whose values are read back.
                DatePicker picker = (DatePicker) v.getTag();

                // set() keeps the time of day already in anniversaryCal, so the elapsed-day count
                // below depends on that time as well as on the picked date.
                anniversaryCal.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                int days = getDays(anniversaryCal);
                // One day uses the singular string, and any other count uses the plural one.
                if (days == 1) {
                    txtDate.setText(1 + getString(R.string.my_circle_activity_day_odd));
                } else {
                    txtDate.setText(days + getString(R.string.my_circle_activity_day_even));
                }
            }
        });
    }

    //根据日期计算到今天已过去的天数
    private int getDays(Calendar anniversaryCal) {
        // Whole days, truncated: a date 3 days and 5 hours back gives 3. The divisor, 86,400,000
        // ms, fits in an int.
        int days = (int) ((new Date().getTime() - anniversaryCal.getTimeInMillis()) / (24 * 60 * 60 * 1000));
        if (days == 0) {//如果在同一天开始，记为第一天
            days = days + 1;
        }
        return days;
    }

    @OnClick(R.id.btn_send)
    public void onBtnSendClicked() {
        // Sending proceeds only when UserUtils.isVerifyCell() returns true; otherwise the tap does
        // nothing here.
        if (UserUtils.isVerifyCell()) {
            showLoading();
            // The anniversary is sent as a zero-padded year-month-day string, even for requests
            // whose date row was hidden.
            RequestBusiness.getInstance().sendCircleRequest(requesType, contact.userId, DateUtils.getFormatTimeFromMillis(anniversaryCal.getTimeInMillis(), "yyyy-MM-dd"), edtSaySomething.getText().toString())
                    .onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InterceptorSubscribe<MyCircleRequestListBean>() {
                @Override
                public void onNext(MyCircleRequestListBean bean) {
                    super.onNext(bean);
                    // The bean is handled only when the inherited hasErrorCode flag is false after
                    // super.onNext has run.
                    if (!hasErrorCode) {
                        getRequestResult(bean);
                    }
                }

                @Override
                public void onComplete() {
                    closeLoading();
                }
            });

        }
    }

    //处理网络请求返回的数据
    private void getRequestResult(MyCircleRequestListBean bean) {
        // A static flag tells MyCircleActivity to reload its data.
        MyCircleActivity.needRefresh = true;
        finish();
    }

    @OnClick(R.id.lin_back)
    public void onLinBackClicked() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit path, including back and a successful send, hides the soft keyboard after
        // finishing.
        ViewUtils.hideSoftInput(SendCircleRequestActivity.this, edtSaySomething);
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
