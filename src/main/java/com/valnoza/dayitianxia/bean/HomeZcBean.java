/*
 * Reply with code and one data object holding two lists, crowfund and goods. Each crowfund record
 * has id, title, one picture and int target, current and supporter counts. Each goods record has
 * id, title, a string price and a list of pictures.
 */
package com.valnoza.dayitianxia.bean;

import java.util.List;

public class HomeZcBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Either list is null, not empty, when nothing filled it.
         */
        private List<CrowfundBean> crowfund;
        private List<GoodsBean> goods;

        public List<CrowfundBean> getCrowfund() {
            return crowfund;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class CrowfundBean {
            private int id;
            private String title;
            private String picture;
            /**
             * Same int amount fields as FundraisingBean's record, without price or introduction.
             */
            private int target_money;
            private int now_money;
            private int support_number;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPicture() {
                return picture;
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
        }

        public static class GoodsBean {
            private int id;
            private String title;
            private String price;
            /**
             * picture is a list here but a single string in CrowfundBean.
             */
            private List<String> picture;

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
        }
    }
}
