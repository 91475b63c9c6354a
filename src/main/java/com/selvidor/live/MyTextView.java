/*
 * Shows a gray native TextView with fixed black text as a Flutter platform view. It also opens a
 * per-view method channel, named with the view id, through which Dart can replace the text. The
 * handler is attached in the constructor and detached on dispose, so calls arriving after disposal
 * reach no handler.
 */
package com.selvidor.live;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class MyTextView implements PlatformView, MethodChannel.MethodCallHandler {

  private final TextView textView;
  private final MethodChannel channel;
  private Context mContext;
  private static final String TAG = "MyTextView";

  public MyTextView(BinaryMessenger messager, int viewId, Context context, Map<String, Object> params) {
    mContext = context;
    textView = new TextView(mContext);
    textView.setTextColor(Color.BLACK);
    textView.setText("Android 原生的TextView");
    textView.setBackgroundColor(Color.GRAY);
    Log.d(TAG, "MyTextView: viewId=" + viewId+" mMessager = " );

    // Appending viewId gives each instance its own channel, so several of these views never
    // receive each other's calls.
    channel = new MethodChannel(messager, "plugins.example.test/myview_" + viewId);
    channel.setMethodCallHandler(this);
  }

  @Override
  public View getView() {
    return textView;
  }

  @Override
  public void dispose() {
    Log.d(TAG, "dispose() called");
    // Clearing the handler stops a disposed view from being driven through its channel.
    channel.setMethodCallHandler(null);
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
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    Log.d(TAG, "onMethodCall() called with: call = [" + call + "], result = [" + result + "]");
    if ("setText".equals(call.method)) {
      // The whole argument is expected to be the new text as a String.
      String text = (String) call.arguments;
      textView.setText(text);
      // setText replies with success; other methods reply not-implemented.
      result.success(null);
    } else {
      result.notImplemented();
    }
  }
}
