/*
 * Converts design units to pixels by the screen width and sets LayoutParams on views. scaleF does
 * the conversion and scale rounds it, and every size alias calls one of the two. The three
 * builders, layoutView, layoutRelative and layoutWeighted, make the params. The many setter
 * aliases fill any missing margins with 0 and forward to them. Nothing is cached: each size reads
 * the display width again.
 */
package com.valtarex.utils;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

/**
 * Sizes from the 750-unit-wide design, scaled to the screen width, and LayoutParams builders.
 * The callers name the same thing in many ways (one per screen): each alias hands on to one of the
 * few real methods below. The LayoutParams class is the one the view's parent takes; a view not yet
 * added gets MarginLayoutParams, which its parent converts (margins kept) when it is added.
 */
public class LayoutUtils {
    /**
     * Created eagerly. The four static getters below all return it.
     */
    public static final LayoutUtils instance = new LayoutUtils();
    /**
     * The design's width in units: 750 units always span the full screen width.
     */
    private static final float DESIGN_WIDTH = 750f;

    /**
     * Four names for the same object. The public field instance is a fifth way in.
     */
    public static LayoutUtils getInstance() { return instance; }
    public static LayoutUtils instance() { return instance; }
    public static LayoutUtils get() { return instance; }
    public static LayoutUtils getInstanceLazy() { return instance; }

    // ---- sizes: design units -> px ----
    public float scaleF(float units) {
        // For example, 30 units on a 1080 px wide screen give 30 × 1080 / 750 = 43.2 px. The width
        // comes from the system Resources and is read on every call.
        return units * Resources.getSystem().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
    }
    /**
     * Math.round gives whole pixels: 43.2 becomes 43, and 0.5 rounds up to 1.
     */
    public int scale(float units) { return Math.round(scaleF(units)); }

    /**
     * None of these reads screen density. Every one returns scale(v), so dp(30f) is 43 px on a
     * 1080 px screen whatever its density.
     */
    public int dp(float v) { return scale(v); }
    public int dp2px(float v) { return scale(v); }
    public int dpHeight(float v) { return scale(v); }
    public int dpSize(float v) { return scale(v); }
    public int dpToPx(float v) { return scale(v); }
    public int dpToPxF(float v) { return scale(v); }
    public int dpToPxOffset(float v) { return scale(v); }
    public int dpWidth(float v) { return scale(v); }
    public int dpX(float v) { return scale(v); }
    public int dpY(float v) { return scale(v); }
    public int marginDp(float v) { return scale(v); }
    public int px(float v) { return scale(v); }
    public int scaleH(float v) { return scale(v); }
    public int scaleHeight(float v) { return scale(v); }
    public int scaleW(float v) { return scale(v); }
    public int scaleWidth(float v) { return scale(v); }
    public int toPx(float v) { return scale(v); }
        /**
         * The float-returning names here give scaleF(v) unrounded, suited to text sizes and radii.
         * scaleSize and scaleMargin round like scale.
         */
        public float sp(float v) { return scaleF(v); }
    public float fontSp(float v) { return scaleF(v); }
    public float scaleFont(float v) { return scaleF(v); }
    public int scaleSize(float v) { return scale(v); }
    public float scaleTextSize(float v) { return scaleF(v); }
    public float scaleSp(float v) { return scaleF(v); }
    public float spToPx(float v) { return scaleF(v); }
    public float scaleValue(float v) { return scaleF(v); }
    public int scaleMargin(float v) { return scale(v); }
    public float radius(float v) { return scaleF(v); }
    public float dpRadius(float v) { return scaleF(v); }
    public float scaleRadius(float v) { return scaleF(v); }
    public float dpToFloatPx(float v) { return scaleF(v); }

