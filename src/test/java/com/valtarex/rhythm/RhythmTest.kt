/*
 * Tests RhythmPresenter's choice of USB-MIDI pad, its response to attach and detach broadcasts,
 * the delivery of pad hits from the open connection to its RhythmListener, and the closing of that
 * connection. The last test covers YfPopupAdp's rows. Devices are built in code and put in
 * Robolectric's UsbManager shadow, and plug changes that list and broadcasts the change as the
 * system does. Every listener call is logged in events, and each test compares the whole sequence,
 * which catches extra calls as well as missing ones.
 */
package com.valtarex.rhythm

import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.valtarex.R
import com.valtarex.rhythm.adp.YfPopupAdp
import com.valtarex.rhythm.bean.SelectUsbDevBean
import com.valtarex.rhythm.presenter.RhythmListener
import com.valtarex.rhythm.presenter.RhythmPresenter
import com.valtarex.utils.SharedPrefs
import mcom.jduo.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RhythmTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own activity and USB shadow.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val usb = shadowOf(activity.getSystemService(Context.USB_SERVICE) as UsbManager)
    /**
     * Listener calls in order: "on", "off", or "hit" followed by the pad and the extra text.
     */
    private val events = mutableListOf<String>()

    private fun presenter() = RhythmPresenter(activity).apply {
        setListener(object : RhythmListener {
            override fun onDeviceOffLink() { events += "off" }
            override fun onDeviceOnLink() { events += "on" }
            override fun onKnockResult(hexNum: String, extra: String) { events += "hit $hexNum $extra" }
        })
    }

    /** A USB-MIDI device (audio class, MIDI streaming) with one bulk IN endpoint of 8 bytes. */
    private fun device(n: Int, vendor: Int, product: Int, name: String): UsbDevice {
        val midi = UsbInterface(0, 0, "midi", 1, 3, 0)
        midi.setEndpoints(arrayOf(UsbEndpoint(0x81, 2, 8, 0)))
        val config = UsbConfiguration(1, "c", 0, 50)
        config.setInterfaces(arrayOf(midi))
        // n makes path and serial unique, so two devices with the same vendor and product ids stay
        // distinct.
        return UsbDevice.Builder("/dev/bus/usb/001/00$n", vendor, product, 0, 0, 0, "m", name, "1", arrayOf(config), "s$n",
            false, false, true, false, false).build(IUsbSerialReader.Default())
    }

    private fun plug(dev: UsbDevice, attach: Boolean) {
        // The shadow's device list changes before the broadcast, so a rescan on receipt already
        // sees the new list.
        if (attach) usb.addOrUpdateUsbDevice(dev, true) else usb.removeUsbDevice(dev)
        val action = if (attach) UsbManager.ACTION_USB_DEVICE_ATTACHED else UsbManager.ACTION_USB_DEVICE_DETACHED
        activity.sendBroadcast(Intent(action).putExtra(UsbManager.EXTRA_DEVICE, dev))
        // The broadcast receiver runs on the main looper, and idling delivers the broadcast before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The device the presenter saved, read back from SP_RhythmUsbDev in the shared preferences.
     */
    private fun saved() = Gson().fromJson(SharedPrefs.getInstance(activity).getString("SP_RhythmUsbDev", ""), SelectUsbDevBean::class.java)

    @Test
    fun connectsTheSavedDeviceElseAnotherAndRescansOnAttachAndDetach() {
        val hub = device(1, 8457, 1, "Hub")
        val a = device(2, 100, 1, "Pad A")
        val b = device(3, 200, 2, "Pad B")
        listOf(hub, a, b).forEach { usb.addOrUpdateUsbDevice(it, true) }
        // The saved choice names Pad B by vendor, product and name, so it wins over Pad A although
        // both are present.
        SharedPrefs.getInstance(activity).putString("SP_RhythmUsbDev", Gson().toJson(SelectUsbDevBean(200, 2, "Pad B")))
        val p = presenter()
        p.checkDevice()
        assertSame(b, p.usbDevice)
        assertTrue(p.isDeviceOnLink)
        assertEquals(listOf("on"), events)

        plug(b, false) // the saved device is gone: the other pad is taken, and saved in turn
        assertSame(a, p.usbDevice)
        assertEquals(SelectUsbDevBean(100, 1, "Pad A"), saved())
        plug(a, false) // only the hub (vendor 8457) is left: it is never chosen
        assertFalse(p.isDeviceOnLink)
        assertNull(p.usbDevice)
        plug(b, true)
        assertSame(b, p.usbDevice)
        // Trace: connect to B, switch to A after B leaves, go off when only the hub remains, and
        // come on again when B returns. A switch from one pad to another logs "on" without an
        // "off".
        assertEquals(listOf("on", "on", "off", "on"), events)
    }

    @Test
    fun aSavedNameMustMatchTheDevicesName() {
        val a = device(2, 100, 1, "Pad A")
        val a2 = device(3, 100, 1, "Pad A2")
        listOf(a, a2).forEach { usb.addOrUpdateUsbDevice(it, true) }
        SharedPrefs.getInstance(activity).putString("SP_RhythmUsbDev", Gson().toJson(SelectUsbDevBean(100, 1, "Pad A2")))
        val p = presenter()
        p.checkDevice() // same ids, so the name decides, whatever the list's order
        assertSame(a2, p.usbDevice)
    }

    @Test
    fun padHitsReachTheListenerUntilTheDeviceIsClosed() {
        usb.addOrUpdateUsbDevice(device(2, 100, 1, "Pad A"), true)
        val p = presenter()
        p.checkDevice()
        // The shadow of the open connection lets the test feed bytes as if the pad had sent them.
        val first = shadowOf(p.usbManager!!.connection)
        // a note-on (pad 0x24, velocity 100), then its note-off
        first.writeIncomingData(byteArrayOf(0x09, 0x99.toByte(), 0x24, 0x64, 0x08, 0x89.toByte(), 0x24, 0x00))
        // Delivery is not immediate, so the test polls. The pad arrives as the hex text "24" and
        // the velocity as "100", and the note-off adds no event, as the final list shows.
        TestSupport.waitFor { "hit 24 100" in events }

        p.linkOffDevice()
        assertFalse(p.isDeviceOnLink)
        // Writing to a closed connection throws, which is how the test sees that linkOffDevice
        // closed it.
        assertThrows(IllegalStateException::class.java) { first.writeIncomingData(ByteArray(8)) }
        p.reconnectDevice() // only while online: nothing happens
        // The connection stays null after linkOffDevice, since reconnectDevice does nothing while
        // offline.
        assertNull(p.usbManager!!.connection)

        p.linkOnDevice()
        assertTrue(p.isDeviceOnLink)
        // linkOnDevice opens a connection again, and that one is checked after destroy.
        val second = shadowOf(p.usbManager!!.connection)
        p.destroy()
        assertThrows(IllegalStateException::class.java) { second.writeIncomingData(ByteArray(8)) }
        plug(device(3, 200, 2, "Pad B"), true) // no longer listened to
        // destroy both closes the connection and stops the attach receiver, so the last plug adds
        // no "on".
        assertEquals(listOf("on", "hit 24 100", "on"), events)
    }

    @Test
    fun releaseClosesTheDeviceAndStopsListening() {
        usb.addOrUpdateUsbDevice(device(2, 100, 1, "Pad A"), true)
        val p = presenter()
        p.checkDevice()
        val con = shadowOf(p.usbManager!!.connection)
        p.releaseDevice()
        // releaseDevice closes the connection as linkOffDevice does.
        assertThrows(IllegalStateException::class.java) { con.writeIncomingData(ByteArray(8)) }
        plug(device(3, 200, 2, "Pad B"), true) // no longer listened to
        p.destroy()
        // Only the first connect is logged: release reports no "off" and ignores the later attach.
        assertEquals(listOf("on"), events)
    }

    @Test
    fun popupRowsMarkTheSelectionAndATapReportsIt() {
        // The adapter sits in a real RecyclerView, so rows are bound and laid out and their view
        // holders can be read by position.
        val adp = YfPopupAdp(activity)
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adp
        activity.setContentView(list)
        var picked = ""
        adp.setListener(object : YfPopupAdp.OnItemSelectListener {
            override fun onItemSelected(title: String?, position: Int, selectedPosition: Int) { picked = "$title|$position|$selectedPosition" }
        })
        adp.setSelectedPosition(3) // 12/8
        // Layout runs on the main looper; without idling, findViewHolderForAdapterPosition finds
        // no rows.
        shadowOf(Looper.getMainLooper()).idle()
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i) as YfPopupAdp.VH
        // Row 0's title is built from two string resources around the fixed "4/4" text.
        val title = activity.getString(R.string.rhythm_act4) + " (4/4 " + activity.getString(R.string.rhythm_beat) + ")"
        assertEquals(title, row(0).getTitleView().text.toString())
        assertEquals(0xFF505050.toInt(), row(0).getTitleView().currentTextColor)
        // The asserts fit a selected value two above the row index: 3 marks row 1, and the tap on
        // row 0 below reports 2.
        assertEquals(0xFF6478DC.toInt(), row(1).getTitleView().currentTextColor)
        assertEquals(View.VISIBLE, row(0).getDivider().visibility)
        assertEquals(View.GONE, row(1).getDivider().visibility)

        // A tap moves the mark to row 0 and reports the title, the row and the selected value to
        // the listener.
        row(0).itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("$title|0|2", picked)
        assertEquals(0xFF6478DC.toInt(), row(0).getTitleView().currentTextColor)
        assertEquals(0xFF505050.toInt(), row(1).getTitleView().currentTextColor)
    }
}
