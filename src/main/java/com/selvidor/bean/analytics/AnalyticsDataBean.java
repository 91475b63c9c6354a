/*
 * Wraps one AnalyticsBean together with a user id and latitude and longitude, all held as strings.
 */
package com.selvidor.bean.analytics;

public class AnalyticsDataBean {
    public AnalyticsBean log;
    public String userId;
    public String lat;
    public String lng;
}
