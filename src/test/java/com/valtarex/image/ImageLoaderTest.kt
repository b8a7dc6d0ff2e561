/*
 * Checks ImageLoader's address rewriting and its loading into ImageViews. toThumbnailUrl swaps a
 * remote address's query for a thumbnail query and leaves local paths alone, and buildResizedUrl
 * adds a single resize query. The load calls either fit the picture to the view or leave the
 * placeholder.
 */
package com.valtarex.image

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import mcom.jduo.R
import mcom.jduo.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageLoaderTest {
    /** The image addresses, and pictures put into an ImageView through Glide. */
    @Test
    fun buildsUrlsAndLoadsPicturesWithThePlaceholderOnFailure() {
        val loader = ImageLoader.getLazyInstance()
        // The existing v=1 query is dropped, not kept.
        assertEquals("https://img.x/a.jpg?imageMogr2/thumbnail/!30p", loader.toThumbnailUrl("https://img.x/a.jpg?v=1"))
        assertEquals("/sdcard/a.jpg", loader.toThumbnailUrl("/sdcard/a.jpg"))
        assertEquals("https://img.x/a.png?x-oss-process=image/resize,w_50/format,png", loader.buildResizedUrl("https://img.x/a.png", 50))
        // Addresses on this host are returned unchanged.
        assertEquals("http://wx.qlogo.cn/h/1", loader.buildResizedUrl("http://wx.qlogo.cn/h/1", 50))

        val context = RuntimeEnvironment.getApplication()
        val file = File(context.cacheDir, "pic.png")
        // A real 7x5 PNG in the cache directory for Glide to decode.
        file.outputStream().use { Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The placeholder's width identifies it as the drawable being shown.
        val placeholderWidth = context.getDrawable(R.drawable.zhanwei_juxing)!!.intrinsicWidth
        val good = ImageView(context).apply { layoutParams = ViewGroup.LayoutParams(40, 40) }
        val bad = ImageView(context).apply { layoutParams = ViewGroup.LayoutParams(40, 40) }
        loader.loadResized(context, good, file.path, 50, R.drawable.zhanwei_juxing)
        loader.loadResized(context, bad, File(context.cacheDir, "none.png").path, 50, R.drawable.zhanwei_juxing)
        // the 7x5 picture is fitted to the 40x40 view; the missing file leaves the placeholder
        TestSupport.waitFor { good.drawable?.intrinsicWidth == 40 }
        // The 7:5 picture fitted to 40 wide is about 29 high: 40 × 5 / 7 ≈ 28.6.
        assertTrue(good.drawable.intrinsicHeight < 40)
        assertEquals(placeholderWidth, bad.drawable.intrinsicWidth)

        val empty = ImageView(context)
        // An empty address sets the placeholder right away, so it is read here without waiting.
        loader.loadOrDefault(context, empty, "", 50, R.drawable.zhanwei_juxing)
        assertEquals(placeholderWidth, empty.drawable.intrinsicWidth)
    }

    /** Resize rules: no second resize query, relative and empty addresses. */
    @Test
    fun resizeRules() {
        val loader = ImageLoader.lazyInstance
        val once = "https://img.x/a.png?x-oss-process=image/resize,w_50/format,png"
        // An address already carrying the resize is returned unchanged.
        assertEquals(once, loader.buildResizedUrl(once, 50))
        // a gif keeps its format (and animation); a query already there gets the resize joined with "&"
        assertEquals("https://img.x/a.gif?x-oss-process=image/resize,m_lfit,w_50/format,gif", loader.buildResizedUrl("https://img.x/a.gif", 50))
        val query = "https://img.x/pic?id=3&x-oss-process=image/resize,w_50/format,webp"
        // Without a file extension the format becomes webp, and a second call leaves the result as
        // it is.
        assertEquals(query, loader.buildResizedUrl("https://img.x/pic?id=3", 50))
        assertEquals(query, loader.buildResizedUrl(query, 50))
        // Empty addresses stay empty, and a relative path is left as it is.
        assertEquals("", loader.buildResizedUrl("", 50))
        assertEquals("", loader.toThumbnailUrl(""))
        assertEquals("/data/a.png", loader.buildResizedUrl("/data/a.png", 50))
    }
}
