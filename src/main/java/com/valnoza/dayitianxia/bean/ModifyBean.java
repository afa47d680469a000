/*
 * Keeps only a reply's integer code field.
 */
package com.valnoza.dayitianxia.bean;

public class ModifyBean {
    private int code;

    public int getCode() {
        return code;
    }
}
