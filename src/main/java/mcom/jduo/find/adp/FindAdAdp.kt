/*
 * Feeds a banner carousel with cover images. onCreateHolder wraps each page in a new
 * RelativeLayout built with the adapter's own context. VH init makes that page white and
 * full-size, with one fixed-size image centred in it. onBindView loads each item's cover_url into
 * that image, rounded on all corners by the holder's radius. Sizes are worked out once per holder,
 * so binding only swaps the picture.
 */
package mcom.jduo.find.adp

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.baseapplibrary.cm.models.LibFragMainOne
import com.valtarex.image.ImageLoader
import com.valtarex.utils.LayoutUtils
import com.youth.banner.adapter.BannerAdapter
import java.util.HashMap
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import mcom.jduo.R

class FindAdAdp(
    val context: Context,
    data: List<LibFragMainOne.DataBean.NewHomeworkBean>,
) : BannerAdapter<LibFragMainOne.DataBean.NewHomeworkBean, FindAdAdp.VH>(data) {

    override fun onBindView(holder: VH, data: LibFragMainOne.DataBean.NewHomeworkBean, position: Int, size: Int) {
        val url = data.cover_url
        // The rounding uses holder.radius, the value computed once in VH init, so every page
        // shares the same corner size.
        ImageLoader.lazyInstance.loadRoundedCrop(
            context, holder.imageView, url, holder.radius, RoundedCornersTransformation.CornerType.ALL, R.drawable.zhanwei_juxing
        )
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): VH {
        val view = RelativeLayout(context)
        return VH(view)
    }

    inner class VH(itemV: RelativeLayout) : RecyclerView.ViewHolder(itemV) {
        val radius: Int
        val imageView: AppCompatImageView

        init {
            val layoutUtils = LayoutUtils.instance
            val cm = HashMap<Int, Int>()

            radius = layoutUtils.dp(8f)
            // The image width is 0.94667 of dp(750f), and its height is 0.317647 of that width.
            // For a 1000 px width the height is 317 px, because toInt() drops the fraction.
            val width = (layoutUtils.dp(750f) * 0.94667f).toInt()
            val height = (width * 0.317647f).toInt()

            itemV.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            itemV.gravity = Gravity.CENTER_VERTICAL
            itemV.setBackgroundColor(Color.WHITE)

            imageView = AppCompatImageView(context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER

            // CENTER_IN_PARENT centres the fixed-size image both ways on the white page, so any
            // space left around it shows as white.
            cm[RelativeLayout.CENTER_IN_PARENT] = RelativeLayout.TRUE
            layoutUtils.setSizeAndRules(imageView, width, height, cm)

            itemV.addView(imageView)
        }
    }
}
