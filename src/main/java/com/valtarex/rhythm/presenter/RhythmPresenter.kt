/*
 * Finds an attached USB device, hands it to the library's UsbDeviceManager to connect and start,
 * and reports online, offline and knock results to a RhythmListener. Construction creates the
 * manager, installs its callback and registers a receiver for USB attach and detach broadcasts.
 * Each broadcast and each checkDevice call runs scanDevices, which prefers the device saved in
 * SharedPrefs and, when autoOpen is on, calls searchDevices. The callback's branches then connect,
 * save, start or clear the device, mostly on the UI thread, and the opened flag keeps openDevice
 * from searching again until a branch clears it. destroy, or releaseDevice, unregisters the
 * receiver and drops the manager.
 */
package com.valtarex.rhythm.presenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import androidx.appcompat.app.AppCompatActivity
import com.valtarex.rhythm.bean.SelectUsbDevBean
import com.valtarex.utils.SharedPrefs
import com.google.gson.Gson
import com.zalrabex.bl.log.Logger
import com.wqn.musicnotelibrary.MusicNoteCallback
import com.wqn.musicnotelibrary.UsbDeviceManager

open class RhythmPresenter(mAct: AppCompatActivity) {
    /**
     * Used to register and unregister the receiver, get the USB service, open SharedPrefs and post
     * callback work to the UI thread.
     */
    val activity: AppCompatActivity
    /**
     * Created in initialize and set to null by destroy.
     */
    var usbManager: UsbDeviceManager? = null
        private set
    private var usbReceiver: USBReceiver? = null
    /**
     * Set true by the 200 callback branch and by notifyDeviceOnLink, and false by
     * notifyDeviceOffLink and linkOffDevice; reconnectDevice acts only while it is true.
     */
    var isDeviceOnLink: Boolean = false
        private set
    private var connecting: Boolean = false
    private var listener: RhythmListener? = null

    fun setConnecting(connecting: Boolean) {
        this.connecting = connecting
    }

    private fun registerUsbReceiver() {
        usbReceiver = USBReceiver()
        val filter = IntentFilter()
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        activity.registerReceiver(usbReceiver, filter)
    }

    inner class USBReceiver : BroadcastReceiver() {
        public override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }

