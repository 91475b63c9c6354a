// Stand-in for JPush's init configuration (cn.jpush.android.data.JPushConfig).
package cn.jpush.android.data;

public class JPushConfig {
    private String appKey;

    public void setjAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getjAppKey() {
        return appKey;
    }
}
