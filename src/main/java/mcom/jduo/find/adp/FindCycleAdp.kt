/*
 * Drives a banner whose pages each show a rounded cover image, with an optional badge in its
 * bottom-right corner. onCreateHolder takes its context from the parent view. VH init builds a
 * padded white page holding a centred fixed-size frame: the cover fills the frame and a
 * ShapeableImageView badge is stacked over it. onBindView loads cover_url into the cover and picks
 * the badge drawable from subtitle2. When no drawable matches, it hides the badge.
 */
package mcom.jduo.find.adp

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.baseapplibrary.cm.models.LibFragMainOne
import com.valtarex.image.ImageLoader
import com.valtarex.utils.LayoutUtils
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.youth.banner.adapter.BannerAdapter
import java.util.HashMap
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import mcom.jduo.R

open class FindCycleAdp(list: List<LibFragMainOne.DataBean.NewHomeworkBean>?) :
    BannerAdapter<LibFragMainOne.DataBean.NewHomeworkBean, FindCycleAdp.VH>(list) {

    override fun onBindView(holder: VH, data: LibFragMainOne.DataBean.NewHomeworkBean, position: Int, size: Int) {
        val url = data.cover_url
        ImageLoader.lazyInstance.loadRoundedCrop(
            holder.context, holder.imageView, url, holder.radius,
            RoundedCornersTransformation.CornerType.ALL, R.drawable.zhanwei_juxing
        )

        val name = data.subtitle2
        // The subtitle2 values "1" to "5" each select a badge drawable, and any other value, null
        // included, falls through to -1. For example, "3" shows xinpin and "6" hides the badge.
        val icon = when (name) {
            "1" -> R.drawable.kecheng
            "2" -> R.drawable.tuiguang
            "3" -> R.drawable.xinpin
            "4" -> R.drawable.zhibo
            "5" -> R.drawable.huodong
            else -> null
        } ?: -1

        // Visibility is set in both branches because holders are recycled. A page with no badge
        // must not keep the badge shown for an earlier item.
        if (icon != -1) {
            holder.shapeView.visibility = View.VISIBLE
            // Only the bottom-right corner is rounded, with the cover's own radius, so the badge's
            // outer corner follows the cover's rounded corner.
            val shape = ShapeAppearanceModel.builder().setBottomRightCornerSize(holder.radius.toFloat()).build()
            holder.shapeView.shapeAppearanceModel = shape
            holder.shapeView.setImageResource(icon)
        } else {
            holder.shapeView.visibility = View.GONE
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): VH {
        val context = parent.context
        val view = RelativeLayout(context)
        // The holder gets the parent's context, because this adapter is built without one.
        return VH(parent.context, view)
    }

    inner class VH(val context: Context, itemV: RelativeLayout) : RecyclerView.ViewHolder(itemV) {
        val radius: Int
        val imageView: AppCompatImageView
        val shapeView: ShapeableImageView

        init {
            val layoutUtils = LayoutUtils.instance
            val cm = HashMap<Int, Int>()

            radius = layoutUtils.dp(8f)

            val paddingH = layoutUtils.dp(20f)
            val width = layoutUtils.dp(710f)
            // The frame height is 0.3859155 of the dp(710f) width. For a 1000 px width that gives
            // 385 px after toInt().
            val height = (width * 0.3859155f).toInt()

            itemV.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            itemV.setBackgroundColor(Color.WHITE)
            itemV.setPadding(paddingH, 0, paddingH, 0)
            itemV.setPaddingRelative(paddingH, 0, paddingH, 0)

            val layLayout = RelativeLayout(context)
            cm[RelativeLayout.CENTER_IN_PARENT] = RelativeLayout.TRUE
            layoutUtils.setSizeAndRules(layLayout, width, height, cm)

            itemV.addView(layLayout)

            // The cover is sized to the frame's exact width and height. It is added before the
            // badge, so the badge is drawn on top of it.
            imageView = AppCompatImageView(context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            layoutUtils.layoutView(
                layoutUtils.gravityFill(),
                imageView, width, height, layoutUtils.zero(), layoutUtils.zero()
            )
            layLayout.addView(imageView)


            shapeView = ShapeableImageView(context)
            cm[RelativeLayout.ALIGN_PARENT_RIGHT] = RelativeLayout.TRUE
            cm[RelativeLayout.ALIGN_PARENT_END] = RelativeLayout.TRUE
            cm[RelativeLayout.ALIGN_PARENT_BOTTOM] = RelativeLayout.TRUE

            layoutUtils.setSizeAndRules(shapeView, layoutUtils.dp(100f), layoutUtils.dp(40f), cm)
            layLayout.addView(shapeView)
            // This default badge is only a starting image; onBindView replaces it or hides the
            // view for each item.
            shapeView.setImageResource(R.drawable.kecheng)
        }
    }
}
