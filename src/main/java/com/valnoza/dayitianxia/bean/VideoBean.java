/*
 * A list of records, each with an int id, title and picture strings and an int view_count; getData
 * returns null when no list was filled.
 */
package com.valnoza.dayitianxia.bean;

import java.util.List;

public class VideoBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String picture;
        private int view_count;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPicture() {
            return picture;
        }

        public int getView_count() {
            return view_count;
        }
    }
}
