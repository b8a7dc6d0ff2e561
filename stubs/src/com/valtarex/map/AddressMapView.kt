// Stand-in for the map SDK's map view (a renderer that can't run here): it draws no map, only a plain
// ground with a marker in its middle, and keeps the place it was asked to show.
package com.valtarex.map

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

class AddressMapView(context: Context) : View(context) {
    var latitude = 0.0
        private set
    var longitude = 0.0
        private set
    var markerTitle = ""
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** Centres the map on the place and puts a marker titled with the address there. */
    fun showAddress(latitude: Double, longitude: Double, title: String) {
        this.latitude = latitude
        this.longitude = longitude
        markerTitle = title
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(0xFFE8EEF4.toInt())
        paint.color = 0xFFE8503A.toInt()
        canvas.drawCircle(width / 2f, height / 2f, width / 30f, paint)
    }
}
