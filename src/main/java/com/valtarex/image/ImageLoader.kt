/*
 * Rewrites image urls into thumbnail or resized forms and passes them, with placeholder and shape
 * settings, to GlideLoader for display in an ImageView. Most load methods run the url through
 * buildResizedUrl first, picking either a percentage or pixel thumbnail query or a
 * resize-and-format query depending on UserInfoUtil's isUseCos value. loadImage, loadRounded,
 * loadRoundedCrop and loadRoundedCorners forward the url unchanged. Methods that accept a nullable
 * url set a drawable resource directly when it is null or empty. One instance is shared through
 * the companion object, so the url prefix and resize fields persist across all callers.
 */
package com.valtarex.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import com.valtarex.R
import com.valtarex.UserInfoUtil
import com.valtarex.utils.LayoutUtils
import com.zalrabex.bl.base.AppContext
import com.zalrabex.bl.glide.GlideLoader
import com.zalrabex.bl.utils.ScreenUtils
import jp.wasabeef.glide.transformations.CropTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlin.LazyThreadSafetyMode

class ImageLoader private constructor() {

    /**
     * Prefix for relative urls in buildResizedUrl; it is applied only when non-empty.
     */
    private var baseUrl: String = ""
    /**
     * Resize query head; buildResizedUrl overwrites it on each OSS-style call, and the value stays
     * for the next call on the shared instance.
     */
    private var resizeParam: String = "?x-oss-process=image/resize,w_"
    /**
     * Output format segment written together with resizeParam in buildResizedUrl.
     */
    private var formatSuffix: String = "/format,png"

