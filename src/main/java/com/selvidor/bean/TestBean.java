/*
 * Empty class with no fields or methods.
 */
package com.selvidor.bean;

public class TestBean {

}
