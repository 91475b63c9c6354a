/*
 * Base fragment that listens for follow, wink and blacklist change broadcasts while it exists.
 * Each helper is created and registered in onCreate after the superclass runs, and unregistered in
 * onDestroy, so callbacks arrive only between those two calls. Follow and wink notifications close
 * the loading indicator. The blacklist callback does nothing here and is left for subclasses to
 * override.
 */
package com.selvidor.imp;

import android.os.Bundle;

import com.selvidor.base.BaseFragment;
import com.selvidor.imp.black.BlackUsersChangedListener;
import com.selvidor.imp.black.BlackUtils;
import com.selvidor.imp.follow.FollowStatusChangedImpl;
import com.selvidor.imp.follow.FollowStatusChangedListener;
import com.selvidor.imp.wink.WinkStatusChangedListener;
import com.selvidor.imp.wink.WinkUtils;

public class BaseFunctionFragment extends BaseFragment implements FollowStatusChangedListener, WinkStatusChangedListener, BlackUsersChangedListener {

    /**
     * Protected so subclasses can reach the follow helper; all three helpers stay null until
     * onCreate runs.
     */
    protected FollowStatusChangedImpl followStatusChangedImpl;
    private WinkUtils winkUtils;
    private BlackUtils blackUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        followStatusChangedImpl = new FollowStatusChangedImpl();
        followStatusChangedImpl.registerReceiver(this);
        winkUtils = new WinkUtils();
        winkUtils.registerReceiver(this);
        blackUtils = new BlackUtils();
        blackUtils.registerReceiver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        followStatusChangedImpl.unRegisterReceiver(this);
        winkUtils.unRegisterReceiver(this);
        blackUtils.unRegisterReceiver(this);

    }

    @Override
    public void onWinkSucceess(String targetId, String from) {
        closeLoading();
    }

    @Override
    public void onFollowStatusChanged(int followstatus, String mUserId, String targetId, String from, String event) {
        closeLoading();
    }

    @Override
    public void onBlackUsersChanged(String userId, boolean isBlack) {

    }
}
