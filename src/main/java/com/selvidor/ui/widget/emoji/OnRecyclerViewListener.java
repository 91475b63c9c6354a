/*
 * Callback pair for item taps and long presses, reported by position.
 */
package com.selvidor.ui.widget.emoji;

public interface OnRecyclerViewListener {
	void onItemClick(int position);

	boolean onItemLongClick(int position);
}
