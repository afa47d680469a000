/*
 * A list of entries, each with title, amount and created_at kept as strings, so amounts and times
 * need parsing before any arithmetic or sorting.
 */
package com.valnoza.dayitianxia.bean;

import java.util.List;

public class InvestmentBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String amount;
        private String created_at;

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
