/*
 * Connects a GuideDialogFragment to its inflated layout with Butter Knife. The constructor looks
 * up the recycler view and the two text views and stores them in the fragment's fields. It also
 * routes clicks on start_tv and skip_tv to the fragment's start and onSkip methods. unbind undoes
 * this once, clearing the fields and listeners, and a second call throws.
 */
package com.selvidor.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class GuideDialogFragment_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, and that null is how a repeated unbind is detected.
	 */
	private GuideDialogFragment target;
	private View startTvView;
	private View skipTvView;

	public GuideDialogFragment_ViewBinding(GuideDialogFragment target, View source) {
		this.target = target;

		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
		View view;
		// The required lookup throws an error naming the field and method if the layout lacks
		// start_tv, so a missing id shows up at bind time rather than on the first click.
		view = Utils.findRequiredView(source, R.id.start_tv, "field 'start_tv' and method 'start'");
		target.start_tv = Utils.castView(view, R.id.start_tv, "field 'start_tv'", TextView.class);
		startTvView = view;
		// The debouncing listener drops a second click that arrives before the first has been
		// handled, so a double tap calls start once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.start();
			}
		});
		view = Utils.findRequiredView(source, R.id.skip_tv, "field 'skip_tv' and method 'onSkip'");
		target.skip_tv = Utils.castView(view, R.id.skip_tv, "field 'skip_tv'", TextView.class);
		skipTvView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onSkip();
			}
		});
	}

	@Override
	public void unbind() {
		GuideDialogFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
		target.start_tv = null;
		target.skip_tv = null;

		// The clickable views are kept apart from the target's fields, so their listeners can
		// still be detached after those fields are nulled above.
		startTvView.setOnClickListener(null);
		startTvView = null;
		skipTvView.setOnClickListener(null);
		skipTvView = null;
	}
}
