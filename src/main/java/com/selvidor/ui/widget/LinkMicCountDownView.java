/*
 * Shows an elapsed-seconds counter. show() resets the count, displays "1", then every second
 * increments it and displays it as mm:ss. hide() stops the ticking and resets the count; show()
 * calls it first, so a repeated show() never leaves two timers running.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 连麦
 */
public class LinkMicCountDownView extends AppCompatTextView {
    private int count = 1;
    private StringBuffer mStringBuffer = new StringBuffer();
    private CompositeDisposable mCompositeDisposable;

    public LinkMicCountDownView(Context context) {
        super(context);
        init();
    }

    public LinkMicCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LinkMicCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mCompositeDisposable = new CompositeDisposable();
    }

    public void show() {
        hide();
        setText(String.valueOf(count));
        // interval emits on a background scheduler, and observeOn moves each tick to the main
        // thread for setText. onBackpressureDrop discards ticks rather than queueing them when
        // downstream cannot keep up.
        Disposable subscribe = Flowable.interval(1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        count++;
                        setText(formatTime());
                    }
                });
        mCompositeDisposable.add(subscribe);
    }

    public void hide() {
        count = 1;
        // clear() disposes the subscriptions but, unlike dispose(), leaves the container usable
        // for the next show().
        mCompositeDisposable.clear();
    }

    /**
     * Minutes are padded to two digits only below 10 and are not capped: count 65 gives "01:05",
     * count 600 gives "10:00".
     */
    private synchronized String formatTime() {
        mStringBuffer.setLength(0);
        int mins = (count / 60);
        int seconds = (count % 60);
        if (mins >= 10) {
            mStringBuffer.append(mins + ":");
            if (seconds >= 10) {
                mStringBuffer.append(seconds);
            } else {
                mStringBuffer.append("0" + seconds);
            }
        } else {
            mStringBuffer.append("0" + mins + ":");
            if (seconds >= 10) {
                mStringBuffer.append(seconds);
            } else {
                mStringBuffer.append("0" + seconds);
            }
        }
        return mStringBuffer.toString();
    }
}
