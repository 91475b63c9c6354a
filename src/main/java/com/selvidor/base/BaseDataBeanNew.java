/*
 * Wraps a BaseDataBean under one field named data.
 */
package com.selvidor.base;

public class BaseDataBeanNew {
    public BaseDataBean data;
}
