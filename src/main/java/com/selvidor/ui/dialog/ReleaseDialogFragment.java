package com.selvidor.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.selvidor.R;
import com.selvidor.flutter.bridge.BridgeUtils;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.ui.widget.ReleaseMomentViewGroup;

/**
 * Full-screen "post" menu: the six entries of ReleaseMomentViewGroup slide in, a tap on one opens
 * that kind of post, a tap beside them slides them out and closes the dialog.
 */
public class ReleaseDialogFragment extends DialogFragment {
    ReleaseMomentViewGroup release_vp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_release, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // the entries show up only when their slide-in starts
        for (int i = 0; i < release_vp.getChildCount(); i++) {
            release_vp.getChildAt(i).setVisibility(View.INVISIBLE);
        }
        release_vp.setOnFinishListener(new ReleaseMomentViewGroup.OnFinishListener() {
            @Override
            public void onFinish() {
                dismissAllowingStateLoss();
            }

            @Override
            public void onShown() {
            }
        });
        release_vp.setOnItemClickListener((index, v) -> {
            open(index);
            close();
        });
        release_vp.setOnClickListener(v -> close());
        release_vp.post(release_vp::in);
    }

    private void open(int index) {
        switch (index) {
            case ReleaseMomentViewGroup.GOTO_LIVE:
                FlutterRouterConfig.Companion.displayFlutterStartLive(true);
                break;
            case ReleaseMomentViewGroup.GOTO_LOVER:
                BridgeUtils.gotoReleaseLoveActivity(getActivity(), json -> {
                });
                break;
            default:
                // photo, video, text and topic posts are all written on the release page
                FlutterRouterConfig.Companion.gotoReleaseMoment();
                break;
        }
    }

    private void close() {
        release_vp.setOnClickListener(null);
        release_vp.setOnItemClickListener(null);
        release_vp.out();
    }
}
