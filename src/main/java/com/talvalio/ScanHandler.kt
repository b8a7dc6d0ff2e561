/*
 * Sends each kind of scanned code to a page with from "scan" and flag 0. Box and exam codes share
 * openLink.
 */
package com.talvalio

import android.content.Context
import org.json.JSONObject

/** 扫码结果的跳转：网址、音乐盒和考试码打开网页，教材码打开教材详情 */
class ScanHandler(private val context: Context) {

    fun handleUrl(url: String) {
        TalvaLioRouter.openWebView(context, "scan", 0, "", url)
    }

    fun handleBox(json: String) = openLink(json)

    fun handleTextbook(json: String) {
        // Invalid JSON throws from the JSONObject constructor, and nothing here catches it.
        // Missing keys come back as "" from optString.
        val js = JSONObject(json)
        // A missing or non-integer id opens the book detail with id 0.
        TalvaLioRouter.openBookDetail(context, "scan", 0, js.optString("title"), js.optString("id").toIntOrNull() ?: 0)
    }

    fun handleExam(json: String) = openLink(json)

    private fun openLink(json: String) {
        val js = JSONObject(json)
        TalvaLioRouter.openWebView(context, "scan", 0, js.optString("title"), js.optString("url"))
    }
}
