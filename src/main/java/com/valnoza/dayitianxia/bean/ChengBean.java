/*
 * Carries only an integer code, read through getCode.
 */
package com.valnoza.dayitianxia.bean;

public class ChengBean {
    private int code;

    public int getCode() {
        return code;
    }
}
