/*
 * Models the live page's top slider answer. The preview entries sit three levels down, at
 * data.preview.list, and each has a live_id, a title and a cover_url.
 */
package com.baseapplibrary.cm.models;

import com.valtarex.baseview.BaseNetModel;

import java.util.List;

/**
 * 直播页 顶部轮播：直播预告
 */
public class MainFragLiveSliderImageModel extends BaseNetModel<MainFragLiveSliderImageModel.DataBean> {
    public static class DataBean {
        /**
         * Any level can be missing and stay null, so a reader must check data, preview and list in
         * turn before using the entries.
         */
        private PreviewBean preview;

        public PreviewBean getPreview() {
            return preview;
        }

        public static class PreviewBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private int live_id;
                private String title;
                private String cover_url;

                public int getLive_id() {
                    return live_id;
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
}
