/*
 * A movement method for TextView that reacts to clickable spans on both down and up. A touch on a
 * span consumes the event, and the span's onClick fires only on up. Touches elsewhere clear the
 * selection and pass through to Touch for scrolling. getInstance lazily creates one shared
 * instance.
 */
package com.selvidor.ui;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class MyLinkMovementMethod extends LinkMovementMethod {
	private static MyLinkMovementMethod sInstance;

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		try {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				// Converts the view-relative touch point into layout coordinates by removing
				// padding and adding the current scroll.
				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();
				x += widget.getScrollX();
				y += widget.getScrollY();
				Layout layout = widget.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);
				// Only the first span found at the touched character offset receives the click.
				ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
				if (link.length == 0)
					Selection.removeSelection(buffer);
				else {
					if (action == MotionEvent.ACTION_UP)
						link[0].onClick(widget);
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Touch.onTouchEvent(widget, buffer, event);
	}

	public static MyLinkMovementMethod getInstance() {
		if (sInstance == null)
			sInstance = new MyLinkMovementMethod();
		return sInstance;
	}
}
