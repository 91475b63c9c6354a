/*
 * Rx consumer that passes each emitted BaseDataBean to the shared ErrorCode handler. It stores the
 * result in hasErrorCode for subclasses; values of any other type leave that field unchanged.
 */
package com.selvidor.network;

import com.selvidor.base.BaseDataBean;

import io.reactivex.functions.Consumer;

public class InterceptorConsumer<T> implements Consumer<T> {

    protected boolean hasErrorCode = false;

    @Override
    public void accept(T t) throws Exception {
        try {
            if (t instanceof BaseDataBean) {
                BaseDataBean baseDataBean = (BaseDataBean) t;
                hasErrorCode = ErrorCode.getInstance().handlerErrorDataCallBack(baseDataBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
