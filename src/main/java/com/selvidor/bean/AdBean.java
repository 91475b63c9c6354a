/*
 * Ad response data: data holds a list of Map_list entries, each describing one ad, its slot and
 * where tapping it leads. The string constants name the slot values and jump-type codes that
 * entries carry. Because every code is a String, checks must use equals, for example
 * "10".equals(dumpType), not numeric comparison. Map_list is also reused by CommonAdvBean as its
 * jump target.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

public class AdBean extends BaseDataBean {
    public Data data;
    /**
     * Slot names have the same form as Map_list.advertLocation values, such as main or list.
     */
    public static final String ADV_LOCATION_COVER = "main";
    public static final String ADV_LOCATION_NEARBY = "list";
    public static final String ADV_LOCATION_FIND = "find";
    public static final String ADV_LOCATION_FM = "fm";
    public static final String ADV_LOCATION_LIVE_ROOMS = "live";
    public static final String ADV_LOCATION_MOMENTS = "friend";
    public static final String ADV_LOCATION_VIDEO = "video";
    public static final String ADV_LOCATION_WEEKLY = "weekly";
    public static final String ADV_LOCATION_STICKER_STORE = "sticker";
    public static final String ADV_LOCATION_NEW_STICKER = "sticker_icon";
    public static final String ADV_LOCATION_VIP = "vip";

    /**
     * Jump-type codes meant for the dumpType fields; they are kept as strings, not ints.
     */
    public static final String ADV_DUMP_TYPE_ALI = "3";
    public static final String ADV_DUMP_TYPE_LOCAL = "2";
    public static final String ADV_DUMP_TYPE_WEB = "1";
    public static final String ADV_DUMP_TYPE_NO = "0";
    public static final String ADV_DUMP_TYPE_LIVE_ROOMS = "10";
    public static final String ADV_DUMP_TYPE_LIVE_ROOM = "11";
    public static final String ADV_DUMP_TYPE_USER_INFO = "14";
    public static final String ADV_DUMP_TYPE_TOPIC = "9";
    public static final String ADV_DUMP_TYPE_MOMENT = "8";
    public static final String ADV_DUMP_TYPE_STICKER_STORE = "7";
    public static final String ADV_DUMP_TYPE_STICKER = "6";
    public static final String ADV_DUMP_TYPE_TAG = "5";
    public static final String ADV_DUMP_TYPE_BUY_VIP = "13";

    /**
     * dumpType and path are package-private, so only code in this package can read them directly;
     * toString prints all three fields.
     */
    public static class AdvJumpModel {
        String dumpType;//1 跳转到H5（跳转规则为跳转到H5的哪个页面，由path字段判断）    2 跳到本地哪一页(跳转规则为跳转到本地的哪个页面，由path字段判断)
        String path;//跳转的地方为哪里，path为/login的 时候跳转到登录页面 /setting 跳转到设置页面
        public String paramInfo;//预留字段，带参数的话使用json格式

        @Override
        public String toString() {
            return "AdvJumpModel{" +
                    "dumpType='" + dumpType + '\'' +
                    ", path='" + path + '\'' +
                    ", paramInfo='" + paramInfo + '\'' +
                    '}';
        }
    }

    /**
     * Non-static inner class, so creating one by hand needs an enclosing AdBean instance.
     */
    public class Data {
        public List<Map_list> map_list;
    }

    /**
     * Static and Serializable, so entries can be created on their own and written out with Java
     * serialization.
     */
    public static class Map_list implements Serializable {
        public String dumpURL;// 新页面或相对路径
        public String type;// 新页面的类型 1 网页 2 阿里云 3  图片，其它不处理
        public String advertURL;// 网页跳转的地址
        public String advertLocation; //广告位置"main"，"list"，"find"，"fm"。 (1.0)
        public String time;// 广告的有效期限
        public String advertTitle;//广告标题（条形广告中使用）
        public String dumpType; //跳转方式
        public int isLandscape;//视频是否横向，1，横向，在4g下自动播放
        public String httpURL;//闪屏广告图片png格式，jpg格式使用的是imageURL

        /**
         * Numeric ad id, printed first by toString.
         */
        public int id;

        //        dumpType取值为0时：不跳转
//        dumpType取值为1时：跳转到H5（跳转规则为跳转到H5的哪个页面，由path字段判断）
//        dumpType取值为2时：跳转到本地某个页面（跳转规则本地的哪个页面，具体由path字段进行判断）
//        dumpType取值为3时：阿里云图片
        public String path;//客户端和服务器约定路径，跳转时候跳转那个页面使用的是这个。如/login
        public String paramInfo;//json格式的参数，比如，param1=123&param2=456,type=7


        /**
         * Prints every field except httpURL.
         */
        @Override
        public String toString() {
            return "Map_list{" +
                    "id=" + id +
                    ", advertURL='" + advertURL + '\'' +
                    ", advertLocation='" + advertLocation + '\'' +
                    ", dumpURL='" + dumpURL + '\'' +
                    ", time='" + time + '\'' +
                    ", type='" + type + '\'' +
                    ", advertTitle='" + advertTitle + '\'' +
                    ", dumpType='" + dumpType + '\'' +
                    ", isLandscape=" + isLandscape +
                    ", path='" + path + '\'' +
                    ", paramInfo='" + paramInfo + '\'' +
                    '}';
        }
    }

}
