package com.selvidor.imp.wink;

/**
 * wink发生变化的监听
 */
public interface WinkStatusChangedListener {

    //userId 用户id
    //type wink类型
    void onWinkSucceess(String userId, String type);
}
