/*
 * Rx error consumer for HttpException. It parses the error body into a BaseDataBean and passes the
 * bean to ErrorCode when parsing succeeded. It then calls the onError hook with the bean, which
 * may be null. Other throwables are ignored.
 */
package com.selvidor.network;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.selvidor.base.BaseDataBean;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;

import io.reactivex.functions.Consumer;

import java.io.IOException;

public class InterceptorThrowableConsumer implements Consumer<Throwable> {

    protected boolean hasErrorCode = false;

    protected BaseDataBean errDataBean = null;

    @Override
    public void accept(Throwable e) throws Exception {
        try {
            if (e instanceof HttpException) {
                HttpException httpException = (HttpException) e;
                String responseBody = httpException.response().errorBody().string();
                errDataBean = GsonUtils.getObject(responseBody, BaseDataBean.class);
                if (errDataBean == null) {
                    L.d("InterceptorSubscribe", "baseDataBean gson null");
                } else {
                    ErrorCode.getInstance().handlerErrorDataCallBack(errDataBean);
                }
                // The hook is called even when parsing returned null. It is skipped if reading the
                // body throws an IOException.
                onError(e, errDataBean);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Empty by default; subclasses override it to react to the HTTP error and its parsed bean,
     * which may be null.
     */
    protected void onError(Throwable th, BaseDataBean errDataBean) {

    }
}
