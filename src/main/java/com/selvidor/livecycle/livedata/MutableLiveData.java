package com.selvidor.livecycle.livedata;

import androidx.lifecycle.LiveData;

/**
 * 公开两个重要的方法 postValue setValue 将会去修改内部的数据
 *
 * 观察者会根据同步(setValue)或异步(postValue)进行CallBack
 *
 * @param <D> 数据类型
 */
public class MutableLiveData<D> extends LiveData<D> {

    /**
     * Overridden only to make postValue and setValue public; both delegate unchanged to LiveData.
     */
    @Override
    public void postValue(D value) {
        super.postValue(value);
    }

    @Override
    public void setValue(D value) {
        super.setValue(value);
    }

}
