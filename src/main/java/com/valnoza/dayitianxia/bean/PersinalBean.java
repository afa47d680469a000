/*
 * Reply shape with nothing but an integer code.
 */
package com.valnoza.dayitianxia.bean;

public class PersinalBean {
    private int code;

    public int getCode() {
        return code;
    }
}
