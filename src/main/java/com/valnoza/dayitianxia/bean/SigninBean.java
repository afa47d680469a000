/*
 * Data is one record with a single int count, 0 when absent.
 */
package com.valnoza.dayitianxia.bean;

public class SigninBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
