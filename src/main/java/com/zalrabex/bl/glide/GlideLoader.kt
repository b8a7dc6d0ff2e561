/*
 * Every load goes through the private load, which binds a URL to an ImageView using RequestOptions
 * built by ImageOptions. The public methods differ only in those options: blur, placeholder, error
 * only with a given placeholder drawable, rounded, crop then round, or cut then round. Several are
 * pass-throughs: loadRoundedCorners calls loadRounded, loadOrDefault and loadSized call
 * loadImageWithPlaceholder, and loadRoundedImage calls loadRoundedCrop.
 */
package com.zalrabex.bl.glide

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valtarex.image.ImageOptions
import jp.wasabeef.glide.transformations.CropTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Glide requests behind ImageLoader, built from ImageOptions (placeholder and error = defaultRes).
 */
object GlideLoader {
    /**
     * Glide.with(context) ties the request to that context's lifecycle.
     */
    private fun load(context: Context, imageView: ImageView, url: String, options: RequestOptions) {
        Glide.with(context).load(url).apply(options).into(imageView)
    }

    /** A blurred picture (radius up to 25, sampling), at width x height when both are known. */
    fun loadImage(context: Context, imageView: ImageView, url: String, width: Int, height: Int, radius: Int, sampling: Int) {
        val options = ImageOptions.blurOptions(radius, sampling, 0)
        // The override applies only when both sides are positive; for example, 300 by 0 leaves the
        // size to Glide and the view.
        load(context, imageView, url, if (width > 0 && height > 0) options.override(width, height) else options)
    }

    fun loadImageWithPlaceholder(context: Context, imageView: ImageView, url: String, defaultRes: Int) =
        load(context, imageView, url, ImageOptions.placeholderOptions(defaultRes))

    /**
     * Only the error image uses defaultRes here, and the placeholder comes from the drawable
     * argument.
     */
    fun loadWithDrawable(context: Context, imageView: ImageView, url: String, defaultRes: Int, placeholder: Drawable?) =
        load(context, imageView, url, ImageOptions.baseOptions().error(defaultRes).placeholder(placeholder))

    /** Rounded corners on the picture as it is fitted. */
    fun loadRounded(context: Context, imageView: ImageView, url: String, radius: Int,
                    cornerType: RoundedCornersTransformation.CornerType, defaultRes: Int) =
        load(context, imageView, url, ImageOptions.placeholderOptions(defaultRes)
            .transform(RoundedCornersTransformation(radius, 0, cornerType)))

    /** Centre-cropped, then rounded. */
    fun loadRoundedCrop(context: Context, imageView: ImageView, url: String, radius: Int,
                        cornerType: RoundedCornersTransformation.CornerType, defaultRes: Int) =
        load(context, imageView, url, ImageOptions.roundedOptions(radius, cornerType, defaultRes))

    /**
     * Identical to loadRounded, with no crop step.
     */
    fun loadRoundedCorners(context: Context, imageView: ImageView, url: String, radius: Int,
                           cornerType: RoundedCornersTransformation.CornerType, defaultRes: Int) =
        loadRounded(context, imageView, url, radius, cornerType, defaultRes)

    /** Cut to width x height at cropType's edge, then rounded. */
    fun loadCropped(context: Context, imageView: ImageView, width: Int, height: Int, cropType: CropTransformation.CropType,
                    url: String, defaultRes: Int, cornerType: RoundedCornersTransformation.CornerType, radius: Int) =
        load(context, imageView, url, ImageOptions.placeholderOptions(defaultRes)
            .transforms(CropTransformation(width, height, cropType), RoundedCornersTransformation(radius, 0, cornerType)))

    /**
     * loadOrDefault and loadSized below both match loadImageWithPlaceholder exactly; loadSized
     * adds no size of its own.
     */
    fun loadOrDefault(context: Context, imageView: ImageView, url: String, defaultRes: Int) =
        loadImageWithPlaceholder(context, imageView, url, defaultRes)

    fun loadSized(context: Context, imageView: ImageView, url: String, defaultRes: Int) =
        loadImageWithPlaceholder(context, imageView, url, defaultRes)

    /**
     * This method takes radius and cornerType after defaultRes, and reorders them when it calls
     * loadRoundedCrop.
     */
    fun loadRoundedImage(context: Context, imageView: ImageView, url: String, defaultRes: Int, radius: Int,
                         cornerType: RoundedCornersTransformation.CornerType) =
        loadRoundedCrop(context, imageView, url, radius, cornerType, defaultRes)
}
