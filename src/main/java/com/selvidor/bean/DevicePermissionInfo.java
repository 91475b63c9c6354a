/*
 * Serializable usage counters for the camera, photo, record and location permissions, each
 * starting at zero with empty extra info.
 */
package com.selvidor.bean;

import java.io.Serializable;

public class DevicePermissionInfo implements Serializable{
    public PermissionInfo camera = new PermissionInfo();
    public PermissionInfo photo = new PermissionInfo();
    public PermissionInfo record = new PermissionInfo();
    public PermissionInfo location = new PermissionInfo();

    /**
     * Non-static inner class, so each instance is tied to an enclosing DevicePermissionInfo.
     */
    public class PermissionInfo {
        public int usedCount = 0;
        public String extraInfo = "";
    }
}
