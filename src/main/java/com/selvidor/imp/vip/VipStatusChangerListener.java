/*
 * Callback contract through which VipUtils delivers VIP status and level changes to a fragment or
 * activity.
 */
package com.selvidor.imp.vip;

/**
 * vip状态变化监听
 */
public interface VipStatusChangerListener {

    void onVipStatusChanged(boolean isVip, int vipLevel);
}
