/*
 * Models the discovery page answer: code, message and a DataBean. In DataBean, sort_list gives the
 * section order and each other list holds one section's items. Every getter returns its field as
 * stored, so a section that was never filled comes back null rather than empty.
 */
package com.baseapplibrary.cm.models;

import java.util.List;

/** 发现页主数据：sort_list 给出栏目顺序，各栏目是同一种条目 */
public class LibFragMainOne {
    /**
     * Keeps its own code and message instead of extending BaseNetModel. With no setters, these
     * three fields keep whatever the reader filled in.
     */
    private int code;
    private String message;
    private DataBean data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Nothing here links these names to the lists below; matching them is left to the caller.
         */
        private List<String> sort_list;
        /**
         * This is the only untyped section: its elements are plain Objects, so a caller must check
         * or cast each one before use.
         */
        private List<Object> recommend_study;
        /**
         * From here down every section shares NewHomeworkBean, so the same item fields apply
         * whichever section is read.
         */
        private List<NewHomeworkBean> cycle;
        private List<NewHomeworkBean> ad;
        private List<NewHomeworkBean> match;
        private List<NewHomeworkBean> news;
        private List<NewHomeworkBean> rhythm;
        private List<NewHomeworkBean> live_learning;
        private List<NewHomeworkBean> teaching_achievements;
        private List<NewHomeworkBean> master_class;
        private List<NewHomeworkBean> current_learning;
        private List<NewHomeworkBean> new_album;
        private List<NewHomeworkBean> new_goods_recommend;
        private List<NewHomeworkBean> week_star;
        private List<NewHomeworkBean> special_master;
        private List<NewHomeworkBean> vip_1;
        private List<NewHomeworkBean> vip_2;
        private List<NewHomeworkBean> vip_music;
        private List<NewHomeworkBean> vip_live;
        private List<NewHomeworkBean> vip_lesson;
        private List<NewHomeworkBean> vip_piece;
        private List<NewHomeworkBean> today_lesson;
        private List<NewHomeworkBean> new_homework;

        /**
         * The getters hand back the stored list itself, so a caller that changes the list changes
         * the model.
         */
        public List<String> getSort_list() { return sort_list; }
        public List<Object> getRecommend_study() { return recommend_study; }
        public List<NewHomeworkBean> getCycle() { return cycle; }
        public List<NewHomeworkBean> getAd() { return ad; }
        public List<NewHomeworkBean> getMatch() { return match; }
        public List<NewHomeworkBean> getNews() { return news; }
        public List<NewHomeworkBean> getRhythm() { return rhythm; }
        public List<NewHomeworkBean> getLive_learning() { return live_learning; }
        public List<NewHomeworkBean> getTeaching_achievements() { return teaching_achievements; }
        public List<NewHomeworkBean> getMaster_class() { return master_class; }
        public List<NewHomeworkBean> getCurrent_learning() { return current_learning; }
        public List<NewHomeworkBean> getNew_album() { return new_album; }
        public List<NewHomeworkBean> getNew_goods_recommend() { return new_goods_recommend; }
        public List<NewHomeworkBean> getWeek_star() { return week_star; }
        public List<NewHomeworkBean> getSpecial_master() { return special_master; }
        public List<NewHomeworkBean> getVip_1() { return vip_1; }
        public List<NewHomeworkBean> getVip_2() { return vip_2; }
        public List<NewHomeworkBean> getVip_music() { return vip_music; }
        public List<NewHomeworkBean> getVip_live() { return vip_live; }
        public List<NewHomeworkBean> getVip_lesson() { return vip_lesson; }
        public List<NewHomeworkBean> getVip_piece() { return vip_piece; }
        public List<NewHomeworkBean> getToday_lesson() { return today_lesson; }
        public List<NewHomeworkBean> getNew_homework() { return new_homework; }

        /**
         * One item of any section. content_type and content are kept as plain strings, and nothing
         * here says what they mean.
         */
        public static class NewHomeworkBean {
            private String content_type;
            private String content;
            private String title;
            private String cover_url;
            /**
             * Six free text slots that this class gives no fixed meaning.
             */
            private String subtitle1;
            private String subtitle2;
            private String subtitle3;
            private String subtitle4;
            private String subtitle5;
            private String subtitle6;
            public String getContent_type() { return content_type; }
            public String getContent() { return content; }
            public String getTitle() { return title; }
            public String getCover_url() { return cover_url; }
            public String getSubtitle1() { return subtitle1; }
            public String getSubtitle2() { return subtitle2; }
            public String getSubtitle3() { return subtitle3; }
            public String getSubtitle4() { return subtitle4; }
            public String getSubtitle5() { return subtitle5; }
            public String getSubtitle6() { return subtitle6; }
            /**
             * This is the only setter in the model, so subtitle3 is the one field a caller can
             * rewrite after loading.
             */
            public void setSubtitle3(String subtitle3) { this.subtitle3 = subtitle3; }
        }
    }
}
