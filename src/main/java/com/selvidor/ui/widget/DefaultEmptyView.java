/*
 * Empty-state placeholder made of one image and one line of text, picked by an integer key from a
 * table of presets. The key comes from the first DefaultEmptyView XML attribute at construction or
 * from initView(int). The key -1, or any key absent from the table, blanks both views. Chainable
 * setters can then override the image, text or click handlers directly.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvidor.R;
import com.selvidor.utils.StringUtils;

public class DefaultEmptyView extends RelativeLayout {

    /**
     * Preset keys from 0 to 20. The _HIDE variants reuse the text of their non-hidden counterpart
     * but use the telescope image.
     */
    public static final int EMPTY_FOLLOW_LIST = 0;
    public static final int EMPTY_FANS_LIST_ME = 1;
    public static final int EMPTY_WORLD_WALKING = 2;
    public static final int EMPTY_WINK_LIST_ME = 3;
    public static final int EMPTY_VISIT_LIST = 4;
    public static final int EMPTY_CHAT_LIST = 5;
    public static final int EMPTY_NEARBY = 6;
    public static final int EMPTY_NOTICE = 7;
    public static final int EMPTY_FAVORITE = 8;
    public static final int EMPTY_STICKER = 9;
    public static final int EMPTY_SEARCH_FRIEND = 10;
    public static final int EMPTY_MOMENT_HIDE = 11;
    public static final int EMPTY_TAG_LIST = 12;
    public static final int EMPTY_TAG_INFO = 13;
    public static final int EMPTY_LIVE_LIST = 14;

    public static final int EMPTY_FANS_LIST_HER = 15;

    public static final int EMPTY_WINK_LIST_HER = 16;

    public static final int EMPTY_FANS_LIST_ME_HIDE = 17;
    public static final int EMPTY_FANS_LIST_HER_HIDE = 18;
    public final static int EMPTY_WINK_LIST_ME_HIDE = 19;
    public final static int EMPTY_WINK_LIST_HER_HIDE = 20;

    /**
     * Same value as the unset default of mEmptyName, which initView() treats as "show nothing".
     */
    public static final int EMPTY_NULL = -1;

    private ImageView img_default_empty;
    private TextView txt_default_empty;
    /**
     * Current preset key, -1 until one is given.
     */
    private int mEmptyName = -1;

    /**
     * Built per instance by an initializer block of an anonymous subclass. getResources() works
     * here because field initializers run after the View superclass constructor. Texts are
     * resolved to Strings once, when the table is built.
     */
    public SparseArray<DefaultEmptyViewBean> defaultEmptyViewArr = new SparseArray<DefaultEmptyViewBean>() {
        {
            put(EMPTY_FOLLOW_LIST, new DefaultEmptyViewBean(EMPTY_FOLLOW_LIST, R.mipmap.bg_default_follower, getResources().getString(R.string.fllow_here)));

            put(EMPTY_FANS_LIST_HER, new DefaultEmptyViewBean(EMPTY_FANS_LIST_HER, R.mipmap.blank_pic_window, getResources().getString(R.string.here_is_a_desert)));
            put(EMPTY_FANS_LIST_ME, new DefaultEmptyViewBean(EMPTY_FANS_LIST_ME, R.mipmap.blank_pic_window, getResources().getString(R.string.relationship_fans_emtpy)));

            put(EMPTY_FANS_LIST_HER_HIDE, new DefaultEmptyViewBean(EMPTY_FANS_LIST_HER_HIDE, R.mipmap.blank_pic_telescope, getResources().getString(R.string.here_is_a_desert)));
            put(EMPTY_FANS_LIST_ME_HIDE, new DefaultEmptyViewBean(EMPTY_FANS_LIST_ME_HIDE, R.mipmap.blank_pic_telescope, getResources().getString(R.string.relationship_fans_emtpy)));

            put(EMPTY_WORLD_WALKING, new DefaultEmptyViewBean(EMPTY_WORLD_WALKING, R.mipmap.bg_default_world, getResources().getString(R.string.world_result_activity_default)));

            put(EMPTY_WINK_LIST_ME, new DefaultEmptyViewBean(EMPTY_WINK_LIST_ME, R.mipmap.blank_pic_window, getResources().getString(R.string.default_info_winklist)));
            put(EMPTY_WINK_LIST_HER, new DefaultEmptyViewBean(EMPTY_WINK_LIST_HER, R.mipmap.blank_pic_window, getResources().getString(R.string.default_info_winklist1)));

            put(EMPTY_WINK_LIST_ME_HIDE, new DefaultEmptyViewBean(EMPTY_WINK_LIST_ME_HIDE, R.mipmap.blank_pic_telescope, getResources().getString(R.string.default_info_winklist)));
            put(EMPTY_WINK_LIST_HER_HIDE, new DefaultEmptyViewBean(EMPTY_WINK_LIST_HER_HIDE, R.mipmap.blank_pic_telescope, getResources().getString(R.string.default_info_winklist1)));

            put(EMPTY_VISIT_LIST, new DefaultEmptyViewBean(EMPTY_VISIT_LIST, R.mipmap.bg_default_visit, getResources().getString(R.string.default_info_whoseenme)));
            put(EMPTY_CHAT_LIST, new DefaultEmptyViewBean(EMPTY_CHAT_LIST, R.mipmap.bg_default_msg, getResources().getString(R.string.default_info_messages)));
            put(EMPTY_NEARBY, new DefaultEmptyViewBean(EMPTY_NEARBY, R.mipmap.bg_default_filter, getResources().getString(R.string.default_empty_txt_nearby)));
            put(EMPTY_NOTICE, new DefaultEmptyViewBean(EMPTY_NOTICE, R.mipmap.bg_default_notification, getResources().getString(R.string.nitification_moment)));
            put(EMPTY_FAVORITE, new DefaultEmptyViewBean(EMPTY_FAVORITE, R.mipmap.bg_default_sticker2, getResources().getString(R.string.favorite_list_empty)));
            put(EMPTY_STICKER, new DefaultEmptyViewBean(EMPTY_STICKER, R.mipmap.bg_default_sticker, getResources().getString(R.string.my_purchased_default)));
            put(EMPTY_SEARCH_FRIEND, new DefaultEmptyViewBean(EMPTY_SEARCH_FRIEND, R.mipmap.bg_default_searchfrd, getResources().getString(R.string.search_activity_result_empty)));
            put(EMPTY_MOMENT_HIDE, new DefaultEmptyViewBean(EMPTY_MOMENT_HIDE, R.mipmap.bg_default_block, getResources().getString(R.string.default_info_myblockusermoments)));
            put(EMPTY_TAG_LIST, new DefaultEmptyViewBean(EMPTY_TAG_LIST, R.mipmap.bg_default_tags, getResources().getString(R.string.search_tags_activity_result_empty)));
            put(EMPTY_TAG_INFO, new DefaultEmptyViewBean(EMPTY_TAG_INFO, R.mipmap.bg_default_tags, getResources().getString(R.string.topic_main_page_default_tip)));
            put(EMPTY_LIVE_LIST, new DefaultEmptyViewBean(EMPTY_LIVE_LIST, R.mipmap.bg_default_live, getResources().getString(R.string.no_live_streams)));
        }
    };


    /**
     * One preset: the drawable resource id and the already-resolved text to show.
     */
    static class DefaultEmptyViewBean {
        int id;
        int res;
        String text;

        public DefaultEmptyViewBean(int id, int res, String text) {
            this.id = id;
            this.res = res;
            this.text = text;
        }
    }

    private final Context mContext;

    public DefaultEmptyView(Context context) {
        this(context, null);
    }

    public DefaultEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // Index 0 is the first attribute in the DefaultEmptyView styleable. When the attribute is
        // absent, the key stays -1.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DefaultEmptyView);
        mEmptyName = a.getInt(0, -1);
        // TypedArray must be recycled after reading so it can be reused.
        a.recycle();

        // init() must run before initView(), which writes into the views that init() looks up. The
        // preset table already exists because field initializers ran before this body.
        init();

        initView();

    }

    private void init() {
        inflate(mContext, R.layout.default_empty_view, this);
        img_default_empty = findViewById(R.id.img_default_empty);
        txt_default_empty = findViewById(R.id.txt_default_empty);
        // Even with a null listener this marks the view clickable, so taps on the placeholder are
        // consumed rather than reaching views behind it.
        setOnClickListener(null);

    }

    private DefaultEmptyView initView() {
        // The key -1 blanks both views.
        if (mEmptyName == -1) {
            clearView();
            return this;
        }

        // SparseArray returns null for a key with no entry, for example 21, which the next check
        // turns into a blank view.
        DefaultEmptyViewBean bean = defaultEmptyViewArr.get(mEmptyName);
        if (bean == null) {
            clearView();
            return this;
        }

        img_default_empty.setImageResource(bean.res);
        txt_default_empty.setText(bean.text);

        return this;
    }

    private void clearView() {
        img_default_empty.setImageDrawable(null);
        txt_default_empty.setText("");
    }

    /**
     * Stores the key so getEmptyName() reports it, then applies it. For example,
     * initView(EMPTY_CHAT_LIST) shows the message image and text, while initView(99) clears both
     * views.
     */
    public DefaultEmptyView initView(int emptyName) {
        mEmptyName = emptyName;
        return initView();
    }


    public int getEmptyName() {
        return mEmptyName;
    }

    /**
     * Overrides only the image and leaves mEmptyName unchanged, so a later initView(int) replaces
     * this image.
     */
    public DefaultEmptyView setImageResource(int resId) {
        img_default_empty.setImageResource(resId);
        return this;
    }

    /**
     * Overrides only the text. A later initView(int) replaces it.
     */
    public DefaultEmptyView setText(CharSequence text) {
        txt_default_empty.setText(text);
        return this;
    }

    /**
     * Click handlers are set on the inner image or text view, not on the placeholder itself.
     */
    public DefaultEmptyView setImageClickListener(OnClickListener listener) {
        img_default_empty.setOnClickListener(listener);
        return this;
    }

    public DefaultEmptyView setTextClickListener(OnClickListener listener) {
        txt_default_empty.setOnClickListener(listener);
        return this;
    }

    private static String getString(int id) {
        return StringUtils.getString(id);
    }

}
