/*
 * Binds HelpActivity's views and click handlers. The constructor finds each required view in the
 * source, assigns it to the activity's field and wires debounced listeners that call
 * onNetworkCheck and onBackClicked. The two clicked views are kept so unbind can detach their
 * listeners after it nulls every view field. unbind can succeed only once per binding.
 */
package com.selvidor.modules.main.me.help;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class HelpActivity_ViewBinding implements Unbinder {
	private HelpActivity target;

	private View checkNetworkView;
	private View linBackView;

	public HelpActivity_ViewBinding(HelpActivity target) {
		// Searches from the window's decor view, so the activity's content view must already be
		// set when this runs.
		this(target, target.getWindow().getDecorView());
	}

	public HelpActivity_ViewBinding(final HelpActivity target, View source) {
		this.target = target;

		target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
		target.icon_iv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'icon_iv'", ImageView.class);
		target.network_title_tv = Utils.findRequiredViewAsType(source, R.id.network_title_tv, "field 'network_title_tv'", TextView.class);
		// Found first as a plain View because it serves both as a field and as a click source;
		// castView then checks that it is a TextView before the field is assigned.
		View view = Utils.findRequiredView(source, R.id.check_network_tv, "field 'check_network_tv' and method 'onNetworkCheck'");
		target.check_network_tv = Utils.castView(view, R.id.check_network_tv, "field 'check_network_tv'", TextView.class);
		checkNetworkView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onNetworkCheck();
			}
		});
		target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
		target.no_open_network_tips_ll = Utils.findRequiredViewAsType(source, R.id.no_open_network_tips_ll, "field 'no_open_network_tips_ll'", LinearLayout.class);
		// The back control has no field in the activity, so it is looked up only to attach the
		// click handler.
		view = Utils.findRequiredView(source, R.id.lin_back, "method 'onBackClicked'");
		linBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBackClicked();
			}
		});
	}

	@Override
	public void unbind() {
		HelpActivity target = this.target;
		// A second call finds target already null and throws, so each binding can be cleared only
		// once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.txt_title = null;
		target.icon_iv = null;
		target.network_title_tv = null;
		target.check_network_tv = null;
		target.content_tv = null;
		target.no_open_network_tips_ll = null;

		// Detaching the listeners drops the anonymous callbacks, which hold a reference to the
		// activity.
		checkNetworkView.setOnClickListener(null);
		checkNetworkView = null;
		linBackView.setOnClickListener(null);
		linBackView = null;
	}
}
