/*
 * A single data record, not a list, with id, title, picture, price, whole-number target and
 * current amounts, a supporter count and a list of introduction strings. Fields are filled
 * reflectively, since no setters exist.
 */
package com.valnoza.dayitianxia.bean;

import java.util.List;

public class FundraisingBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String picture;
        private String price;
        /**
         * Amounts are ints while price stays a string, so the two kinds cannot be compared without
         * parsing price.
         */
        private int target_money;
        private int now_money;
        private int support_number;
        private List<String> introduction;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPicture() {
            return picture;
        }

        public String getPrice() {
            return price;
        }

        public int getTarget_money() {
            return target_money;
        }

        public int getNow_money() {
            return now_money;
        }

        public int getSupport_number() {
            return support_number;
        }

        public List<String> getIntroduction() {
            return introduction;
        }
    }
}
