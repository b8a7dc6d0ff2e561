// Stand-in for the USB drum-pad library com.wqn.musicnotelibrary (a vendor AAR that can't be had): the
// events of UsbDeviceManager. dealMsg: -100 no device, 201 search done (see getUsbInfoList), 204 the user
// allowed the device (connect again), -102 the user refused it, 203 the device could not be opened,
// 206 a device was opened (bundle: the UsbDevice), 200 connected. dealMoreMsg: 203 a pad hit (bundle: the
// note in hex, extra: the velocity). The return value is not used.
package com.wqn.musicnotelibrary

abstract class MusicNoteCallback {
    open fun dealMsg(type: Int, extra: String?, bundle: Any?): Boolean = false

    open fun dealMoreMsg(type: Int, extra: String?, extra2: String?, bundle: Any?): Boolean = false
}
