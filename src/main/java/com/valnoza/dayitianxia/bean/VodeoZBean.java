/*
 * A list of records with an int id and title, picture and created_at strings, all returned as
 * stored; unlike VideoBean, there is no view count.
 */
package com.valnoza.dayitianxia.bean;

import java.util.List;

public class VodeoZBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String picture;
        private String created_at;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPicture() {
            return picture;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