            // Both attach and detach lead to a full rescan rather than using this device directly;
            // a broadcast with no device extra is ignored.
            val device: UsbDevice? = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)

            val action = intent.getAction()
            Logger.debug("audio", "receiveAction:" + action)
            if (device != null) {
                if (action == UsbManager.ACTION_USB_DEVICE_ATTACHED) {
                    //上线
                    this@RhythmPresenter.scanDevices()
                } else if (action == UsbManager.ACTION_USB_DEVICE_DETACHED) {
                    //下线
                    this@RhythmPresenter.scanDevices()
                }
            }
        }
    }

    var usbDevice: UsbDevice? = null
    /**
     * Guards openDevice: it is set when a search starts and cleared by the callback branches, so
     * repeated scans do not call searchDevices again while a reply is pending.
     */
    private var opened = false

    /**
     * 扫描设备
     */
    private fun scanDevices() {
        val systemManager: UsbManager =
            activity.getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList: HashMap<String, UsbDevice>? = systemManager.getDeviceList()
        var candidate: UsbDevice? = null
        // Cleared first so a detached device is not kept; if nothing qualifies below, the offline
        // notification runs.
        usbDevice = null

        //获取已经保存的设备id
        val saveString =
            SharedPrefs.getInstance(activity).getString("SP_RhythmUsbDev", "")
        var vendorId = 0
        var productId = 0
        var productStr = ""
        // An empty string means nothing was saved; the ids then stay 0, and the loop takes the
        // first device it reaches.
        if (saveString.length > 0) {
            //有保存的设备
            val select = Gson().fromJson(saveString, SelectUsbDevBean::class.java)
            vendorId = select.vendorId
            productId = select.productId
            productStr = select.productName ?: ""
        }


        if (deviceList != null && !deviceList.isEmpty()) {
            for (entry in deviceList.entries) {
                val value = entry.value

                Logger.verbose("audio", "key:" + entry.key + "  value:" + value)
                if (value == null) continue

                val vid = value.vendorId
                val pid = value.productId
                val name: String = value.productName ?: ""


                // Devices with this vendor id are never chosen, whatever was saved.
                if (vid == 8457) {
                    continue
                }

                // With a saved id pair, an exact match wins and stops the loop. Otherwise candidate
                // keeps the last non-matching device as a fallback. Map iteration order is
                // unspecified, so the fallback is arbitrary.
                if (vendorId != 0 && productId != 0) {
                    if (isSameUsbDevice(
                            vendorId,
                            productId,
                            productStr,
                            vid,
                            pid,
                            name
                        )
                    ) {
                        usbDevice = value
                        candidate = value
                        break
                    }
                    candidate = value
                } else {
                    usbDevice = value
                    candidate = value
                    break
                }
            }

            if (usbDevice == null && candidate != null) {
                usbDevice = candidate
            }
        }

        // With no device, the listener hears offline even if nothing was online; with a device,
        // nothing is reported here, because the online report comes only from the 200 callback
        // branch.
        if (usbDevice == null) {
            //没找到设备

            notifyDeviceOffLink()
        } else {
            //找到了设备
            if (autoOpen) {
                openDevice() //打开设备
            }
        }
    }

    /**
     * Declared before init, so it is false while initialize runs and becomes true only after the
     * receiver is registered.
     */
    private var autoOpen: Boolean = false

    fun setAutoOpen(autoOpen: Boolean) {
        this.autoOpen = autoOpen
    }

    init {
        this.activity = mAct

        // Order matters: the manager must exist before registerCallbacks uses it, and the receiver
        // is registered last.
        initialize()

        autoOpen = true
    }

    private fun initialize() {
        usbManager = UsbDeviceManager(activity) //设置USB的管理器
        usbManager!!.initialize()
        registerCallbacks() //设置USB回调

        //注册广播
        registerUsbReceiver()
    }

    private fun openDevice() {
        //打开USB设备
        if (usbDevice != null && !opened) {
            // Set before searchDevices so that a second scan arriving before the library replies
            // does not search again.
            opened = true
            usbManager!!.searchDevices()
        }
    }


    private fun isSameUsbDevice(
        vendorId: Int,
        productId: Int,
        productStr: String,
        deviceVendorId: Int,
        deviceProductId: Int,
        deviceName: String
    ): Boolean {
        var same = false
        // The ids must match first, then the names: a named device needs the same saved name, and
        // an unnamed device needs an empty saved name. Example: saved (1, 2, "") matches device
        // (1, 2, null) but not (1, 2, "Pad").
        if (vendorId == deviceVendorId && productId == deviceProductId) {
            // 再判断名称
            if (deviceName.length > 0) {
                if (productStr.length > 0 && deviceName == productStr) {
                    same = true
                }
            } else {
                if (productStr.length == 0) {
                    same = true
                }
            }
        }

        return same
    }


    private fun registerCallbacks() {
        usbManager!!.setCallback(object : MusicNoteCallback() {
            public override fun dealMsg(type: Int, extra: String?, bundle: Any?): Boolean {
                // Only the log line is posted; the type switch below runs on whichever thread
                // invoked dealMsg.
                activity.runOnUiThread {
                    Logger.info(
                        "audio",
                        "dealMeg  type:" + type + "  extra:" + extra + "  bundle:" + (bundle ?: -1)
                    )
                }

                when (type) {
                    -102 -> {
                        // This branch, 203 and 206 clear opened directly on the calling thread
                        // instead of posting to the UI thread.
                        opened = false
                    }

                    200 -> {
                        //连接成功
                        activity.runOnUiThread(Runnable {
                            opened = false

                            //通知已经上线了
                            isDeviceOnLink = true

                            usbManager?.start()

                            // notifyDeviceOnLink sets isDeviceOnLink again, so the assignment
                            // above is repeated there.
                            notifyDeviceOnLink()
                        })
                    }

                    203 -> {
                        opened = false
                    }

                    206 -> {
                        opened = false
                        //保存选中的设备
                        if (bundle != null) {
                            // Stores the vendor id, product id and name under the key that
                            // scanDevices and the 201 branch read, so the next selection prefers
                            // this device.
                            val dev = bundle as UsbDevice
                            val deviceModel: SelectUsbDevBean = SelectUsbDevBean(
                                dev.vendorId,
                                dev.productId,
                                dev.productName ?: ""
                            )
                            val json = Gson().toJson(deviceModel)
                            SharedPrefs.getInstance(activity)
                                .putString("SP_RhythmUsbDev", json)
                        }
                    }

                    -100 -> {
                        //没有找到设备
                        activity.runOnUiThread(Runnable {
                            opened = false
                            // Clearing usbDevice makes hasDevice false and turns linkOnDevice into
                            // a new search.
                            usbDevice = null

                            notifyDeviceOffLink()
                        })
                    }

                    201 -> {
                        activity.runOnUiThread(Runnable {
                            // Picks from the library's own list rather than the system list; an
                            // empty or null list clears the device and connects nothing.
                            val usbs =
                                usbManager!!.getUsbInfoList()
                            if (usbs == null || usbs.isEmpty()) {
                                //没有设备
                                opened = false
                                usbDevice = null
                                return@Runnable
                            }

                            //获取已经保存的设备id
                            val saveString: String = SharedPrefs.getInstance(activity)
                                .getString("SP_RhythmUsbDev", "")
                            if (saveString.length > 0) {
                                //有保存的设备
                                val select: SelectUsbDevBean =
                                    Gson().fromJson(
                                        saveString,
                                        SelectUsbDevBean::class.java
                                    )
                                val vendorId: Int = select.vendorId
                                val productId: Int = select.productId
                                val productStr: String = select.productName ?: ""

                                // Same rule as scanDevices but without the vendor id skip; when a
                                // saved id is 0, the first listed device is taken.
                                if (vendorId != 0 && productId != 0) {
                                    for (usb in usbs) {
                                        val dev: UsbDevice = usb.dev
                                        val vid: Int = dev.vendorId
                                        val pid: Int = dev.productId
                                        val name: String = dev.productName ?: ""

                                        if (isSameUsbDevice(
                                                vendorId,
                                                productId,
                                                productStr,
                                                vid,
                                                pid,
                                                name
                                            )
                                        ) {
                                            usbDevice = dev
                                            break
                                        }
                                    }

                                    // usbDevice is not cleared before the loop, so when no entry
                                    // matches, a device already chosen by scanDevices stays, and
                                    // only a null one falls back to the first entry.
                                    if (usbDevice == null) {
                                        usbDevice = usbs[0].dev
                                    }
                                } else {
                                    usbDevice = usbs[0].dev
                                }
                            } else {
                                usbDevice = usbs[0].dev
                            }


                            if (usbDevice == null) {
                                opened = false
                            } else {
                                // Connecting ends this branch; opened stays true here and is
                                // cleared by a later branch.
                                usbManager!!.connect(usbDevice)
                            }
                        })
                    }

                    204 -> {
                        activity.runOnUiThread(Runnable {
                            opened = false
                            // Reconnects to the device kept from earlier; nothing happens when it
                            // was cleared.
                            if (usbDevice != null) {
                                usbManager!!.connect(usbDevice)
                            }
                        })
                    }
                }


                return false
            }


            public override fun dealMoreMsg(
                type: Int,
                extra: String?,
                extra2: String?,
                bundle: Any?
            ): Boolean {
                activity.runOnUiThread {
                    Logger.info(
                        "audio",
                        "dealMoreMeg  type:" + type + "  extra:" + extra + "  extra2:" + extra2 + "  bundle:" + (bundle
                            ?: -1)
                    )
                }

                // Only type 203 is handled here: the bundle is taken as a String and, when
                // non-empty, passed to the listener together with extra.
                if (type == 203) {
                    activity.runOnUiThread {
                        if (bundle != null) {
                            val hexNum = bundle as String
                            if (hexNum.length > 0) {
                                notifyKnockResult(hexNum, extra!!)
                            }
                        }
                    }
                }

                return false
            }
        })
    }

    /**
     * 通知离线
     */
    private fun notifyDeviceOffLink() {
        Logger.info("audio", "presenter notifyDeviceOffLink")
        // Runs even without a listener, so isDeviceOnLink stays current for callers that read it.
        isDeviceOnLink = false
        if (listener != null) {
            listener!!.onDeviceOffLink()
        }
    }

    /**
     * 通知上线
     */
    private fun notifyDeviceOnLink() {
        isDeviceOnLink = true
        Logger.info("audio", "presenter notifyDeviceOnLink")
        if (listener != null) {
            listener!!.onDeviceOnLink()
        }
    }

    private fun notifyKnockResult(hexNum: String, extra: String) {
        Logger.info("audio", "presenter notifyKnockResult hexNum:" + hexNum)
        if (listener != null) {
            listener!!.onKnockResult(hexNum, extra)
        }
    }

    /**
     * 释放设备
     */
    fun releaseDevice() {
        Logger.info("audio", "presenter releaseDevice")

        // destroy() unregisters the receiver and stops the manager before dropping them, so no
        // plug-in or library callback reaches the released manager; a later destroy() has nothing
        // left to do.
        destroy()
        usbReceiver = null
    }

    fun setListener(listener: RhythmListener) {
        this.listener = listener
    }

    fun destroy() {
        if (usbReceiver != null) {
            // usbReceiver is set during construction and cleared only by releaseDevice. It must be
            // called once per presenter.
            activity.unregisterReceiver(usbReceiver!!)
        }

        if (usbManager != null) {
            // Stops the manager before dropping it; usbDevice is cleared too, so hasDevice reports
            // false afterwards.
            usbManager?.stop() //正常停止
            usbDevice = null
            usbManager = null
        }
    }

    /**
     * Runs the same scan that USB broadcasts trigger; with autoOpen on, it may start a search.
     */
    fun checkDevice() {
        Logger.info("audio", "presenter  checkDevice")
        scanDevices()
    }

    fun hasDevice(): Boolean {
        return (usbDevice != null)
    }

    /**
     * 断开设备
     *
     */
    fun linkOffDevice() {
        Logger.info("audio", "presenter linkOffDevice")
        // Only the flag is cleared and usbDevice is kept, so linkOnDevice can connect to it again;
        // no listener is told.
        if (usbDevice != null) {
            if (usbManager != null) {
                usbManager!!.disconnect()
            }

            isDeviceOnLink = false
        }
    }

    /**
     * With a known device it connects directly; otherwise it asks the manager to search, without
     * the opened guard that openDevice uses.
     */
    fun linkOnDevice() {
        Logger.info("audio", "presenter linkOnDevice")
        if (usbDevice != null) {
            usbManager!!.connect(usbDevice)
        } else {
            usbManager!!.searchDevices() //搜索设备
        }
    }

    fun reconnectDevice() {
        // Only reconnects a device that is currently marked online; linkOffDevice clears that
        // mark, so after it this method does nothing.
        if (usbDevice != null && isDeviceOnLink) {
            usbManager!!.connect(usbDevice) //重连
        }
    }
}
