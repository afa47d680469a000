/*
 * Reply holder keeping a single integer code.
 */
package com.valnoza.dayitianxia.bean;

public class VerificationBean {
    private int code;

    public int getCode() {
        return code;
    }
}
