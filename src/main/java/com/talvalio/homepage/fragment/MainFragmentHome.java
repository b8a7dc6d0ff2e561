/*
 * Builds the home tab: it inflates a full-screen white layout, sizes a filler view to the status
 * bar height, tints and wires the top-bar icons, and gives the embedded content view the host's
 * activity listener before initialising it. Top-bar taps are debounced and then turned into host
 * actions or a route. The hidden flag kept by onHiddenChanged decides whether onStart notifies the
 * host. For certain accounts, onStart also turns the middle title into an entry to a test screen.
 * Pause, resume and destroy are passed on to the content view, and pause and resume also bracket
 * page statistics under one page key.
 */
package com.talvalio.homepage.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baseapplibrary.base.baseview.BaseFragmentV4;
import com.baseapplibrary.utils.BaseConfig;
import com.baseapplibrary.utils.PageStatistics;
import com.baseapplibrary.utils.screen.DensityUtils;
import com.talvalio.TalvaLioRouter;
import com.talvalio.R;
import com.talvalio.homepage.view.MainFragHomeContent;
import com.talvalio.live.test.TestListActivity;
import com.talvalio.manager_common.CommonManager;
import com.valtarex.UserInfoUtil;
import com.zalrabex.bl.utils.CommonUtils;

/**
 * Description: 首页
 */
public class MainFragmentHome extends BaseFragmentV4 implements View.OnClickListener {

    /**
     * Set from getActivity() in onViewCreated and used as the context for routing and for opening
     * the test screen.
     */
    private Activity activity;

    //顶部部分

    private LinearLayout topTitleLayout;
    View statusBarView;//用于设置 透明效果后 填充的view
    private ImageView cameraButton;
    private ImageView newMsgButton;
    private TextView middleTitle;
    private ImageView qrCodeButton;

    private MainFragHomeContent homeContent;
    private CommonManager helper;
    /**
     * Computed in onViewCreated only when the activity is attached, and stays 0 otherwise; at a
     * density where 45dp is 135px, with a 72px status bar, it is 207.
     */
    private int topOffset;//状态栏加标题栏的高度

    /**
     * Registers this fragment for all three top-bar icons; onClick tells them apart by reference.
     */
    private void bindClickListeners() {
        cameraButton.setOnClickListener(this);
        newMsgButton.setOnClickListener(this);
        qrCodeButton.setOnClickListener(this);
    }


    /**
     * Updated only by onHiddenChanged and false until the first change, so the first onStart
     * notifies the host.
     */
    private boolean hidden;//当前页是否隐藏


    public MainFragmentHome() {
    }

    @Override
    public void onClick(View v) {
        // Taps that CommonUtils.isFastClick judges to come within 500 ms of the previous one are
        // dropped.
        if (CommonUtils.isFastClick(500)) {
            return;
        }
        // Camera and message taps are passed to the host by action key and do nothing without a
        // listener, while the QR button routes to sign-in directly.
        if (v == cameraButton) {
            if (activityListener != null) {
                //扫码页
                activityListener.performAction("camera_scan", false, 0);
            }
        } else if (v == newMsgButton) {
            if (activityListener != null) {
                activityListener.performAction("msg_notice", false, 0);
            }
        } else if (v == qrCodeButton) {
            //使用路由
            TalvaLioRouter.openSignIn(activity, "MainHome", 0);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the XML root gets no layout params; they are set to fill the
        // parent below.
        View root = inflater.inflate(R.layout.frag_main_home, null);
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(rootParams);
        root.setBackgroundColor(Color.WHITE);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        if (activity != null) {
            topOffset = BaseConfig.statusBarHeight + DensityUtils.dp2px(activity, 45.0F);
        }
        helper = new CommonManager();
        topTitleLayout = view.findViewById(R.id.ll_top_title);
        //顶部
        statusBarView = view.findViewById(R.id.v_sys_status_bar);
        cameraButton = view.findViewById(R.id.iv_camera);
        newMsgButton = view.findViewById(R.id.iv_new_msg);
        //隐藏 消息 未读
        newMsgButton.setVisibility(View.GONE);
        middleTitle = view.findViewById(R.id.tv_middle_title);
        middleTitle.setText(getString(R.string.share_app_name));
        middleTitle.setVisibility(View.VISIBLE);
        homeContent = view.findViewById(R.id.mfc_ct);
        qrCodeButton = view.findViewById(R.id.ivQD);
        //隐藏
        qrCodeButton.setVisibility(View.GONE);

        //设置状态栏
        CommonUtils.setLinearLayoutSize(statusBarView, ViewGroup.LayoutParams.MATCH_PARENT, BaseConfig.statusBarHeight);

        // The camera and message icons share one grey tint drawn over their pixels; the title text
        // and the bar background get their own fixed colours.
        int localLightColor = 0xFF828796;
        cameraButton.setColorFilter(localLightColor, PorterDuff.Mode.SRC_ATOP);
        newMsgButton.setColorFilter(localLightColor, PorterDuff.Mode.SRC_ATOP);
        middleTitle.setTextColor(0xFF505050);

        topTitleLayout.setBackgroundColor(0xFFFCFCFC);

        bindClickListeners();
        // The content view gets the same host listener this fragment uses, and is then
        // initialised.
        homeContent.setOutFragmentOnStartListener(activityListener);
        homeContent.init();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A hidden fragment skips the host notification; the flag comes from the last
        // onHiddenChanged.
        if (!hidden) {
            if (activityListener != null) {
                activityListener.onFragmentStart();
            }
        }

        //符合条件的账号显示测试入口
        UserInfoUtil userLocal = UserInfoUtil.Companion.getInstanceLazy();
        String userPhone = userLocal.getUserPhone();
        // Only when the stored phone is non-empty and CommonUtils.containsNonEmpty matches it
        // against one of three fixed values does the title switch to a test label that opens
        // TestListActivity; other accounts keep the app name set in onViewCreated.
        if (!TextUtils.isEmpty(userPhone)) {
            if (CommonUtils.containsNonEmpty("321123", userPhone)
                    || CommonUtils.containsNonEmpty("321223", userPhone) ||
                    CommonUtils.containsNonEmpty("321323", userPhone)) {
                middleTitle.setVisibility(View.VISIBLE);
                middleTitle.setText(getString(com.baseapplibrary.R.string.tv_test_click));
                middleTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(activity, TestListActivity.class));
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page timing ends on pause and restarts on resume, alongside the content view's own pause
        // and resume.
        PageStatistics.onPageEnd("home_page");
        homeContent.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart("home_page");
        homeContent.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The content view's teardown runs with the fragment's destroy, after the base class.
        homeContent.destroy();
    }
}