    /**
     * Display height from the system Resources' metrics. Unlike the sizes above, it is not scaled.
     */
    public int screenHeight() { return Resources.getSystem().getDisplayMetrics().heightPixels; }
    public int statusBarHeight() {
        Resources res = Resources.getSystem();
        // Looks up the platform's status_bar_height dimension. When that resource isn't found, the
        // id is 0 and the height returned is 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    // ---- sizes and margins: -1 fills the parent, -2 wraps the content ----
    public int matchParent() { return ViewGroup.LayoutParams.MATCH_PARENT; }
    public int match() { return matchParent(); }
    public int getMatchParent() { return matchParent(); }
    public int wrapContent() { return ViewGroup.LayoutParams.WRAP_CONTENT; }
    public int wrap() { return wrapContent(); }
    /**
     * Each of these gives a bare 0 with no scaling. Use scale for a real margin.
     */
    public int zero() { return 0; }
    public int noMargin() { return 0; }
    public int zeroMargin() { return 0; }
    public int defaultMargin() { return 0; }
    public int unset() { return 0; }
    public int verticalMargin() { return 0; }
    public int getVerticalMargin() { return 0; }
    /**
     * parentId gives 0. As a layoutRelative rule value, RelativeLayout reads 0 as false; aligning
     * to the parent takes RelativeLayout.TRUE.
     */
    public int parentId() { return 0; }
    /**
     * 30 design units, rounded: 43 px on a 1080 px wide screen and 40 px on a 1000 px one.
     */
    public int defaultEndMargin() { return scale(30f); }

    // ---- LayoutParams kinds: kept for the callers; the parent decides the class ----
    public int linearParams() { return 1; }
    /**
     * Fixed codes. The linear and gravity names give 1, the relative names 2, frame and vertical
     * 3, group, margin and recycler 4, and coordinator 5. The builders take such a code, but the
     * params class comes from the view's parent.
     */
    public int linearLayoutType() { return 1; }
    public int linearParamsType() { return 1; }
    public int linearParent() { return 1; }
    public int linearType() { return 1; }
    public int typeLinear() { return 1; }
    public int defaultMode() { return 1; }
    public int defaultLayoutType() { return 1; }
    public int layoutTypeDefault() { return 1; }
    public int params() { return 1; }
    public int newParams() { return 1; }
    public int gravity() { return 1; }
    public int gravityFill() { return 1; }
    public int gravityStart() { return 1; }
    public int startGravity() { return 1; }
    public int centerGravity() { return 1; }
    public int topGravity() { return 1; }
    public int relativeParams() { return 2; }
    public int relativeParamsType() { return 2; }
    public int relativeLayoutType() { return 2; }
    public int relativeParent() { return 2; }
    public int relativeType() { return 2; }
    public int rootMode() { return 2; }
    public int fillParentMode() { return 2; }
    public int layoutTypeText() { return 2; }
    /**
     * Returns the fixed code 2 like the relative names; no view id is generated.
     */
    public int newViewId() { return 2; }
    public int getAlignRule() { return 2; }
    public int getImageAlignRule() { return 2; }
    public int frameParamsType() { return 3; }
    public int layoutTypeVertical() { return 3; }
    public int groupParamsType() { return 4; }
    public int viewGroupType() { return 4; }
    public int typeMargin() { return 4; }
    /**
     * Returns the fixed code 4 and creates no id, unlike View.generateViewId.
     */
    public int generateViewId() { return 4; }
    public int recyclerType() { return 4; }
    public int coordinatorParams() { return 5; }

    // ---- the builders ----
    /** Sets w x h with the margins on the view, in the LayoutParams class of its parent. */
    public ViewGroup.MarginLayoutParams layoutView(int type, View view, int w, int h, int l, int t, int r, int b) {
        // Width and height may be pixel sizes or -1 or -2. Margins are in pixels, so scale them
        // first.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(w, h);
        lp.setMargins(l, t, r, b);
        // The params are rebuilt in the parent's class each time, so any rules, weight or gravity
        // the view had before are replaced by plain size and margins.
        lp = forParent(view, lp);
        // setLayoutParams also asks for a new layout pass.
        view.setLayoutParams(lp);
        return lp;
    }

    private static ViewGroup.MarginLayoutParams forParent(View view, ViewGroup.MarginLayoutParams lp) {
        // A view with no parent yet gives null, which matches none of the checks and keeps the
        // plain MarginLayoutParams.
        Object parent = view.getParent();
        // instanceof also matches subclasses, so a ScrollView parent, being a FrameLayout, gets
        // FrameLayout params. Each copy keeps the size and margins.
        if (parent instanceof LinearLayout) return new LinearLayout.LayoutParams(lp);
        if (parent instanceof RelativeLayout) return new RelativeLayout.LayoutParams(lp);
        if (parent instanceof FrameLayout) return new FrameLayout.LayoutParams(lp);
        // CoordinatorLayout and ConstraintLayout extend ViewGroup rather than FrameLayout, so they
        // need their own checks.
        if (parent instanceof CoordinatorLayout) return new CoordinatorLayout.LayoutParams(lp);
        if (parent instanceof ConstraintLayout) return new ConstraintLayout.LayoutParams(lp);
        if (parent instanceof RecyclerView) return new RecyclerView.LayoutParams(lp);
        // Any other parent receives the MarginLayoutParams unchanged.
        return lp;
    }

    /** RelativeLayout params: size, margins and each rule of the map (verb -> anchor or TRUE). */
    public void layoutRelative(View view, int w, int h, int l, int t, int r, int b, Map<Integer, Integer> rules) {
        // Always builds RelativeLayout params whatever the parent, so use it only for views inside
        // a RelativeLayout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        lp.setMargins(l, t, r, b);
        if (rules != null) {
            // Each entry becomes addRule(verb, subject), e.g. ALIGN_PARENT_RIGHT to
            // RelativeLayout.TRUE and BELOW to a title's id. A map holds one value per verb, so no
            // verb can be given twice.
            for (Map.Entry<Integer, Integer> rule : rules.entrySet()) lp.addRule(rule.getKey(), rule.getValue());
        }
        view.setLayoutParams(lp);
    }

    /** LinearLayout params with a weight. */
    public void layoutWeighted(View view, int w, int h, int l, int t, int r, int b, float weight) {
        // Width 0 with weight 1 in a horizontal LinearLayout takes a share of the space left over;
        // two views of weight 1 split it equally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h, weight);
        lp.setMargins(l, t, r, b);
        view.setLayoutParams(lp);
    }

    /**
     * The six-argument aliases pass 0 for the right and bottom margins, and the eight-argument
     * ones pass all four through. The type is handed on unchanged.
     */
    public void layoutView(int type, View view, int w, int h, int l, int t) { layoutView(type, view, w, h, l, t, 0, 0); }
    public void applyLayout(int type, View view, int w, int h, int l, int t) { layoutView(type, view, w, h, l, t, 0, 0); }
    public void applyLayout(int type, View view, int w, int h, int l, int t, int r, int b) { layoutView(type, view, w, h, l, t, r, b); }
    public void applyLayoutFull(int type, View view, int w, int h, int l, int t, int r, int b) { layoutView(type, view, w, h, l, t, r, b); }
    public void applyLayoutMargins(int type, View view, int w, int h, int l, int t, int r, int b) { layoutView(type, view, w, h, l, t, r, b); }
    public void applyLayoutParams(int type, View view, int w, int h, int l, int t) { layoutView(type, view, w, h, l, t, 0, 0); }
    public void applyLayoutWithMargin(int type, View view, int w, int h, int l, int t, int r, int b) { layoutView(type, view, w, h, l, t, r, b); }
    public void applyLayoutWithMargins(int type, View view, int w, int h, int l, int t, int r, int b) { layoutView(type, view, w, h, l, t, r, b); }
    public void applyPaddedParams(int type, View view, int w, int h, int l, int t, int r, int b) { layoutView(type, view, w, h, l, t, r, b); }
    public void applyFixedLayout(int type, View view, int w, int h, int l, int t) { layoutView(type, view, w, h, l, t, 0, 0); }
    public void layoutPadded(int type, View view, int w, int h, int l, int t, int r, int b) { layoutView(type, view, w, h, l, t, r, b); }
    public void layoutText(int type, View view, int w, int h, int l, int t, int r, int b) { layoutView(type, view, w, h, l, t, r, b); }
    public void layoutViewWithMargins(int type, View view, int w, int h, int l, int t, int r, int b) { layoutView(type, view, w, h, l, t, r, b); }
    public void constrainLayout(int type, View view, int w, int h, int l, int t, int r, int b) { layoutView(type, view, w, h, l, t, r, b); }
    public void constrainLayoutCompact(int type, View view, int w, int h, int l, int t) { layoutView(type, view, w, h, l, t, 0, 0); }
    public void setLayoutParams(int type, View view, int w, int h, int l, int t) { layoutView(type, view, w, h, l, t, 0, 0); }
    public void setLayoutParamsWithMargins(int type, View view, int w, int h, int l, int t, int r, int b) { layoutView(type, view, w, h, l, t, r, b); }
    public void setLayoutSize(int type, View view, int w, int h, int l, int t) { layoutView(type, view, w, h, l, t, 0, 0); }
    public void setLinearLayoutParams(int type, View view, int w, int h, int l, int t) { layoutView(type, view, w, h, l, t, 0, 0); }
    public void setMarginLayoutParams(int type, View view, int w, int h, int l, int t, int r, int b) { layoutView(type, view, w, h, l, t, r, b); }
    public void setMarginParams(int type, View view, int w, int h, int l, int t, int r, int b) { layoutView(type, view, w, h, l, t, r, b); }
    public void setParams(int type, View view, int w, int h, int l, int t) { layoutView(type, view, w, h, l, t, 0, 0); }
    /**
     * This overload takes no type and passes 0 for it.
     */
    public void setParams(View view, int w, int h, int l, int t, int r, int b) { layoutView(0, view, w, h, l, t, r, b); }
    public void setParamsWithMargins(int type, View view, int w, int h, int l, int t, int r, int b) { layoutView(type, view, w, h, l, t, r, b); }
    public void setSizeAndMargins(int type, View view, int w, int h, int l, int t) { layoutView(type, view, w, h, l, t, 0, 0); }
    public void setViewLayout(int type, View view, int w, int h, int l, int t) { layoutView(type, view, w, h, l, t, 0, 0); }

    /**
     * Aliases of layoutRelative. applyConstraints, too, builds RelativeLayout params.
     */
    public void applyRelativeLayout(View view, int w, int h, int l, int t, int r, int b, Map<Integer, Integer> rules) { layoutRelative(view, w, h, l, t, r, b, rules); }
    public void applyRelativeParams(View view, int w, int h, int l, int t, int r, int b, Map<Integer, Integer> rules) { layoutRelative(view, w, h, l, t, r, b, rules); }
    public void applyRules(View view, int w, int h, int l, int t, int r, int b, Map<Integer, Integer> rules) { layoutRelative(view, w, h, l, t, r, b, rules); }
    public void applyConstraints(View view, int w, int h, int l, int t, int r, int b, Map<Integer, Integer> rules) { layoutRelative(view, w, h, l, t, r, b, rules); }
    public void layoutMargins(View view, int w, int h, int l, int t, int r, int b, Map<Integer, Integer> rules) { layoutRelative(view, w, h, l, t, r, b, rules); }
    public void setRelativeParams(View view, int w, int h, int l, int t, int r, int b, Map<Integer, Integer> rules) { layoutRelative(view, w, h, l, t, r, b, rules); }
    public void setRelativeLayoutParams(View view, int w, int h, int l, int t, int r, int b, Map<Integer, Integer> rules) { layoutRelative(view, w, h, l, t, r, b, rules); }
    /**
     * Size and rules only: all four margins are 0.
     */
    public void applyRelativeRules(View view, int w, int h, Map<Integer, Integer> rules) { layoutRelative(view, w, h, 0, 0, 0, 0, rules); }
    public void applyRelativeSize(View view, int w, int h, Map<Integer, Integer> rules) { layoutRelative(view, w, h, 0, 0, 0, 0, rules); }
    public void applyRulesSimple(View view, int w, int h, Map<Integer, Integer> rules) { layoutRelative(view, w, h, 0, 0, 0, 0, rules); }
    public void setSizeAndRules(View view, int w, int h, Map<Integer, Integer> rules) { layoutRelative(view, w, h, 0, 0, 0, 0, rules); }

    /**
     * The weight aliases without margins pass 0 for all four. The last three take margins as well.
     */
    public void applyWeightLayout(View view, int w, int h, float weight) { layoutWeighted(view, w, h, 0, 0, 0, 0, weight); }
    public void applyWeightParams(View view, int w, int h, float weight) { layoutWeighted(view, w, h, 0, 0, 0, 0, weight); }
    public void applyWeightedParams(View view, int w, int h, float weight) { layoutWeighted(view, w, h, 0, 0, 0, 0, weight); }
    public void layoutWeight(View view, int w, int h, float weight) { layoutWeighted(view, w, h, 0, 0, 0, 0, weight); }
    public void setWeightLayout(View view, int w, int h, float weight) { layoutWeighted(view, w, h, 0, 0, 0, 0, weight); }
    public void setWeightLayoutParams(View view, int w, int h, float weight) { layoutWeighted(view, w, h, 0, 0, 0, 0, weight); }
    public void setWeightParams(View view, int w, int h, float weight) { layoutWeighted(view, w, h, 0, 0, 0, 0, weight); }
    public void applyTextLayout(View view, int w, int h, int l, int t, int r, int b, float weight) { layoutWeighted(view, w, h, l, t, r, b, weight); }
    public void applyWeightMarginParams(View view, int w, int h, int l, int t, int r, int b, float weight) { layoutWeighted(view, w, h, l, t, r, b, weight); }
    public void setWeightMarginLayoutParams(View view, int w, int h, int l, int t, int r, int b, float weight) { layoutWeighted(view, w, h, l, t, r, b, weight); }
}
