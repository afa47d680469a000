/*
 * Holds code plus a nested data object with the api_token string; getData returns null when no
 * data was filled.
 */
package com.valnoza.dayitianxia.bean;

public class DengBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String api_token;

        public String getApi_token() {
            return api_token;
        }
    }
}
