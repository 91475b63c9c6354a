/*
 * FlutterFragment that logs its lifecycle callbacks through NativeLog, each after the superclass
 * has handled the event. Every entry carries a per-instance tag, so several fragments can be told
 * apart in one log.
 */
package com.selvidor.flutter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.selvidor.app.TheLApp;
import com.selvidor.log.NativeLog;

import io.flutter.embedding.android.FlutterFragment;

public class RelaFlutterFragment extends FlutterFragment {

    private String TAG;

    public RelaFlutterFragment() {
        // The tag is built once in the constructor from hashCode, so it is already set when
        // onAttach logs.
        TAG = "Flutter_" + hashCode();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logs true when there is no saved state, meaning a fresh creation rather than a restore.
        NativeLog.log(TheLApp.getContext(), TAG, "onViewCreated " + (savedInstanceState == null));
    }

    @Override
    public void onResume() {
        super.onResume();
        NativeLog.log(TheLApp.getContext(), TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        NativeLog.log(TheLApp.getContext(), TAG, "onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NativeLog.log(TheLApp.getContext(), TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NativeLog.log(TheLApp.getContext(), TAG, "onDestroy");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        NativeLog.log(TheLApp.getContext(), TAG, "onLowMemory");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Logs through the application context, not the context passed in.
        NativeLog.log(TheLApp.getContext(), TAG, "onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        NativeLog.log(TheLApp.getContext(), TAG, "onDetach");
    }
}
