/*
 * One data record with id, title, a string price, a list of picture strings and a single
 * introduction string.
 */
package com.valnoza.dayitianxia.bean;

import java.util.List;

public class ShopBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String price;
        private List<String> picture;
        /**
         * Unlike the introduction lists in other records, this one is a single string.
         */
        private String introduction;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public List<String> getPicture() {
            return picture;
        }

        public String getIntroduction() {
            return introduction;
        }
    }
}
