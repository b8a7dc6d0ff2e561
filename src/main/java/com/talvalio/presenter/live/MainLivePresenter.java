/*
 * Reuses MainFragLiveDataManager under other names: the load methods call its requests, and the
 * setters register the listeners as its callbacks. Each listener interface supplies onFail by
 * default and forwards it to onFailure, so an implementer writes only onFailure and onSuccess.
 */
package com.talvalio.presenter.live;

import com.talvalio.live.manager.MainFragLiveDataManager;

/**
 * 直播标签页的数据：与直播列表页同一个 MainFragLiveDataManager，只是回调的名字不同
 */
public class MainLivePresenter extends MainFragLiveDataManager {

    /**
     * No wrapper object is made: the listener itself becomes the base class's callback.
     */
    public interface OnSliderListener extends SliderDataCallback {
        void onFailure(String msg);

        @Override
        default void onFail(String failMsg) {
            onFailure(failMsg);
        }
    }

    public interface OnLiveDataListener extends LiveListDataCallback {
        void onFailure(String msg);

        @Override
        default void onFail(String failMsg) {
            onFailure(failMsg);
        }
    }

    public void loadSliderData() {
        requestData();
    }

    public void loadLiveData() {
        requestLiveList();
    }

    public void setOnSliderListener(OnSliderListener listener) {
        setSliderDataCallback(listener);
    }

    public void setOnLiveDataListener(OnLiveDataListener listener) {
        setLiveListDataCallback(listener);
    }
}
