/*
 * Code plus a data object with one int reward, which is 0 when absent.
 */
package com.valnoza.dayitianxia.bean;

public class MsqdBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int reward;

        public int getReward() {
            return reward;
        }
    }
}
