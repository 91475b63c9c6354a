/*
 * Wraps a single MomentsBean in a field named data.
 */
package com.selvidor.bean.moments;

/**
 * Moments数据包装
 */
public class MomentsBeanNew {

    public MomentsBean data;

}
