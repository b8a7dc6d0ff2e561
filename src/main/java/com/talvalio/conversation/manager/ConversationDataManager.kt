/*
 * Runs two independent requests for the current user. The identity query fires as soon as its
 * listener is set. A send reports to whichever reply listener is set when the answer arrives, and
 * records the text only on success.
 */
package com.talvalio.conversation.manager

import com.baseapplibrary.cm.base.BaseNetModel
import com.valtarex.UserInfoUtil
import com.valtarex.net.ApiClient

/**
 * 客服会话：查询当前用户的客服身份（在线/离线），向客服提交消息（如设备信息）
 */
class ConversationDataManager {

    interface IdentityListener {
        fun onIdentityFailed(failMsg: String)
        fun onServiceOnline()
        fun onServiceOffline()
    }

    interface ServiceReplyListener {
        fun onSubmitFailed(failMsg: String)
        fun onSubmitSucceeded()
    }

    /** 客服身份查询结果 */
    class IdentityModel : BaseNetModel() {
        var data: Identity? = null

        class Identity {
            var online = 0
        }
    }

    private var identityListener: IdentityListener? = null
    private var replyListener: ServiceReplyListener? = null

    /** 本次会话已提交的消息 */
    val messages = ArrayList<String>()

    /** 设置后立即查询一次客服身份 */
    fun setIdentityListener(listener: IdentityListener) {
        identityListener = listener
        // The reply goes to the listener passed in this call, not to the field. Setting another
        // listener later won't redirect a request already in flight.
        ApiClient.request("/conversation/identity", mapOf("UserId" to UserInfoUtil.getInstance().userId), { m: IdentityModel ->
            when {
                m.code != 0 -> listener.onIdentityFailed(m.message ?: "")
                // Only an online value of exactly 1 counts as online. Missing data or any other
                // value reports offline.
                m.data?.online == 1 -> listener.onServiceOnline()
                else -> listener.onServiceOffline()
            }
        }, { _, msg -> listener.onIdentityFailed(msg) })
    }

    fun setServiceReplyListener(listener: ServiceReplyListener) {
        replyListener = listener
    }

    fun sendMessage(text: String) {
        val params = mapOf("UserId" to UserInfoUtil.getInstance().userId, "content" to text)
        // replyListener is read when the response arrives. With none set, the result is dropped.
        ApiClient.request("/conversation/send", params, { m: BaseNetModel ->
            if (m.code == 0) {
                // Only accepted messages are recorded, in the order their replies come back. clear
                // empties the list.
                messages.add(text)
                replyListener?.onSubmitSucceeded()
            } else {
                replyListener?.onSubmitFailed(m.message ?: "")
            }
        }, { _, msg -> replyListener?.onSubmitFailed(msg) })
    }

    fun clear() {
        messages.clear()
    }
}
