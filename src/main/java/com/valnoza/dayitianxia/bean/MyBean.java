/*
 * One data record of account details: name, mobile, avatar, an int message flag, three Double
 * balances, an int inviter and an invite code string.
 */
package com.valnoza.dayitianxia.bean;

public class MyBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String mobile;
        private String avatar;
        /**
         * A plain int, so an absent value reads as 0.
         */
        private int is_receive_msg;
        /**
         * Boxed Double, so an absent balance stays null rather than 0.0, and unboxing it to double
         * throws NullPointerException.
         */
        private Double account_invest;
        private Double account_bonus;
        private Double account_give;
        private int inviter;
        private String invite_code;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getIs_receive_msg() {
            return is_receive_msg;
        }

        public Double getAccount_invest() {
            return account_invest;
        }

        public Double getAccount_bonus() {
            return account_bonus;
        }

        public Double getAccount_give() {
            return account_give;
        }

        public int getInviter() {
            return inviter;
        }

        public String getInvite_code() {
            return invite_code;
        }
    }
}
