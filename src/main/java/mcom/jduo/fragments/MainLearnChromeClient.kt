/*
 * Web chrome client whose progress callback only defers to the default WebChromeClient handling.
 */
package mcom.jduo.fragments

import android.webkit.WebChromeClient
import android.webkit.WebView

internal class MainLearnChromeClient : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
    }

}
