/*
 * Carries a single public iType string and has no behavior.
 */
package com.selvidor.base;

/**
 * 用于解析不同类型的messagebean
 */
public class BaseExtraBean {
    public String iType;
}
