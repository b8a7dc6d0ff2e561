/*
 * Builds the live tab: a tinted title bar, a pull-to-refresh RecyclerView whose adapter shows a
 * banner header sized to the screen, and a no-data layout that is hidden once a slider response
 * arrives. A refresh runs requestLiveData, which reuses the cached location if it is fresh or
 * first locates again, then asks the presenter for slider data. The slider listener requests live
 * data on success and on failure, and the live listener ends the refresh and fills the adapter. A
 * 10 second timeout covers the location step. The banner in the top holder is started, stopped and
 * destroyed along with the fragment's lifecycle.
 */
package com.talvalio.homepage.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baseapplibrary.base.baseview.BaseFragmentV4;
import com.baseapplibrary.cm.models.MainFragLiveDataModel;
import com.baseapplibrary.cm.models.MainFragLiveSliderImageModel;
import com.baseapplibrary.utils.BaseConfig;
import com.baseapplibrary.views.view_common.RefreshRootLayout;
import com.bumptech.glide.Glide;
import com.talvalio.TalvaLioRouter;
import com.talvalio.R;
import com.talvalio.homepage.adapter.FragMainLiveAdapter;
import com.talvalio.presenter.live.MainLivePresenter;
import com.valtarex.UserInfoUtil;
import com.valtarex.map.MapManager;
import com.zalrabex.bl.utils.CommonUtils;
import com.zalrabex.bl.utils.ScreenUtils;
import com.zalrabex.bl.utils.ToastUtils;
import com.youth.banner.Banner;
import com.zebrageek.zgtclive.launcher.LiveRoomLauncher;

import java.util.List;

/**
 * Description: 直播
 */
public class MainFragmentLive extends BaseFragmentV4 implements View.OnClickListener {
    private Activity activity;
    private LinearLayout titleRootLayout;
    View statusBarView;//用于设置 透明效果后 填充的view
    private ImageView scanButton;
    private ImageView messageButton;
    private ImageView searchButton;
    private ImageView titleImage;
    TextView titleText;

    private RefreshRootLayout refreshLayout;
    private LinearLayout noDataLayout;
    ImageView noDataImage;
    TextView noDataTextOne;
    TextView noDataTextTwo;
    TextView noDataButton;
    private RecyclerView recyclerView;

    private ImageView startLiveButton;

    /**
     * Holds both the banner header data and the live list; both presenter listeners write into it.
     */
    private FragMainLiveAdapter liveAdapter;

    //直播封面 宽高比例为 320:178
    private int bannerHeight;


    private MainLivePresenter presenter;
    /**
     * True from startLoadTimeout until a location callback or the direct path clears it; the
     * delayed runnable loads slider data only while it is still true.
     */
    private boolean dataPending = false;

    /**
     * Records that scrolling paused Glide, so the idle state resumes requests only after a pause.
     */
    private boolean glidePaused = false;//检测到滑动  之后停止加载

    private Handler timeoutHandler; // startLoadTimeout's; its pending load is removed at onDestroy

