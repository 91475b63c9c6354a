/*
 * Shows transaction records on two swipeable pages: page 0 lists "incoming" records and page 1
 * lists "outgoing" records, and each page is a RechargeRecordFragment built from its tag. Two
 * header tabs mirror the pager. A swipe reaches setTabStatus through the page listener. A tab tap
 * either switches pages through setTabStatus or, when that tab is already current, asks its
 * fragment to scroll to the top. currentTab holds which page the header shows, so the tap handler
 * and setTabStatus must keep it in step with the pager.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvidor.R;
import com.selvidor.base.BaseActivity;
import com.selvidor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RechargeRecordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.lin_back)
    LinearLayout lin_back;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.rel_hot)
    RelativeLayout rel_hot;
    @BindView(R.id.rel_new)
    RelativeLayout rel_new;
    @BindView(R.id.txt_hot_tab)
    TextView txt_hot_tab;
    @BindView(R.id.txt_new_tab)
    TextView txt_new_tab;
    @BindView(R.id.img_hot_buttomline)
    ImageView img_hot_buttomline;
    @BindView(R.id.img_new_buttomline)
    ImageView img_new_buttomline;
    @BindView(R.id.lin_more)
    LinearLayout lin_more;

    /**
     * Reads its pages from list, so the order of list is the order of the pages.
     */
    private MyViewPagerAdapter adapter;
    /**
     * Index of the selected tab, 0 or 1, matching the pager's first page at start; initView does
     * not call setTabStatus, so until the first page change the tab styling comes from the layout.
     */
    private int currentTab = 0;

    private RechargeRecordFragment rechargeFragment;
    private RechargeRecordFragment consumeFragment;
    /**
     * Page order is index 0 for recharge and index 1 for consume; getFragments fills it once and
     * the adapter reads it.
     */
    private List<RechargeRecordFragment> list = new ArrayList<>();
    /**
     * Passed to a fragment as its tag argument, which the fragment sends with its record request
     * and uses to pick its empty-list text; getFragments also looks fragments up under these
     * strings.
     */
    public static final String TAG_RECHARGE = "incoming";
    public static final String TAG_CONSUME = "outgoing";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        txt_title.setText(R.string.recharge_and_consume_title);
        txt_hot_tab.setText(R.string.recharge_title);
        txt_new_tab.setText(R.string.consume_title);
        lin_back.setOnClickListener(this);
        rel_hot.setOnClickListener(this);
        rel_new.setOnClickListener(this);
        // INVISIBLE rather than GONE, so the hidden header area still keeps its space in the
        // layout.
        lin_more.setVisibility(View.INVISIBLE);
        // getFragments has to run before the adapter serves any page, because it fills list and
        // also returns the manager the adapter needs.
        adapter = new MyViewPagerAdapter(getFragments());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab styling and currentTab in step when the user swipes between pages.
                setTabStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity directly, and returning true skips the default key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reuses any fragment the support fragment manager already holds under TAG_RECHARGE or
     * TAG_CONSUME and creates new ones otherwise. Appends both to list and returns the manager.
     * Each call appends two more entries, so it runs once per activity.
     */
    private FragmentManager getFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        rechargeFragment = (RechargeRecordFragment) fragmentManager.findFragmentByTag(TAG_RECHARGE);
        if (rechargeFragment == null) {
            rechargeFragment = RechargeRecordFragment.newInstance(TAG_RECHARGE);
        }
        consumeFragment = (RechargeRecordFragment) fragmentManager.findFragmentByTag(TAG_CONSUME);
        if (consumeFragment == null) {
            consumeFragment = RechargeRecordFragment.newInstance(TAG_CONSUME);
        }

        Collections.addAll(list, rechargeFragment, consumeFragment);
        return fragmentManager;
    }

    /**
     * Serves pages straight from list, so getCount is 2 after getFragments, and getItem(1) returns
     * the consume fragment.
     */
    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public RechargeRecordFragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    /**
     * Stores position as currentTab, gives the chosen tab the underline, green colour and bold
     * face, gives the other tab grey normal text, and moves the pager to that page. A position
     * other than 0 or 1 only updates currentTab.
     */
    public void setTabStatus(int position) {
        currentTab = position;
        switch (position) {
            case 0:
                img_hot_buttomline.setVisibility(View.VISIBLE);
                img_new_buttomline.setVisibility(View.INVISIBLE);
                txt_hot_tab.setTextColor(getResources().getColor(R.color.text_color_green));
                txt_new_tab.setTextColor(getResources().getColor(R.color.text_color_gray));
                txt_hot_tab.setTypeface(null, Typeface.BOLD);
                txt_new_tab.setTypeface(null, Typeface.NORMAL);
                viewPager.setCurrentItem(0);
                break;
            case 1:
                img_hot_buttomline.setVisibility(View.INVISIBLE);
                img_new_buttomline.setVisibility(View.VISIBLE);
                txt_hot_tab.setTextColor(getResources().getColor(R.color.text_color_gray));
                txt_new_tab.setTextColor(getResources().getColor(R.color.text_color_green));
                txt_hot_tab.setTypeface(null, Typeface.NORMAL);
                txt_new_tab.setTypeface(null, Typeface.BOLD);
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                // Passes the tapped view and 2000 to the view helper before finishing.
                ViewUtils.preventViewMultipleClick(v, 2000);
                finish();
                break;
            case R.id.rel_hot:
                // Tapping the recharge tab while page 1 shows switches to page 0. Tapping it while
                // page 0 already shows (currentTab 0) scrolls the recharge list to the top
                // instead.
                if (currentTab == 1) {
                    currentTab = 0;
                    setTabStatus(currentTab);
                } else {
                    if (rechargeFragment != null) {
                        rechargeFragment.scrollToTop();
                    }
                }
                break;
            case R.id.rel_new:
                // Mirrors the recharge case: switches to page 1 from page 0, and otherwise scrolls
                // the consume list to the top.
                if (currentTab == 0) {
                    currentTab = 1;
                    setTabStatus(currentTab);
                } else {
                    if (consumeFragment != null) {
                        consumeFragment.scrollToTop();
                    }

                }
                break;
            default:
                break;
        }
    }


}
