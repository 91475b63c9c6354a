/*
 * Wraps an ABaseEffectFrameLayout, built from the creation params' "imageUrl", as a Flutter
 * platform view, and forwards disposal, lifecycle events and channel calls to it. The messenger,
 * view id and channel passed in are only logged.
 */
package com.selvidor.live;

import android.content.Context;
import android.util.Log;
import android.view.View;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class MyFrameLayout implements PlatformView {

  private ABaseEffectFrameLayout mBaseEffectFrameLayout;
  private Context mContext;
  private static final String TAG = "MyFrameLayout";

  public MyFrameLayout(BinaryMessenger messenger, int id, Context context, Map<String, Object> mParams, MethodChannel methodChannel) {
    mContext = context;
    mBaseEffectFrameLayout = new ABaseEffectFrameLayout(mContext, mParams.get("imageUrl"));
    Log.d(TAG, "MyFrameLayout() called with: mMessenger = [" + messenger + "], viewId = [" + id + "], context = [" + context + "], params = [" + mParams + "]");
  }

  /**
   * Always returns an empty string; the "imageUrl" value is handed to the wrapped layout and not
   * kept here.
   */
  public String getImageUrl() {
    return "";
  }

  @Override
  public View getView() {
    return mBaseEffectFrameLayout;
  }

  @Override
  public void onFlutterViewAttached(View flutterView) {
    Log.d(TAG, "onFlutterViewAttached() called with: flutterView = [" + flutterView + "]");
  }

  @Override
  public void onFlutterViewDetached() {
    Log.d(TAG, "onFlutterViewDetached() called");
  }

  @Override
  public void dispose() {
    // Teardown is delegated to the wrapped layout's onDestory.
    if (mBaseEffectFrameLayout != null) {
      mBaseEffectFrameLayout.onDestory();
    }
    Log.d(TAG, "dispose() called");
  }

  /**
   * onResume和onPause方法,在PlatView这里会不会生效,只有看打印的日志了
   */
  protected void onResume() {
    if (mBaseEffectFrameLayout != null) {
      mBaseEffectFrameLayout.onResume();
    }
  }

  protected void onPause() {
    if (mBaseEffectFrameLayout != null) {
      mBaseEffectFrameLayout.onPause();
    }
  }

  /**
   * The wrapped layout is responsible for replying through result. The factory calls this only
   * while this instance is its current view.
   */
  public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
    mBaseEffectFrameLayout.onMethodCall(methodCall, result);
  }
}
