/*
 * Inflates a fixed layout and binds it with ButterKnife once the view exists; login() starts
 * EmailLoginActivity using the host activity as the context.
 */
package com.selvidor.modules.login.login_register;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.selvidor.R;
import com.selvidor.modules.login.email.EmailLoginActivity;

/**
 * The email sign-in entry of the login screen: a tap opens EmailLoginActivity.
 */
public class EmailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_email, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens in onViewCreated, after inflation, so the views of the inflated layout
        // can be found.
        ButterKnife.bind(this, view);
    }

    /**
     * getActivity() is the context, so this must run while the fragment is attached to its
     * activity.
     */
    void login() {
        startActivity(new Intent(getActivity(), EmailLoginActivity.class));
    }
}
