/*
 * One data record with version, title, introduction and url strings plus an int is_force.
 */
package com.valnoza.dayitianxia.bean;

public class UpgradeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String version;
        private String title;
        private String introduction;
        private String url;
        /**
         * An int rather than a boolean; an absent value reads as 0.
         */
        private int is_force;

        public String getVersion() {
            return version;
        }

        public String getTitle() {
            return title;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getUrl() {
            return url;
        }

        public int getIs_force() {
            return is_force;
        }
    }
}
