/*
 * Plain holder of profile strings, all public and null until assigned.
 */
package com.selvidor.flutter.model;

public class MeModel {
    public String userId;
    public String winkNum;
    public String selfintroduction;
    public String from_page;
}
