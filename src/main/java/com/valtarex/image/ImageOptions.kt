/*
 * Builds Glide RequestOptions for image requests. Every builder starts from baseOptions, which
 * bypasses memory and disk caches and disables animation. placeholderOptions adds error and
 * placeholder drawables when a resource is given. The circle, rounded and blur builders then add
 * their transformations on top of it.
 */
package com.valtarex.image

import android.annotation.SuppressLint
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Suppresses lint warnings about ignoring the return values of RequestOptions builder calls.
 */
@SuppressLint("CheckResult")
object ImageOptions {

    fun circleOptions(defaultRes: Int): RequestOptions {
        return placeholderOptions(defaultRes).transform(CircleCrop())
    }

    fun baseOptions(): RequestOptions {
        return RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate()
    }


    fun roundedOptions(
        radius: Int,
        cornerType: RoundedCornersTransformation.CornerType,
        defaultRes: Int
    ): RequestOptions {
        // CenterCrop runs before rounding, so the corners are cut on the cropped bitmap, with zero
        // margin.
        return placeholderOptions(defaultRes).transforms(CenterCrop(), RoundedCornersTransformation(radius, 0, cornerType))
    }

    fun placeholderOptions(defaultRes: Int): RequestOptions {
        // A defaultRes of 0 means no resource, so no placeholder or error drawable is set.
        return if (defaultRes != 0) baseOptions().error(defaultRes).placeholder(defaultRes) else baseOptions()
    }


    fun blurOptions(radius: Int, sampling: Int, defaultRes: Int): RequestOptions {
        // The blur radius is capped at 25, so 40 becomes 25, while lower values pass through
        // unchanged.
        val newRadius = if (radius > 25) 25 else radius
        return placeholderOptions(defaultRes).transforms(CenterCrop(), BlurTransformation(newRadius, sampling))
    }
}
