/*
 * Single-field holder for a reply's integer code; defaults to 0.
 */
package com.valnoza.dayitianxia.bean;

public class CodeBean {
    private int code;

    public int getCode() {
        return code;
    }
}
