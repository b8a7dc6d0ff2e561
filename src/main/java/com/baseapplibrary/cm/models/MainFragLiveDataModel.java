/*
 * Models the live page list: data is a list of groups, and each group has a title and either
 * labels or live entries, chosen by item_type.
 */
package com.baseapplibrary.cm.models;

import com.valtarex.baseview.BaseNetModel;

import java.util.List;

/**
 * 直播页 列表：每一项是一个分组，item_type 1 为标签分组，其他为直播分组
 */
public class MainFragLiveDataModel extends BaseNetModel<List<MainFragLiveDataModel.DataBean>> {
    public static class DataBean {
        /**
         * Every group declares both lists, so the list that does not match item_type may be null.
         */
        private int item_type;
        private String title;
        private List<LabelListBean> labelList;
        private List<LiveListBean> liveList;

        public int getItem_type() {
            return item_type;
        }

        public String getTitle() {
            return title;
        }

        /**
         * The getters return the stored lists directly, so null means the key was absent or the
         * group is of the other kind.
         */
        public List<LabelListBean> getLabelList() {
            return labelList;
        }

        public List<LiveListBean> getLiveList() {
            return liveList;
        }

        public static class LabelListBean {
            private int label_id;
            private String label_name;

            public int getLabel_id() {
                return label_id;
            }

            public String getLabel_name() {
                return label_name;
            }
        }

        public static class LiveListBean {
            private int live_id;
            //直播状态 1-直播中 2-预告 3-回放
            private int status_id;
            private String title;
            private String cover_url;

            public int getLive_id() {
                return live_id;
            }

            public int getStatus_id() {
                return status_id;
            }

            public String getTitle() {
                return title;
            }

            public String getCover_url() {
                return cover_url;
            }
        }
    }
}
