/*
 * Base for JSON response parsers. Subclasses implement parse(String) and first call the
 * two-argument parse. That call copies the shared fields errcode, errdesc, errdesc_en and result
 * into the bean being built.
 */
package com.selvidor.modules.others.parsers;

import com.selvidor.base.BaseDataBean;
import com.selvidor.utils.JsonUtils;

import org.json.JSONObject;

public abstract class BaseParser {

    /**
     * 解析json，子类继承实现自己的业务解析
     * @param json
     * @return
     * @throws Exception
     */
    public abstract BaseDataBean parse(String json) throws Exception;

    /**
     * 解析Base类的信息部分，处理例如错误码、错误描述等信息
     * @param json
     * @param bean
     * @return
     * @throws Exception
     */
    public BaseDataBean parse(String json, BaseDataBean bean) throws Exception {

        // A null or empty string returns the bean untouched instead of reaching the JSONObject
        // constructor. Malformed non-empty text still throws to the caller.
        if (json != null && json.length() > 0) {

            JSONObject obj = new JSONObject(json);
            bean.errcode = JsonUtils.getString(obj, "errcode", "");
            bean.errdesc = JsonUtils.getString(obj, "errdesc", "");
            bean.errdesc_en = JsonUtils.getString(obj, "errdesc_en", "");
            bean.result = JsonUtils.getString(obj, "result", "");
        }

        return bean;
    }
}
