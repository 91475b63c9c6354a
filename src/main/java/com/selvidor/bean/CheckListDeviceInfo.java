/*
 * Serializable record of device details, all stored as strings: network, screen, hardware, system
 * and identifiers.
 */
package com.selvidor.bean;

import java.io.Serializable;

public class CheckListDeviceInfo implements Serializable {
    public String mac;
    public String ip_address;
    public String netword_type;
    public String screen_info;
    public String hardware_model;
    public String system_version;
    public String imei;
    public String deviceId;
}
