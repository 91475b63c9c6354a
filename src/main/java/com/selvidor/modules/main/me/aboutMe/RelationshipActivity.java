/*
 * Shows three switchable lists of the signed-in user's relationships (following, friends, fans) in
 * tabs over a ViewPager, with a title that shows the count for the selected tab. Each tab is a
 * FollowingAndFansFragment configured through its argument bundle, and each has a matching
 * listener that reports its list total back here. The totals are stored in fields so the title can
 * be rebuilt whenever the tab changes. An exposure event is sent to KafkaAnalytics each time a tab
 * becomes selected, and once at startup for the following tab.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.selvidor.R;
import com.selvidor.analytics.kafka.KafkaAnalytics;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.bean.analytics.PageInfo;
import com.selvidor.utils.UserUtils;
import com.selvidor.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import video.com.relavideolibrary.Utils.DensityUtils;

/**
 * 关注 + 好友 + 粉丝
 */
public class RelationshipActivity extends BaseActivity {

    /**
     * 关注
     **/
    public static final int TYPE_FOLLOW = 0;
    /**
     * 好友
     **/
    public static final int TYPE_FRIEND = 1;
    /**
     * 粉丝
     **/
    public static final int TYPE_FANS = 2;

    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.lin_more)
    LinearLayout lin_more;

    /**
     * Last totals reported by each tab's fragment, starting at 0; the tab listener reads them so
     * the title is right even when a fragment reported while its tab was not selected.
     */
    private int followTotal;//关注列表总数
    private int friendTotal;//好友列表总数
    private int fansTotal;//粉丝列表总数

    /**
     * Pager index to open on; 0, 1 and 2 match the TYPE_ constants and the order of the fragments
     * built in initTab.
     */
    private int mType = TYPE_FOLLOW;

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    @OnClick(R.id.lin_back)
    void back() {
        this.finish();
    }

    /**
     * The type is used directly as the starting pager index, so it should be one of the TYPE_
     * constants; no from_page extras are added here, so those analytics fields stay null for this
     * entry point.
     */
    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, RelationshipActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private String from_page, from_page_id;
    private PageInfo pageInfo = new PageInfo();
    /**
     * The page id is generated once per activity instance, so every exposure logged while
     * switching tabs shares it.
     */
    private String page = "", pageId = Utils.getPageId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relationship);
        ButterKnife.bind(this);
        lin_more.setVisibility(View.GONE);
        if (getIntent() != null) {
            Intent intent = getIntent();
            // A missing "type" extra falls back to the following tab.
            mType = intent.getIntExtra("type", TYPE_FOLLOW);
            from_page = intent.getStringExtra("from_page");
            from_page_id = intent.getStringExtra("from_page_id");
        }
        initTab();
        // For types 1 and 2, setCurrentItem moves the pager and the linked TabLayout selects that
        // tab, which logs exposure through onTabSelected; page 0 is already current, so no
        // selection event fires and it has to be logged here.
        if (mType == TYPE_FOLLOW) exposureAnalytics(mType);
    }

    /**
     * Fills pageInfo for the tab at this position and sends one "exposure" event; the extra map is
     * empty except on the fans tab.
     */
    private void exposureAnalytics(int position) {
        initAnalytics(position);
        Map<String, Object> otherInfoMap = new HashMap<>();
        if (position == 2) otherInfoMap.put("received_id", UserUtils.getMyUserId());
        KafkaAnalytics.getInstance().addLog(pageInfo, "exposure", otherInfoMap);
    }

    /**
     * Any position other than 0 or 1 is treated as the fans page; the same pageInfo object is
     * overwritten on every call.
     */
    private void initAnalytics(int position) {
        pageInfo.fromPage = from_page;
        if (position == 0) {
            page = "my.follow";
        } else if (position == 1) {
            page = "my.friend";
        } else {
            page = "my.fans";
        }
        pageInfo.page = page;
        pageInfo.pageId = pageId;
        pageInfo.fromPageId = from_page_id;
    }

    /**
     * 初始化tab
     */
    private void initTab() {
        final String[] titles = {getString(R.string.follow), getString(R.string.me_activity_friends), getString(R.string.userinfo_activity_left_fans)};
        final List<Fragment> fragments = new ArrayList<>();
        // Kept parallel to fragments: the listener at index i belongs to the fragment at index i,
        // and instantiateItem pairs them by position.
        final List<FollowingAndFansFragment.RelationshipListener> listeners = new ArrayList<>();
        // 关注
        FollowingAndFansFragment followingAndFansFragment = new FollowingAndFansFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "following");
        bundle.putString("from_page", from_page);
        bundle.putString("from_page_id", from_page_id);
        followingAndFansFragment.setArguments(bundle);
        fragments.add(followingAndFansFragment);
        listeners.add(new FollowingAndFansFragment.RelationshipListener() {
            @Override
            public void total(int total) {
                // The total is always stored, but the title only changes if this tab is showing;
                // for example, a total of 1 shows "1" plus the singular follow string, and 2 or
                // more uses the plural one.
                followTotal = total;
                if (tab_layout.getSelectedTabPosition() == 0) {
                    if (total <= 1)
                        txt_title.setText(total + TheLApp.context.getResources().getString(R.string.friends_activity_follow_odd));
                    else
                        txt_title.setText(total + TheLApp.context.getResources().getString(R.string.friends_activity_follow_even));
                }
            }
        });
        //好友
        FollowingAndFansFragment friendsFragment = new FollowingAndFansFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("from_page", from_page);
        bundle1.putString("from_page_id", from_page_id);
        bundle1.putString("type", "friend");
        friendsFragment.setArguments(bundle1);
        fragments.add(friendsFragment);
        listeners.add(new FollowingAndFansFragment.RelationshipListener() {
            @Override
            public void total(int total) {
                // Same pattern as the follow tab, using the friends strings and the position 1
                // check.
                friendTotal = total;
                if (tab_layout.getSelectedTabPosition() == 1) {
                    if (total <= 1)
                        txt_title.setText(friendTotal + RelationshipActivity.this.getString(R.string.friends_activity_friends_odd));
                    else
                        txt_title.setText(friendTotal + RelationshipActivity.this.getString(R.string.friends_activity_friends_even));
                }
            }
        });
        // 粉丝
        FollowingAndFansFragment fansFragment = new FollowingAndFansFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "fans");
        bundle2.putString("from_page", from_page);
        bundle2.putString("from_page_id", from_page_id);
        fansFragment.setArguments(bundle2);
        fragments.add(fansFragment);
        listeners.add(new FollowingAndFansFragment.RelationshipListener() {
            @Override
            public void total(int total) {
                // Same pattern for fans, at position 2.
                fansTotal = total;
                if (tab_layout.getSelectedTabPosition() == 2) {
                    if (total <= 1)
                        txt_title.setText(total + TheLApp.context.getResources().getString(R.string.friends_activity_fans_odd));
                    else
                        txt_title.setText(total + TheLApp.context.getResources().getString(R.string.friends_activity_fans_even));
                }
            }
        });

        // Pages come from the prebuilt list, so getCount is always 3 and the positions line up
        // with titles and listeners.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super.instantiateItem can return a fragment the FragmentManager already holds,
                // for example after recreation, so the listener is attached here on every call
                // rather than once when the fragment is built.
                FollowingAndFansFragment fragment = (FollowingAndFansFragment) super.instantiateItem(container, position);
                fragment.setRelationshipListener(listeners.get(position));
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        viewPager.setAdapter(adapter);
        // A limit of 3 covers both neighbours of any page, so all three fragments stay alive and
        // keep reporting totals.
        viewPager.setOffscreenPageLimit(3);

        // setTabWidth only posts its work, so it runs after setupWithViewPager below has created
        // the tab views it resizes.
        setTabWidth(tab_layout, DensityUtils.dp2px(35.0F));
        tab_layout.setupWithViewPager(viewPager);// 将TabLayout和ViewPager进行关联，让两者联动起来

        tab_layout.setInlineLabel(false);
        tab_layout.setUnboundedRipple(false);
        tab_layout.setTabsFromPagerAdapter(adapter);
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Logs exposure first, then redraws the title from the stored total, because the
                // fragment's listener may have fired while another tab was selected.
                exposureAnalytics(tab.getPosition());
                switch (tab.getPosition()) {
                    case 0:
                        if (followTotal <= 1)
                            txt_title.setText(followTotal + TheLApp.context.getResources().getString(R.string.friends_activity_follow_odd));
                        else
                            txt_title.setText(followTotal + TheLApp.context.getResources().getString(R.string.friends_activity_follow_even));
                        break;
                    case 1:
                        if (friendTotal <= 1)
                            txt_title.setText(friendTotal + RelationshipActivity.this.getString(R.string.friends_activity_friends_odd));
                        else
                            txt_title.setText(friendTotal + RelationshipActivity.this.getString(R.string.friends_activity_friends_even));
                        break;
                    case 2:
                        if (fansTotal <= 1)
                            txt_title.setText(fansTotal + TheLApp.context.getResources().getString(R.string.friends_activity_fans_odd));
                        else
                            txt_title.setText(fansTotal + TheLApp.context.getResources().getString(R.string.friends_activity_fans_even));
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Must come after the adapter and tab listener are in place so that a non-zero start tab
        // triggers onTabSelected.
        viewPager.setCurrentItem(mType);
    }

    /**
     * 设置tablayout的宽度
     *
     * @param tabLayout
     * @param rightMargin
     */
    private void setTabWidth(TabLayout tabLayout, int rightMargin) {
        // Posted to the view's message queue so the tab strip and its TabViews exist and may
        // already be laid out when the widths are read.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first child of the TabLayout is taken as the strip holding one TabView
                    // per tab, in tab order.
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        TabLayout.TabView tabView = (TabLayout.TabView) mTabStrip.getChildAt(i);

                        // Long-press and an empty tooltip stop the label popup on long-press;
                        // setTooltipText needs API 26, hence the version check.
                        tabView.setLongClickable(false);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            tabView.setTooltipText("");
                        }

                        //拿到tabView中的TextView的宽
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽
                        int width = mTextView.getWidth();
                        // Before the first layout the width is 0, so the label is measured with
                        // UNSPECIFIED specs (0, 0) to get its natural text width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //测量tabView控件，并重新设置宽度给tab(它的父类)，并支持外边距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Each tab is made exactly as wide as its label, with the given margin on
                        // both sides, so tabs sit 2 × 35 dp apart.
                        params.width = width;
                        params.leftMargin = rightMargin;
                        params.rightMargin = rightMargin;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
