/*
 * Reply whose data is a list of person records with name, picture, identity, job, company and a
 * list of introduction strings. There are no setters, so fields are filled reflectively, and any
 * absent field stays null.
 */
package com.valnoza.dayitianxia.bean;

import java.util.List;

public class BaseThinkTank {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String picture;
        private String identity;
        private String job;
        private String company;
        private List<String> introduction;

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }

        public String getIdentity() {
            return identity;
        }

        public String getJob() {
            return job;
        }

        public String getCompany() {
            return company;
        }

        public List<String> getIntroduction() {
            return introduction;
        }
    }
}
