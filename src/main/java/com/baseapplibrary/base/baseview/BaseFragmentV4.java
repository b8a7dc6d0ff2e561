/*
 * Links tab fragments to their host. onAttach keeps the host as activityListener only when the
 * host implements OnActivityListener, and onDetach clears it. The field is therefore null before
 * attach, after detach, or under any other host, so every call through it needs a null check.
 */
package com.baseapplibrary.base.baseview;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * 主页各标签页的基类：宿主页面实现 OnActivityListener 时，在 onAttach 中交给 activityListener
 */
public abstract class BaseFragmentV4 extends Fragment {
    protected OnActivityListener activityListener;

    /**
     * 标签页请求宿主处理的动作（如 "camera_scan" 扫码）和页面显示通知
     */
    public interface OnActivityListener {
        void performAction(String action, boolean flag, int num);

        void onFragmentStart();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnActivityListener) {
            activityListener = (OnActivityListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityListener = null;
    }
}
