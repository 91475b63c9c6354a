/*
 * AnimationDrawable copy that calls the subclass's onAnimationEnd once the total frame time has
 * passed after start().
 */
package com.selvidor.ui.widget;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

public abstract class MyAnimationDrawable extends AnimationDrawable {

	Handler finishHandler;

	public MyAnimationDrawable(AnimationDrawable animationDrawable) {

		// Copies every frame, each with its own duration, from the given drawable.
		for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
			Drawable frame = animationDrawable.getFrame(i);

			addFrame(frame, animationDrawable.getDuration(i));
		}
	}

	@Override
	public void start() {
		super.start();
		final Runnable runnable = new Runnable() {

			@Override
			public void run() {  
				MyAnimationDrawable.this.onAnimationEnd();
			}
		};
		// A no-argument Handler binds to the looper of the thread calling start(), so start must
		// run on a thread that has a looper.
		finishHandler = new Handler();
		finishHandler.postDelayed(runnable, getTotalDuration_2());
	}

	public int getTotalDuration_2() {
		int iDuration = 0;

		for (int i = 0; i < getNumberOfFrames(); i++) {
			iDuration += getDuration(i);
		}
		// The result is the sum of the frame durations plus 10 ms. Example: three frames of 100 ms
		// give 310 ms.
		iDuration = iDuration + 10;
		return iDuration;
	}

	public abstract void onAnimationEnd();
}
