/*
 * Connects SearchMyFriendsActivity's view fields to views in the given source and routes clicks on
 * two of them to its handler methods. The constructor looks up each view by id and fails if a
 * required view is missing or has the wrong type. It keeps the two clicked views so that unbind
 * can detach their listeners. unbind clears every field it set and can succeed only once.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;
import com.selvidor.ui.CommonSearchLayout;

public class SearchMyFriendsActivity_ViewBinding implements Unbinder {
    private SearchMyFriendsActivity target;

    private View noMatchTipClick;
    private View relSearchResultClick;

    public SearchMyFriendsActivity_ViewBinding(SearchMyFriendsActivity target) {
        // With no source view given, lookups run against the activity window's decor view, which
        // covers the whole window.
        this(target, target.getWindow().getDecorView());
    }

    public SearchMyFriendsActivity_ViewBinding(final SearchMyFriendsActivity target, View source) {
        this.target = target;

        target.searchRecyclerview = Utils.findRequiredViewAsType(source, R.id.search_recyclerview, "field 'searchRecyclerview'", RecyclerView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.no_match_tip, "field 'noMatchTip' and method 'noMatchTip'");
        target.noMatchTip = Utils.castView(view, R.id.no_match_tip, "field 'noMatchTip'", LinearLayout.class);
        noMatchTipClick = view;
        // DebouncingOnClickListener ignores rapid repeated clicks, so each burst of taps calls the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.noMatchTip();
            }
        });
        view = Utils.findRequiredView(source, R.id.rel_search_result, "field 'relSearchResult' and method 'onClickSearchResult'");
        target.relSearchResult = Utils.castView(view, R.id.rel_search_result, "field 'relSearchResult'", RelativeLayout.class);
        relSearchResultClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickSearchResult();
            }
        });
        target.common_search_layout = Utils.findRequiredViewAsType(source, R.id.common_search_layout, "field 'common_search_layout'", CommonSearchLayout.class);
    }

    @Override
    public void unbind() {
        SearchMyFriendsActivity target = this.target;
        // A second unbind throws, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchRecyclerview = null;
        target.img = null;
        target.noMatchTip = null;
        target.relSearchResult = null;
        target.common_search_layout = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // hold target.
        noMatchTipClick.setOnClickListener(null);
        noMatchTipClick = null;
        relSearchResultClick.setOnClickListener(null);
        relSearchResultClick = null;
    }
}
