/*
 * A list of records, each with an int id and name, mobile, area and location strings. The getters
 * return the fields as stored, and the list itself is null when absent.
 */
package com.valnoza.dayitianxia.bean;

import java.util.List;

public class ReceivingListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String mobile;
        private String area;
        private String location;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getArea() {
            return area;
        }

        public String getLocation() {
            return location;
        }
    }
}
