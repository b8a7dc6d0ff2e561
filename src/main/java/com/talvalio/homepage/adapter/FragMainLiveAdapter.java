/*
 * Flattens the live sections into rows, with adapter position 0 always reserved for the banner.
 * getItemViewType, onBindViewHolder and the live click all read rows at position - 1, and the
 * class of each row picks its view type. setLiveData rebuilds the rows, while setSliderData only
 * redraws. imageHeight sizes both the banner and each live cover, and LiveVH reads it at creation,
 * so it must be set before the first holders are made.
 */
package com.talvalio.homepage.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baseapplibrary.cm.models.MainFragLiveDataModel;
import com.baseapplibrary.cm.models.MainFragLiveSliderImageModel;
import com.baseapplibrary.utils.screen.DensityUtils;
import com.bumptech.glide.Glide;
import com.talvalio.R;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播页列表：顶部预告轮播，之后是各分组（标题、标签或直播）
 */
public class FragMainLiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * TYPE_TOP is only ever position 0. The other types come from the class of the row.
     */
    private static final int TYPE_TOP = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_LABELS = 2;
    private static final int TYPE_LIVE = 3;

    private final Activity activity;
    /**
     * Height in pixels for the visible banner and for every live cover. 0 leaves the covers
     * wrapping their content.
     */
    private int imageHeight;
    private MainFragLiveSliderImageModel.DataBean sliderData;
    /**
     * Kept as given for getLiveData. Only rows drives the display.
     */
    private List<MainFragLiveDataModel.DataBean> liveData;
    //展开后的行：分组标题、标签分组、直播项
    private final List<Object> rows = new ArrayList<>();
    private LiveItemClickListener listener;

    public interface LiveItemClickListener {
        void onPreviewClick(MainFragLiveSliderImageModel.DataBean.PreviewBean.ListBean preview);

        void onLiveClick(MainFragLiveDataModel.DataBean.LiveListBean liveListBean);

        void onLabelClick(Object data, int position);

        void onMoreClick();
    }

    /**
     * Adds nothing to LiveItemClickListener. setOnItemClickListener stores it in the same field.
     */
    public interface OnItemClickListener extends LiveItemClickListener {
    }

    public FragMainLiveAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    /**
     * Alias of setImageHeight.
     */
    public void setBannerHeight(int bannerHeight) {
        setImageHeight(bannerHeight);
    }

    public void setLiveItemClickListener(LiveItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        setLiveItemClickListener(listener);
    }

    public MainFragLiveSliderImageModel.DataBean getSliderData() {
        return sliderData;
    }

    public List<MainFragLiveDataModel.DataBean> getLiveData() {
        return liveData;
    }

    /**
     * rows is left untouched. The full redraw rebinds the banner at position 0.
     */
    public void setSliderData(MainFragLiveSliderImageModel.DataBean sliderData) {
        this.sliderData = sliderData;
        notifyDataSetChanged();
    }

    public void setLiveData(List<MainFragLiveDataModel.DataBean> liveData) {
        this.liveData = liveData;
        // Rows are rebuilt from scratch on every call. A null list leaves only the banner.
        rows.clear();
        if (liveData != null) {
            for (MainFragLiveDataModel.DataBean section : liveData) {
                // A label section adds its title string, then the section itself. For example, a
                // section titled "Tags" with 3 labels adds ["Tags", section]. A section with no
                // labels is skipped, title included.
                if (section.getItem_type() == 1) {
                    if (section.getLabelList() != null && !section.getLabelList().isEmpty()) {
                        rows.add(section.getTitle());
                        rows.add(section);
                    }
                } else if (section.getLiveList() != null && !section.getLiveList().isEmpty()) {
                    rows.add(section);
                    rows.addAll(section.getLiveList());
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The +1 is the banner row. It is present even with no slider data, when it is sized to 0
        // and hidden.
        return rows.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TOP;
        }
        Object row = rows.get(position - 1);
        if (row instanceof MainFragLiveDataModel.DataBean.LiveListBean) {
            return TYPE_LIVE;
        }
        // A section with item_type 1 is a label row. A String, or any other section, falls through
        // to a title row.
        if (row instanceof MainFragLiveDataModel.DataBean
                && ((MainFragLiveDataModel.DataBean) row).getItem_type() == 1) {
            return TYPE_LABELS;
        }
        return TYPE_TITLE;
    }

    private int dp(float value) {
        return DensityUtils.dp2px(activity, value);
    }

    private TextView text(int color, float size) {
        TextView textView = new TextView(activity);
        textView.setTextColor(color);
        // setTextSize(float) is in sp, while layout sizes go through dp().
        textView.setTextSize(size);
        return textView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP) {
            return new TopVH(new Banner(activity));
        } else if (viewType == TYPE_LIVE) {
            return new LiveVH();
        } else if (viewType == TYPE_LABELS) {
            LinearLayout labels = new LinearLayout(activity);
            labels.setPadding(dp(15), dp(5), dp(15), dp(5));
            labels.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            // The label row needs no fields, since bindLabels reaches its LinearLayout through
            // itemView.
            return new RecyclerView.ViewHolder(labels) {
            };
        }
        return new TitleVH();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopVH) {
            ((TopVH) holder).bind();
            return;
        }
        Object row = rows.get(position - 1);
        if (holder instanceof LiveVH) {
            ((LiveVH) holder).bind((MainFragLiveDataModel.DataBean.LiveListBean) row);
        } else if (holder instanceof TitleVH) {
            ((TitleVH) holder).bind(row);
        } else {
            // This cast holds because getItemViewType sends only item_type 1 sections here, and
            // setLiveData admits them only with a non-empty label list.
            bindLabels((LinearLayout) holder.itemView, ((MainFragLiveDataModel.DataBean) row).getLabelList());
        }
    }

    private void bindLabels(LinearLayout labels, List<MainFragLiveDataModel.DataBean.LabelListBean> labelList) {
        // Holders are recycled, so old labels are removed first. The layout keeps its default
        // horizontal orientation, so all labels sit in one row.
        labels.removeAllViews();
        for (int i = 0; i < labelList.size(); i++) {
            final MainFragLiveDataModel.DataBean.LabelListBean label = labelList.get(i);
            // The index is the label's place within its section, not an adapter position.
            final int index = i;
            TextView labelView = text(0xFF505050, 13);
            labelView.setText(label.getLabel_name());
            labelView.setBackgroundColor(0xFFF1F2F6);
            labelView.setPadding(dp(10), dp(4), dp(10), dp(4));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.rightMargin = dp(8);
            labels.addView(labelView, params);
            labelView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onLabelClick(label, index);
                }
            });
        }
    }

    /**
     * 顶部预告轮播，位置0
     */
    public class TopVH extends RecyclerView.ViewHolder {
        private final Banner banner;

        TopVH(Banner banner) {
            super(banner);
            this.banner = banner;
        }

        public Banner getBanner() {
            return banner;
        }

        @SuppressWarnings("unchecked")
        void bind() {
            // previews stays null when there is no slider data or no preview.
            List<MainFragLiveSliderImageModel.DataBean.PreviewBean.ListBean> previews = null;
            if (sliderData != null && sliderData.getPreview() != null) {
                previews = sliderData.getPreview().getList();
            }
            boolean show = previews != null && !previews.isEmpty();
            // A height of 0 plus GONE hides the banner but keeps position 0, so the position - 1
            // mapping stays the same.
            banner.setLayoutParams(new RecyclerView.LayoutParams(-1, show ? imageHeight : 0));
            banner.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                // A new banner adapter is built on every bind and replaces the previous one.
                PreviewAdapter bannerAdapter = new PreviewAdapter(previews);
                bannerAdapter.setOnBannerListener((data, position) -> {
                    if (listener != null) {
                        // Each banner item is a preview, so the cast matches the adapter's item
                        // type.
                        listener.onPreviewClick((MainFragLiveSliderImageModel.DataBean.PreviewBean.ListBean) data);
                    }
                });
                banner.setAdapter(bannerAdapter);
            }
        }
    }

    private class PreviewAdapter extends BannerAdapter<MainFragLiveSliderImageModel.DataBean.PreviewBean.ListBean, PreviewHolder> {
        PreviewAdapter(List<MainFragLiveSliderImageModel.DataBean.PreviewBean.ListBean> previews) {
            super(previews);
        }

        @Override
        public PreviewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new PreviewHolder();
        }

        @Override
        public void onBindView(PreviewHolder holder, MainFragLiveSliderImageModel.DataBean.PreviewBean.ListBean data,
                               int position, int size) {
            holder.titleView.setText(data.getTitle());
            // The cover loads again on every bind, tied to the activity's lifecycle through Glide.
            Glide.with(activity).load(data.getCover_url()).into(holder.coverView);
        }
    }

    private class PreviewHolder extends RecyclerView.ViewHolder {
        final ImageView coverView;
        final TextView titleView;

        PreviewHolder() {
            super(new FrameLayout(activity));
            FrameLayout root = (FrameLayout) itemView;
            // The item fills the whole banner page.
            root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            coverView = new ImageView(activity);
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The background colour shows until the cover loads, or if it never does.
            coverView.setBackgroundColor(0xFF3A4A6B);
            root.addView(coverView, new FrameLayout.LayoutParams(-1, -1));
            titleView = text(Color.WHITE, 16);
            titleView.setPadding(dp(15), dp(8), dp(15), dp(12));
            // Bottom gravity overlays the title on the lower edge of the cover.
            root.addView(titleView, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        }
    }

    /**
     * 分组标题，直播分组带"更多"
     */
    private class TitleVH extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView moreView;

        TitleVH() {
            super(new LinearLayout(activity));
            LinearLayout root = (LinearLayout) itemView;
            root.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(dp(15), dp(12), dp(15), dp(6));
            titleView = text(0xFF141516, 17);
            root.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1));
            moreView = text(0xFF9B9BA5, 13);
            moreView.setText(R.string.live_more);
            root.addView(moreView);
            // The callback carries no section, so the More link in every live section fires the
            // same onMoreClick.
            moreView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMoreClick();
                }
            });
        }

        void bind(Object row) {
            boolean liveSection = row instanceof MainFragLiveDataModel.DataBean;
            // String rows are label-section titles and show no More link. Section rows head live
            // lists and show it.
            titleView.setText(liveSection ? ((MainFragLiveDataModel.DataBean) row).getTitle() : (String) row);
            moreView.setVisibility(liveSection ? View.VISIBLE : View.GONE);
        }
    }

    private class LiveVH extends RecyclerView.ViewHolder {
        final ImageView coverView;
        final TextView statusView;
        final TextView titleView;

        LiveVH() {
            super(new LinearLayout(activity));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            root.setPadding(dp(15), dp(6), dp(15), dp(6));
            FrameLayout coverLayout = new FrameLayout(activity);
            // imageHeight is read once, here. Later changes affect only holders created after
            // them.
            root.addView(coverLayout, new LinearLayout.LayoutParams(-1, imageHeight > 0 ? imageHeight : -2));
            coverView = new ImageView(activity);
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            coverView.setBackgroundColor(0xFF5B6B8C);
            coverLayout.addView(coverView, new FrameLayout.LayoutParams(-1, -1));
            statusView = text(Color.WHITE, 12);
            statusView.setPadding(dp(8), dp(3), dp(8), dp(3));
            // With no gravity set, the badge sits in the cover's top-start corner.
            coverLayout.addView(statusView, new FrameLayout.LayoutParams(-2, -2));
            titleView = text(0xFF141516, 15);
            titleView.setPadding(0, dp(6), 0, 0);
            root.addView(titleView);
            root.setOnClickListener(v -> {
                // The position is read at click time. The > 0 test excludes NO_POSITION (-1) and
                // the banner, and position - 1 then indexes rows.
                int position = getBindingAdapterPosition();
                if (listener != null && position > 0) {
                    listener.onLiveClick((MainFragLiveDataModel.DataBean.LiveListBean) rows.get(position - 1));
                }
            });
        }

        void bind(MainFragLiveDataModel.DataBean.LiveListBean live) {
            titleView.setText(live.getTitle());
            int status = live.getStatus_id();
            // 1 shows the living text in red and 2 the preview text in blue. Any other status,
            // such as 3, shows the replay text in grey.
            statusView.setText(status == 1 ? R.string.live_status_living : status == 2 ? R.string.live_status_preview : R.string.live_status_replay);
            statusView.setBackgroundColor(status == 1 ? 0xFFFF5A5F : status == 2 ? 0xFF3D8BFF : 0xFF7A7A85);
            // A null or empty cover URL skips the Glide load.
            if (!TextUtils.isEmpty(live.getCover_url())) {
                Glide.with(activity).load(live.getCover_url()).into(coverView);
            }
        }
    }
}
