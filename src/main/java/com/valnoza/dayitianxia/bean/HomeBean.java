/*
 * Data is a list of records that each carry only a picture string.
 */
package com.valnoza.dayitianxia.bean;

import java.util.List;

public class HomeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String picture;

        public String getPicture() {
            return picture;
        }
    }
}