    fun toThumbnailUrl(url: String): String {
        var url = url
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("/")) {
                return url
            } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (!TextUtils.isEmpty(baseUrl)) {
                    url = "https://images.example/$url"
                }
            }
            if (url.contains("?")) {
                val index = url.indexOf("?")
                url = url.substring(0, index)
            }
            return "$url?imageMogr2/thumbnail/!30p"
        }
        return url
    }

    // Appends a thumbnail or resize query to remote urls; local paths and external avatar hosts stay unchanged.
    fun buildResizedUrl(url: String, dstWidth: Int): String {
        var url = url
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("/")) {
                return url
            } else if (!url.startsWith("http://wx.qlogo.cn")) {
                if (!url.contains("sinaimg")) {
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        if (!TextUtils.isEmpty(baseUrl)) {
                            // Relative paths become absolute only when baseUrl is set; otherwise
                            // the query is appended to the bare path.
                            url = baseUrl + url
                        }
                    }
                    // Width starts at a third of the screen. With no target it falls back to 200
                    // only if that third is not positive. With a target it is kept only when at
                    // least 1 and below dstWidth. Example: on a 1080 px screen the third is 360,
                    // so dstWidth 600 keeps 360 and dstWidth 200 gives 200.
                    var width = ScreenUtils.getScreenWidth(AppContext.instance) / 3
                    if (dstWidth <= 0) {
                        if (width <= 0) {
                            width = 200
                        }
                    } else if (!((1 <= width) and (width < dstWidth))) {
                        width = dstWidth
                    }
                    if (UserInfoUtil.instance.isUseCos == "") {
                        var resultUrl: String? = ""
                        // Any existing query is dropped so only one thumbnail query is present.
                        if (url.contains("?")) {
                            val index = url.indexOf("?")
                            url = url.substring(0, index)
                        }
                        // Targets above 100 get a 50 percent thumbnail regardless of width.
                        // Smaller targets get a pixel width, e.g. dstWidth 80 on a 1080 px screen
                        // gives "?imageMogr2/thumbnail/80".
                        if (dstWidth > 100) {
                            resultUrl = "$url?imageMogr2/thumbnail/!50p"
                        } else {
                            resultUrl = "$url?imageMogr2/thumbnail/" + width + ""
                        }
                        return resultUrl
                    } else {
                        // The file extension picks the format segment, and gif also uses the lfit
                        // resize mode.
                        if (url.endsWith(".png")) {
                            resizeParam = "?x-oss-process=image/resize,w_"
                            formatSuffix = "/format,png"
                        }else if (url.endsWith(".jpg")) {
                            resizeParam ="?x-oss-process=image/resize,w_"
                            formatSuffix = "/format,jpg"
                        }else if (url.endsWith(".jpeg")) {
                            resizeParam = "?x-oss-process=image/resize,w_"
                            formatSuffix = "/format,jpeg"
                        } else if (url.endsWith(".bmp")) {
                            resizeParam ="?x-oss-process=image/resize,w_"
                            formatSuffix = "/format,bmp"
                        } else if (url.endsWith(".tiff")) {
                            resizeParam = "?x-oss-process=image/resize,w_"
                            formatSuffix = "/format,tiff"
                        } else if (url.endsWith(".gif")) {
                            resizeParam = "?x-oss-process=image/resize,m_lfit,w_"
                            formatSuffix = "/format,gif"
                        } else if (url.endsWith("")) {
                            resizeParam = "?x-oss-process=image/resize,w_"
                            formatSuffix = "/format,webp"
                        }
                        var dstPicParam = ""
                        if (!TextUtils.isEmpty(resizeParam)) {
                            if (!TextUtils.isEmpty(formatSuffix)) {
                                // For example, a ".jpg" url with width 360 yields
                                // "?x-oss-process=image/resize,w_360/format,jpg".
                                dstPicParam = resizeParam + width + formatSuffix
                            } else {
                                dstPicParam = resizeParam!!;
                            }
                            // A url that already has a query gets the resize as one more parameter.
                            if (!TextUtils.isEmpty(resizeParam) && !url.contains("x-oss-process=image/resize,")) {
                                url = url + (if (url.contains("?")) dstPicParam.replaceFirst("?", "&") else dstPicParam)
                            }
                            return url
                        }
                        return url
                    }
                }
            }
        }
        return url
    }

    fun loadImage(
        context: Context,
        imageView: ImageView,
        resUrl: String,
        width: Int,
        height: Int,
        radius: Int,
        sampling: Int
    ) {
        GlideLoader.loadImage(context, imageView, resUrl, width, height, radius, sampling)
    }

    fun loadThumbnail(context: Context, imageView: ImageView, resUrl: String, defaultRes: Int) {
        // The 200 dp target is converted to pixels, so the resize width depends on screen density.
        val url = buildResizedUrl(resUrl, LayoutUtils.instance.dp2px(200f))
        GlideLoader.loadImageWithPlaceholder(context, imageView, url, defaultRes)
    }

    fun loadResized(context: Context, imageView: ImageView, resUrl: String, size: Int, defaultRes: Int) {
        val url = buildResizedUrl(resUrl, size)
        GlideLoader.loadImageWithPlaceholder(context, imageView, url, defaultRes)
    }

    fun loadWithPlaceholder(context: Context, imageView: ImageView, resUrl: String, defaultRes: Int, placeholder: Drawable) {
        val url = buildResizedUrl(resUrl, LayoutUtils.instance.dp2px(200f))
        GlideLoader.loadWithDrawable(context, imageView, url, defaultRes, placeholder)
    }

    /**
     * Null or empty input shows the fixed placeholder drawable without starting a request.
     */
    fun loadOrPlaceholder(context: Context, imageView: ImageView, img: String?) {
        if (img.isNullOrEmpty()) {
            imageView.setImageResource(R.drawable.zhanwei_yuan_duo)
        } else {
            val url = buildResizedUrl(img, LayoutUtils.instance.dp2px(200f))
            // The view's current drawable is passed as the placeholder argument, alongside the
            // same fixed resource.
            GlideLoader.loadWithDrawable(context, imageView, url, R.drawable.zhanwei_yuan_duo, imageView.drawable)
        }
    }

    fun loadRounded(
        context: Context,
        imageView: ImageView,
        resUrl: String,
        radius: Int,
        cornerType: RoundedCornersTransformation.CornerType,
        defaultRes: Int
    ) {
        GlideLoader.loadRounded(context, imageView, resUrl, radius, cornerType, defaultRes)
    }

    fun loadRoundedCrop(
        context: Context,
        imageView: ImageView,
        resUrl: String,
        radius: Int,
        cornerType: RoundedCornersTransformation.CornerType,
        defaultRes: Int
    ) {
        GlideLoader.loadRoundedCrop(context, imageView, resUrl, radius, cornerType, defaultRes)
    }

    fun loadCropped(
        context: Context,
        imageView: ImageView,
        width: Int,
        height: Int,
        cropType: CropTransformation.CropType,
        resUrl: String,
        radius: Int,
        cornerType: RoundedCornersTransformation.CornerType,
        defaultRes: Int
    ) {
        // The resize width matches the crop width, so the fetched image is sized for the crop.
        val sizedUrl = buildResizedUrl(resUrl, width)
        GlideLoader.loadCropped(context, imageView, width, height, cropType, sizedUrl, defaultRes, cornerType, radius)
    }

    fun loadRoundedCorners(
        context: Context,
        imageView: ImageView,
        resUrl: String,
        radius: Int,
        cornerType: RoundedCornersTransformation.CornerType,
        defaultRes: Int
    ) {
        GlideLoader.loadRoundedCorners(context, imageView, resUrl, radius, cornerType, defaultRes)
    }

    /**
     * Null or empty input shows defaultRes directly instead of going through GlideLoader.
     */
    fun loadOrDefault(context: Context, imageView: ImageView, img: String?, size: Int, defaultRes: Int) {
        if (img.isNullOrEmpty()) {
            imageView.setImageResource(defaultRes)
        } else {
            GlideLoader.loadOrDefault(context, imageView, buildResizedUrl(img, size), defaultRes)
        }
    }

    fun loadOptionalResize(context: Context, imageView: ImageView, imgUrl: String?, size: Int, defaultRes: Int, allowResize: Boolean) {
        if (imgUrl.isNullOrEmpty()) {
            imageView.setImageResource(defaultRes)
        } else {
            // With allowResize false the url is passed exactly as given, including any existing
            // query.
            val url = if (allowResize) buildResizedUrl(imgUrl, size) else imgUrl
            GlideLoader.loadOrDefault(context, imageView, url, defaultRes)
        }
    }

    fun loadSized(context: Context, imageView: ImageView, img: String?, size: Int, defaultRes: Int) {
        if (img.isNullOrEmpty()) {
            imageView.setImageResource(defaultRes)
        } else {
            val url = buildResizedUrl(img, size)
            GlideLoader.loadSized(context, imageView, url, defaultRes)
        }
    }

    fun loadRoundedImage(
        context: Context,
        imageView: ImageView,
        resUrl: String,
        width: Int,
        defaultRes: Int,
        radius: Int,
        cornerType: RoundedCornersTransformation.CornerType
    ) {
        // The resize width equals the width argument; the rounding settings go to GlideLoader
        // unchanged.
        GlideLoader.loadRoundedImage(context, imageView, buildResizedUrl(resUrl, width), defaultRes, radius, cornerType)
    }

    companion object {
        /**
         * Renames the property getter on the JVM so it does not clash with the explicit
         * getLazyInstance function below.
         */
        @get:JvmName("lazyInstanceValue")
        val lazyInstance: ImageLoader by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ImageLoader()
        }
        fun getLazyInstance() = lazyInstance
    }
}
