/*
 * Here data is a plain string, not a nested object.
 */
package com.valnoza.dayitianxia.bean;

public class ZfbBean {
    private String data;

    public String getData() {
        return data;
    }
}
