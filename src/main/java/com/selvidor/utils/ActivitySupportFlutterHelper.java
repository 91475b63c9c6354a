/*
 * Overlays a Flutter view on an activity. supportFlutter adds a container FrameLayout with id mId
 * to the decor view, and attachToActivity puts a FlutterFragment backed by the cached engine
 * "global_flutter" into that container. The show and hide methods resize the container. The shared
 * id is what ties the two steps together, so supportFlutter must run before the fragment is added.
 */
package com.selvidor.utils;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.selvidor.flutter.RelaFlutterFragment;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.TransparencyMode;

public class ActivitySupportFlutterHelper {

    private FrameLayout mFlutterFrameLayout;
    private int mId = 1193046;
    private AppCompatActivity mActivity;
    private FlutterFragment mFlutterFragment;

    public void supportFlutter(AppCompatActivity activity) {
        mActivity = activity;
        if (mActivity == null) {
            Throwable tx = new Throwable("Activity must not be null");
        }

        View rootView = mActivity.getWindow().getDecorView();
        FrameLayout topView = null;
        if (rootView instanceof FrameLayout) {
            topView = (FrameLayout) rootView;
        }
        // Nothing is added when the decor view is not a FrameLayout; mFlutterFrameLayout then
        // stays null and show/hide do nothing.
        if (topView != null) {
            mFlutterFrameLayout = new FrameLayout(mActivity);
            mFlutterFrameLayout.setId(mId);
            topView.addView(mFlutterFrameLayout, topView.getLayoutParams());
        }
    }

    private void attachToActivity() {
        if (mActivity != null) {
            mFlutterFragment = new FlutterFragment.CachedEngineFragmentBuilder(RelaFlutterFragment.class, "global_flutter")
                    .renderMode(RenderMode.texture)
                    .transparencyMode(TransparencyMode.opaque)
                    .build();
            String fragmentTag = mActivity.getClass().getSimpleName();//activity名字
            // The fragment is tagged with the activity's simple class name.
            mActivity.getSupportFragmentManager().beginTransaction().add(mId, mFlutterFragment, fragmentTag).commit();
        }
    }

    private void detachToActivity() {
        if (mActivity != null) {
            // Expects attachToActivity to have run, so that mFlutterFragment is set.
            mActivity.getSupportFragmentManager().beginTransaction().remove(mFlutterFragment).commit();
        }
    }

    public void hideFlutterView() {
        if (mFlutterFrameLayout != null) {
            // Hiding shrinks the container to 1x1 pixel instead of removing it, so the fragment
            // stays attached; showFlutterView restores MATCH_PARENT on both axes.
            mFlutterFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
        }
    }

    public void showFlutterView() {
        if (mFlutterFrameLayout != null) {
            mFlutterFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

}
