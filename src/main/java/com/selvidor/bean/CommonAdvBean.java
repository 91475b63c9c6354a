/*
 * Response for common ad slots: data is a list of CommonAdvItem, each with a slot code, rank,
 * resource and media type, image link, start and end dates, and a jump target. The jump target
 * reuses AdBean.Map_list, so these items and AdBean entries carry the same jump fields. Nothing
 * here is validated or converted; dates stay strings.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

// 公共广告固定格式，更改字段，具体详见广告平台后台。
public class CommonAdvBean extends BaseDataBean {
    public List<CommonAdvItem> data;

    public static class CommonAdvItem implements Serializable {
        public String code;//广告位编码
        /**
         * rank, resourceType and mediaType are package-private, readable only in this package, yet
         * toString prints them.
         */
        int rank;
        int resourceType;//广告位资源类型
        public String imageUrl;//图片链接
        String mediaType;//图片类型
        public String startDate;//活动开始
        public String endDate;//活动结束
        /**
         * Same type as AdBean entries, so jump data is read from dumpType, path and paramInfo in
         * both places.
         */
        public AdBean.Map_list advJump;//广告跳转


        @Override
        public String toString() {
            return "CommonAdvItem{" +
                    "code='" + code + '\'' +
                    ", rank=" + rank +
                    ", resourceType=" + resourceType +
                    ", mediaType='" + mediaType + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", startDate='" + startDate + '\'' +
                    ", endDate='" + endDate + '\'' +
                    ", advJump=" + advJump +
                    '}';
        }


    }

    /**
     * Same fields as AdBean.AdvJumpModel, but a separate type; values of one cannot be passed
     * where the other is expected.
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
     * title 标题，desc 副标题
     */
    public static class AdvShowModel {
        /**
         * Fields are package-private with no accessors or toString.
         */
        String title;
        String desc;

    }

}
