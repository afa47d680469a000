/*
 * Reply holder with one integer code and no other content.
 */
package com.valnoza.dayitianxia.bean;

public class ForgetBean {
    private int code;

    public int getCode() {
        return code;
    }
}
