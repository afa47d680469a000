/*
 * One data record with title, an int view count, a created_at string and content as a list of
 * strings.
 */
package com.valnoza.dayitianxia.bean;

import java.util.List;

public class NewsdetaliBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private int view_count;
        private String created_at;
        /**
         * Content arrives as a list of strings rather than one text.
         */
        private List<String> content;

        public String getTitle() {
            return title;
        }

        public int getView_count() {
            return view_count;
        }

        public String getCreated_at() {
            return created_at;
        }

        public List<String> getContent() {
            return content;
        }
    }
}
