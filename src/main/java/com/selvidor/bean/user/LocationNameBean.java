/*
 * Holds a coordinate string together with the city name and full place name for it.
 */
package com.selvidor.bean.user;

import com.selvidor.base.BaseDataBean;

public class LocationNameBean extends BaseDataBean {

    public String lnglat;
    public String cityName;
    public String fullName;

}
