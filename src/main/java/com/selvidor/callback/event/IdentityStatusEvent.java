/*
 * Wraps a changed identity status value in an event object.
 */
package com.selvidor.callback.event;

/**
 * 个人身份认证状态改变的事件
 */
public class IdentityStatusEvent {
    public int identityStatus;

    public IdentityStatusEvent(int identityStatus) {
        this.identityStatus = identityStatus;
    }
}
