// Stand-in for the USB drum-pad library com.wqn.musicnotelibrary (a vendor AAR, a device: not rebuilt).
// A plain manager on Android's UsbManager: it lists the attached USB-MIDI devices (audio class, MIDI
// streaming subclass), asks the user for the one it is given, opens it, and while started reads its IN
// endpoint on a thread of its own, handing each note-on (a pad hit) to the callback. Event codes: see
// MusicNoteCallback.
package com.wqn.musicnotelibrary

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.hardware.usb.UsbRequest
import android.os.Build
import java.nio.ByteBuffer

/** One device found by searchDevices. */
class UsbInfo(val dev: UsbDevice)

class UsbDeviceManager(private val activity: Activity) {
    private val usb = activity.getSystemService(Context.USB_SERVICE) as UsbManager
    private val action = activity.packageName + ".USB_PERMISSION"
    private var callback: MusicNoteCallback? = null
    private var infos: List<UsbInfo>? = null
    private var receiver: BroadcastReceiver? = null
    private var midi: UsbInterface? = null
    private var input: UsbEndpoint? = null
    private var request: UsbRequest? = null

    /** The open device, null when none is. */
    var connection: UsbDeviceConnection? = null
        private set

    /** Listens for the user's answer to a permission request. */
    fun initialize() {
        val r = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                send(if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) 204 else -102, null)
            }
        }
        receiver = r
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(r, IntentFilter(action), Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity.registerReceiver(r, IntentFilter(action))
        }
    }

    fun setCallback(callback: MusicNoteCallback) {
        this.callback = callback
    }

    fun searchDevices() {
        val list = usb.deviceList.values.filter { findInput(it) != null }.map { UsbInfo(it) }
        infos = list
        send(if (list.isEmpty()) -100 else 201, null)
    }

    fun getUsbInfoList(): List<UsbInfo>? = infos

    /** Opens the device, asking the user first when the app may not use it yet. */
    fun connect(device: UsbDevice?) {
        if (device == null) return send(-100, null)
        if (!usb.hasPermission(device)) {
            val answer = Intent(action).setPackage(activity.packageName)
            val flags = if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0
            usb.requestPermission(device, PendingIntent.getBroadcast(activity, 0, answer, flags))
            return
        }
        disconnect()
        val found = findInput(device)
        val con = if (found == null) null else usb.openDevice(device)
        if (found == null || con == null || !con.claimInterface(found.first, true)) {
            con?.close()
            return send(203, null)
        }
        connection = con
        midi = found.first
        input = found.second
        send(206, device)
        send(200, null)
    }

    /** Reads the device's USB-MIDI packets (4 bytes each) until it is disconnected. */
    fun start() {
        val con = connection ?: return
        val ep = input ?: return
        if (request != null) return
        val req = UsbRequest()
        if (!req.initialize(con, ep)) return
        request = req
        val buffer = ByteBuffer.allocate(ep.maxPacketSize)
        Thread {
            while (connection === con) {
                buffer.clear()
                if (!req.queue(buffer, ep.maxPacketSize) || con.requestWait() == null) break
                val bytes = buffer.array()
                var i = 0
                while (i + 3 < buffer.position()) {
                    // code index 9 is a note-on; a velocity of 0 means the pad was released
                    if (bytes[i].toInt() and 0x0F == 9 && bytes[i + 3] > 0) {
                        callback?.dealMoreMsg(203, bytes[i + 3].toString(), null, String.format("%02X", bytes[i + 2].toInt() and 0x7F))
                    }
                    i += 4
                }
            }
        }.apply { isDaemon = true }.start()
    }

    /** Stops reading and closes the device. */
    fun disconnect() {
        val con = connection ?: return
        connection = null
        request?.close()
        request = null
        con.releaseInterface(midi)
        con.close()
    }

    fun stop() {
        disconnect()
        receiver?.let { activity.unregisterReceiver(it) }
        receiver = null
    }

    private fun send(type: Int, bundle: Any?) {
        callback?.dealMsg(type, null, bundle)
    }

    private fun findInput(device: UsbDevice): Pair<UsbInterface, UsbEndpoint>? {
        for (i in 0 until device.interfaceCount) {
            val itf = device.getInterface(i)
            if (itf.interfaceClass != UsbConstants.USB_CLASS_AUDIO || itf.interfaceSubclass != 3) continue
            for (e in 0 until itf.endpointCount) {
                val ep = itf.getEndpoint(e)
                if (ep.direction == UsbConstants.USB_DIR_IN && ep.type == UsbConstants.USB_ENDPOINT_XFER_BULK) return itf to ep
            }
        }
        return null
    }
}
