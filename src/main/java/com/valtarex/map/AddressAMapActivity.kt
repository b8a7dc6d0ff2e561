/*
 * Shows one address as text above a map marker. createContentView builds a title bar, a padded
 * text line and a map that fills the rest. initData then fills both from the launching intent, so
 * it needs the lateinit views already set.
 */
package com.valtarex.map

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.valtarex.R
import com.valtarex.ThemeColors
import com.valtarex.baseview.BaseActivity
import com.valtarex.utils.LayoutUtils
import com.valtarex.utils.ViewFactory

/** The map page MapUtil opens: the address it hands over, written out and marked on the map. */
class AddressAMapActivity : BaseActivity() {
    lateinit var addressView: AppCompatTextView
    lateinit var mapView: AddressMapView

    override fun createContentView(): View {
        val root = ViewFactory.getInstance().createRootLayout(this)
        root.addView(ViewFactory.getInstance().createTitleBar(this, getString(R.string.map_address_title)))
        addressView = ViewFactory.getInstance().createTextView(this, ThemeColors.textColor(), LayoutUtils.getInstance().scaleTextSize(30f))
        val pad = LayoutUtils.getInstance().scaleSize(30f)
        addressView.setPadding(pad, pad, pad, pad)
        root.addView(addressView)
        mapView = AddressMapView(this)
        // A height of 0 with weight 1 gives the map all the space that the title bar and the text
        // leave.
        root.addView(mapView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun initData() {
        // Joins the five parts in this order with no separator. A missing extra counts as empty,
        // so an intent carrying just City and Area gives those two texts run together.
        val address = listOf("Country", "Province", "City", "Area", "Address").joinToString("") { intent.getStringExtra(it) ?: "" }
        addressView.text = address
        // Missing coordinates default to 0.0.
        mapView.showAddress(intent.getDoubleExtra("Latitude", 0.0), intent.getDoubleExtra("Longitude", 0.0), address)
    }
}
