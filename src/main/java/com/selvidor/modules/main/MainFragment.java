package com.selvidor.modules.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selvidor.R;
import com.selvidor.modules.main.messages.message_plugin.MessagePluginDelegateImpl;

/**
 * Native container of the messages tab (MainActivity tab "3"). The message list itself is a
 * Flutter page; this fragment is shown only while that tab is current, and opening the tab starts
 * the native message side for the IM plugin.
 */
public class MainFragment extends Fragment {

    private boolean messagePageShown;

    /** A new instance; MainActivity looks an added one up by the tag MainFragment.class.getName(). */
    public static MainFragment getInstance() {
        return new MainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setVisibility(messagePageShown ? View.VISIBLE : View.GONE);
    }

    /** true when the messages tab became current, false when another tab did. */
    public void showMessagePage(boolean show) {
        messagePageShown = show;
        View view = getView();
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (show) {
            MessagePluginDelegateImpl.getInstance().startRightNow();
        }
    }
}
