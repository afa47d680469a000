/*
 * Code plus a data object whose single field, QiniuAvatar, is returned unchanged by its getter.
 */
package com.valnoza.dayitianxia.bean;

public class SctxBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String QiniuAvatar;

        public String getQiniuAvatar() {
            return QiniuAvatar;
        }
    }
}
