/*
 * One data record with title, picture, play_url, producer and created_at strings, an int
 * view_count and introduction as a list of strings.
 */
package com.valnoza.dayitianxia.bean;

import java.util.List;

public class VideodetailsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String picture;
        /**
         * play_url is separate from picture, so the image and the playable address come from
         * different keys.
         */
        private String play_url;
        private String producer;
        private int view_count;
        private String created_at;
        private List<String> introduction;

        public String getTitle() {
            return title;
        }

        public String getPicture() {
            return picture;
        }

        public String getPlay_url() {
            return play_url;
        }

        public String getProducer() {
            return producer;
        }

        public int getView_count() {
            return view_count;
        }

        public String getCreated_at() {
            return created_at;
        }

        public List<String> getIntroduction() {
            return introduction;
        }
    }
}