    public MainFragmentLive() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 333 for request 222 opens the live page; other results are ignored.
        if (requestCode == 222) {
            if (resultCode == 333) {
                TalvaLioRouter.openLivePage(activity, "MainLive", 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps within 500 ms of the last, as judged by CommonUtils.isFastClick, are dropped.
        if (CommonUtils.isFastClick(500)) {
            return;
        }
        if (v == scanButton) {
            if (activityListener != null) {
                //扫码页
                activityListener.performAction("camera_scan", false, 0);
            }
        } else if (v == searchButton) {
            // Opens live search with an empty keyword and id 0, whereas a label tap passes that
            // label's name and id.
            TalvaLioRouter.openLiveSearch(activity, "MainFragLive", 0, "", 0);
        } else if (v == messageButton) {
            if (activityListener != null) {
                activityListener.performAction("msg_notice", false, 0);
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's fill-parent params must be set by hand below.
        View root = inflater.inflate(R.layout.frag_main_live, null);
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
        // Relies on activity being assigned on the line before, because the screen width is read
        // through it.
        calculateBannerHeight();

        // The presenter must exist before bindListeners, which registers both of its listeners.
        presenter = new MainLivePresenter();

        titleRootLayout = view.findViewById(R.id.ll_title_root);
        statusBarView = view.findViewById(R.id.v_statusbar);
        scanButton = view.findViewById(R.id.iv_saoma);
        messageButton = view.findViewById(R.id.iv_xiaoxi);
        searchButton = view.findViewById(R.id.iv_sousuo);
        titleImage = view.findViewById(R.id.iv_title);
        titleText = view.findViewById(R.id.tv_title);
        titleText.setVisibility(View.GONE);
        titleImage.setVisibility(View.VISIBLE);

        refreshLayout = view.findViewById(R.id.rrl_root);

        noDataLayout = view.findViewById(R.id.ll_no_data_new);
        noDataImage = view.findViewById(R.id.iv_no_data_new);
        noDataTextOne = view.findViewById(R.id.tv_no_data_one);
        noDataTextTwo = view.findViewById(R.id.tv_no_data_two);
        noDataButton = view.findViewById(R.id.tv_no_data_btn);
        // The no-data layout stays visible until the first slider response hides it.
        noDataLayout.setVisibility(View.VISIBLE);

        recyclerView = view.findViewById(R.id.rv_main_frag_live);
        recyclerView.setBackgroundColor(Color.WHITE);
        startLiveButton = view.findViewById(R.id.iv_to_start_live);

        //隐藏发起直播按钮
        startLiveButton.setVisibility(View.GONE);

        // Only pull-to-refresh is used; load-more is turned off and its callback is empty.
        refreshLayout.setPullLoadEnable(false);

        refreshLayout.initRefreshView();

        //设置状态栏
        CommonUtils.setLinearLayoutSize(statusBarView, ViewGroup.LayoutParams.MATCH_PARENT, BaseConfig.statusBarHeight);

        int localLightColor = 0xFF828796;
        scanButton.setColorFilter(localLightColor, PorterDuff.Mode.SRC_ATOP);
        messageButton.setColorFilter(localLightColor, PorterDuff.Mode.SRC_ATOP);
        searchButton.setColorFilter(localLightColor, PorterDuff.Mode.SRC_ATOP);

        titleImage.setImageResource(R.drawable.title_middle_iconb);
        titleRootLayout.setBackgroundColor(0xFFFCFCFC);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        liveAdapter = new FragMainLiveAdapter(activity);
        recyclerView.setAdapter(liveAdapter);
        // Passes the height computed by calculateBannerHeight at the start of this method.
        liveAdapter.setBannerHeight(bannerHeight);

        // Runs last because it attaches listeners to views, the presenter and the adapter, all
        // created above.
        bindListeners();
    }

    //按需重新定位后加载数据
    private void requestLiveData() {
        // Chooses between loading at once and locating first, then leads every path into
        // presenter.loadSliderData.
        UserInfoUtil userLocal = UserInfoUtil.Companion.getInstanceLazy();
        double cacheLongitude = CommonUtils.parseDoubleOrZero(userLocal.getUserLocationLongitude());
        double cacheLatitude = CommonUtils.parseDoubleOrZero(userLocal.getUserLocationLatitude());
        //判断本地缓存的 经纬度 有没有过期
        boolean locationExpired = false;
        // A coordinate of zero or below counts as no cache. Otherwise the cache expires when no
        // save time is stored or its age exceeds the interval: saved at 1000 s, now 1700 s,
        // interval 600 s gives 700 > 600, so it locates again.
        if (cacheLongitude > 0 && cacheLatitude > 0) {
            long lastTime = userLocal.getSaveLiveLocationTime();
            long currentTime = System.currentTimeMillis() / 1000;
            double timeInterval = userLocal.getLocationUpdateTime();//更新频率 时间间隔 秒
            if (lastTime <= 0 || ((currentTime - lastTime) > timeInterval)) {
                locationExpired = true;//需要更新
            }
        } else {
            locationExpired = true;//没有缓存的经纬度
        }
        if (locationExpired) {
            //重新获取位置
            MapManager.MapCallbackHolder.getInstance().startLocation(activity, new MapManager.OnLocationListener() {
                @Override
                public void onSuccess() {
                    //更新本地缓存的时间
                    dataPending = false;
                    long currentTime = System.currentTimeMillis() / 1000;
                    userLocal.setSaveLiveLocationTime(currentTime);
                    if (presenter != null) {
                        presenter.loadSliderData();
                    }
                }

                @Override
                public void onFailure() {
                    dataPending = false;
                    //删除本地保存的经纬度
                    userLocal.setUserLocationLongitude("");
                    userLocal.setUserLocationLatitude("");
                    //更新 缓存的时间
                    long currentTime = System.currentTimeMillis() / 1000;
                    userLocal.setSaveLiveLocationTime(currentTime);
                    if (presenter != null) {
                        presenter.loadSliderData();
                    }
                }

                // The timeout starts when locating begins, so a callback that never arrives still
                // ends in a slider load after 10 s.
                @Override
                public void onStart() {
                    //连接中就开始倒计时
                    startLoadTimeout();
                }
            });
        } else {
            //直接加载数据
            dataPending = false;
            if (presenter != null) {
                presenter.loadSliderData();
            }
        }
    }

    private void calculateBannerHeight() {
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        // Keeps the 320:178 cover ratio in integer math: a 1080 px wide screen gives 1080*178/320
        // = 600.75, truncated to 600.
        bannerHeight = screenWidth * 178 / 320;
    }


    private void bindListeners() {
        scanButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        // Every pull or programmatic refresh goes through requestLiveData, which picks the
        // location path.
        refreshLayout.setOnLoadingListener(new RefreshRootLayout.OnLoadingListener() {
            @Override
            public void onRefresh() {
                //请求数据
                requestLiveData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide stops loading images while the list is dragged or settling and resumes
                // when it comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    glidePaused = true;
                    Glide.with(activity).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Resumes only after a pause made here, then resets the flag.
                    if (glidePaused) {
                        Glide.with(activity).resumeRequests();
                    }
                    glidePaused = false;
                }
            }
        });
        // Any slider response, success or failure, triggers loadLiveData, so the live list follows
        // each slider result. Both outcomes hide the no-data layout and show the list; failure
        // clears the header data and shows the message.
        presenter.setOnSliderListener(new MainLivePresenter.OnSliderListener() {
            @Override
            public void onFailure(String msg) {
                //banner没有数据也保证显示
                presenter.loadLiveData();
                noDataLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (liveAdapter != null) {
                    liveAdapter.setSliderData(null);
                }
                ToastUtils.show(msg);
            }

            @Override
            public void onSuccess(MainFragLiveSliderImageModel.DataBean dataBean) {
                //有banner数据则保证显示
                presenter.loadLiveData();
                noDataLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (liveAdapter != null) {
                    liveAdapter.setSliderData(dataBean);
                }
            }
        });
        presenter.setOnLiveDataListener(new MainLivePresenter.OnLiveDataListener() {
            @Override
            public void onFailure(String msg) {
                // Both outcomes end the refresh indicator, which the refresh started in onStart or
                // by a pull left running; failure also clears the list and shows the message.
                refreshLayout.finishRefresh();
                if (liveAdapter != null) {
                    liveAdapter.setLiveData(null);
                }
                ToastUtils.show(msg);
            }

            @Override
            public void onSuccess(List<MainFragLiveDataModel.DataBean> dataList) {
                refreshLayout.finishRefresh();
                if (liveAdapter != null) {
                    liveAdapter.setLiveData(dataList);
                }
            }
        });
        liveAdapter.setOnItemClickListener(new FragMainLiveAdapter.OnItemClickListener() {
            @Override
            public void onLiveClick(MainFragLiveDataModel.DataBean.LiveListBean liveListBean) {
                //直播状态 1-直播中
                int statusId = liveListBean.getStatus_id();
                int liveType = 2;//非直播中
                if (statusId == 1) {
                    liveType = 1;
                }
                //跳转 直播间
                LiveRoomLauncher.startLiveRoom(activity, liveListBean.getLive_id(), liveType, liveListBean.getCover_url());
            }

            @Override
            public void onMoreClick() {
                TalvaLioRouter.openLiveMore(activity, "MainFragLive", 0);
            }

            @Override
            public void onPreviewClick(MainFragLiveSliderImageModel.DataBean.PreviewBean.ListBean bannerBean) {
                LiveRoomLauncher.startLiveRoom(activity, bannerBean.getLive_id(), 2, bannerBean.getCover_url());
            }

            @Override
            public void onLabelClick(Object dataObject, int position) {
                // The adapter's object is cast to a label, whose name and id become the search
                // keyword and id.
                MainFragLiveDataModel.DataBean.LabelListBean labelListBean = (MainFragLiveDataModel.DataBean.LabelListBean) dataObject;
                TalvaLioRouter.openLiveSearch(activity, "MainLive", 0, labelListBean.getLabel_name(), labelListBean.getLabel_id());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (refreshLayout != null) {
            // A refresh is requested every time the fragment starts.
            refreshLayout.startRefresh();
        }
        // The banner lives in the adapter's position-0 holder and is reached only while that
        // holder is bound as TopVH; a header that is not bound is left alone.
        RecyclerView.ViewHolder topHolder = recyclerView.findViewHolderForAdapterPosition(0);
        if (topHolder != null && topHolder instanceof FragMainLiveAdapter.TopVH) {
            //恢复
            Banner banner = ((FragMainLiveAdapter.TopVH) topHolder).getBanner();
            if (banner != null) {
                banner.start();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the header banner while the fragment is not started, using the same position-0
        // lookup as onStart.
        RecyclerView.ViewHolder topHolder = recyclerView.findViewHolderForAdapterPosition(0);
        if (topHolder != null && topHolder instanceof FragMainLiveAdapter.TopVH) {
            Banner banner = ((FragMainLiveAdapter.TopVH) topHolder).getBanner();
            if (banner != null) {
                banner.stop();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        RecyclerView.ViewHolder topHolder = recyclerView.findViewHolderForAdapterPosition(0);
        if (topHolder != null && topHolder instanceof FragMainLiveAdapter.TopVH) {
            Banner banner = ((FragMainLiveAdapter.TopVH) topHolder).getBanner();
            if (banner != null) {
                // Hiding the tab stops the banner and showing it restarts it, separately from
                // onStart and onStop.
                if (hidden) {
                    banner.stop();
                } else {
                    banner.start();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every queued runnable on this handler, including each pending
        // timeout load.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        RecyclerView.ViewHolder topHolder = recyclerView.findViewHolderForAdapterPosition(0);
        if (topHolder != null && topHolder instanceof FragMainLiveAdapter.TopVH) {
            Banner banner = ((FragMainLiveAdapter.TopVH) topHolder).getBanner();
            if (banner != null) {
                // The banner is torn down only if its holder is still bound at destroy time.
                banner.destroy();
            }
        }
    }

    //开始倒计时加载，
    // 超出一定时间都没有成功，或失败，主动调用数据加载
    private void startLoadTimeout() {
        // Set before posting, so the runnable sees true unless a location callback clears it
        // within 10000 ms. Each call posts another runnable on the single shared handler.
        dataPending = true;
        // A no-argument Handler posts to the looper of the thread that first calls this, so the
        // delayed load runs on that thread.
        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
        }
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Still pending after the delay means no location callback arrived, so slider data
                // is requested without a location update.
                if (dataPending) {
                    //没有返回数据, 主动去请求
                    presenter.loadSliderData();
                }
            }
        }, 10000);
    }
}
