/*
 * Holds just the integer code of a reply, 0 until set.
 */
package com.valnoza.dayitianxia.bean;

public class AddressBean {
    private int code;

    public int getCode() {
        return code;
    }
}
