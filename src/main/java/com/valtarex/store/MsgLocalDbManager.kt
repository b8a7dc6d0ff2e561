/*
 * Keeps chat messages and chat users in the local database through the MsgDao and MsgUserDao
 * singletons, and adds an in-memory map of users keyed by uid. Most message methods pass their
 * arguments straight to MsgDao. insertMessage first turns each nullable text field into an empty
 * string. User data moves two ways: loadUserCache fills the map from stored user rows, and
 * saveUser writes one user to the database, inserting or updating by id, and then overwrites that
 * user's map entry. Methods marked @Synchronized share the one instance's lock; the unmarked DAO
 * pass-throughs do not take it.
 */
package com.valtarex.store

import android.content.Context
import com.valtarex.config.AppConfig
import com.valtarex.model.LocalDbUserModel
import com.zalrabex.bl.base.AppContext
import com.zalrabex.bl.log.Logger
import org.json.JSONObject

open class MsgLocalDbManager private constructor() {

    private val context: Context = AppContext.context
    private val tag = "MsgLocalDbManager"

    /**
     * Filled by loadUserCache, which keeps the first entry per uid, and by updateUserCache, which
     * overwrites.
     */
    private var userCache: HashMap<String, LocalDbUserModel> = HashMap() // 用户缓存
    private var userId = AppConfig.getUserId()

    // 一次性获取的多用户缓存
    fun getUserCache(): HashMap<String, LocalDbUserModel> {
        // Returns the live map itself, so a caller that reads or changes it does not go through
        // the synchronized methods.
        return userCache
    }

    /**
     * Only database rows are deleted; userCache keeps its entries, so getUser still resolves users
     * that were loaded earlier.
     */
    fun clearAll() {
        MsgDao.getInstance().deleteAllMessages()
        MsgUserDao.getInstance().deleteAllUsers()
    }

    // 新增消息
    @Synchronized
    fun insertMessage(
        groupId: String?, groupName: String?,
        senderId: String?, senderName: String?,
        senderHead: String?, senderLevel: String?,
        senderGender: String?, senderPortrait: String?,
        content: String?, msgType: Int, status: Int, extra: String?, sendTime: Long, json: String?,
        localTime: Long, serverTime: Long, flag: Int, msg_local_id: String
    ): Boolean {
        // Each nullable String goes through nullToEmpty, so a null groupName is stored as "". The
        // numeric fields and msg_local_id pass unchanged, and the Boolean result is MsgDao's.
        return MsgDao.getInstance().insertMessage(
            nullToEmpty(groupId), nullToEmpty(groupName), nullToEmpty(senderId), nullToEmpty(senderName),
            nullToEmpty(senderHead), nullToEmpty(senderLevel), nullToEmpty(senderGender), nullToEmpty(senderPortrait),
            nullToEmpty(content), msgType, status, nullToEmpty(extra), sendTime, nullToEmpty(json), localTime, serverTime, flag, msg_local_id
        )
    }

    // //////////////////////数据库存储区域
    // 分组查询的消息列表 消息接口
    @Synchronized
    fun queryMessages(group_id: String, limitCount: Int, offsetCount: Long, lastStatus: Int): ArrayList<JSONObject> {
        return MsgDao.getInstance().queryMessages(group_id, limitCount, offsetCount, lastStatus)
    }

    // 查询最新的一条
    @Synchronized
    fun queryFirstMessage(group_id: String): JSONObject? {
        // Asks for a page of limit 1, offset 0 and lastStatus 0, then returns element 0 of that
        // page, or null when the group has no rows.
        val lastMsg = MsgDao.getInstance().queryMessages(group_id, 1, 0, 0)
        return if (lastMsg.isNotEmpty()) {
            lastMsg[0]
        } else {
            null
        }
    }

    // 判断这条消息是否在本地数据库
    @Synchronized
    fun queryMessageByTime(times: Long, group_id: String): JSONObject? {
        var lastMsg: JSONObject? = null
        // When several rows match, only the first one returned is used. With no match the result
        // stays null.
        val lastMsgArr = MsgDao.getInstance().queryMessagesByTime(times, group_id)
        if (lastMsgArr.isNotEmpty()) {
            lastMsg = lastMsgArr[0]
        }
        return lastMsg
    }

    // 判断文件地址是否已经下载了
    fun hasDownloadedUrl(keyword: String): Boolean {
        val jsonArray = MsgDao.getInstance().queryDownloadedUrl(keyword)
        // A null result from the DAO counts as not downloaded, the same as an empty one.
        return if (jsonArray != null && jsonArray.size > 0) {
            Logger.info("查询到已下载多urlkey${keyword}内容$jsonArray")
            true
        } else {
            Logger.info("未查询到已下载多urlkey$keyword")
            false
        }
    }

    // 获取已经下载的文件地址缓存
    fun searchDownloadedFiles(keyword: String): List<JSONObject>? {
        // Queries MsgUserDao rather than MsgDao, with a fixed second argument of 0.
        return MsgUserDao.getInstance().searchByKeyword(keyword, 0)
    }

    fun searchMessages(keyword : String, pagType: Int, lastId: Long, chatId: Int): List<JSONObject> {
        return MsgDao.getInstance().searchMessages(keyword, pagType, lastId, chatId)
    }

    fun searchGroupMessages(groupId: String, keyword : String, pagType: Int, lastId: Long, chatId: Int): List<JSONObject> {
        return MsgDao.getInstance().searchGroupMessages(groupId, keyword, pagType, lastId, chatId)

    }

    fun searchAllMessages(keyword: String): List<JSONObject>? {
        return MsgDao.getInstance().queryMessagesByKey(keyword)
    }

    // 加载多用户的name和uri
    @Synchronized
    fun loadUserCache() {
        // Items that are null are skipped. Each remaining item is read with optString, so a
        // missing column becomes "".
        val userJsonList = MsgUserDao.getInstance().queryUsers(0)
        if (userJsonList.isNotEmpty()) {
            val listSize = userJsonList.size
            if (listSize > 0) {
                for (index in 0 until listSize) {
                    val item = userJsonList[index]
                    if (item != null) {
                        val user = LocalDbUserModel()
                        user.name = item.optString(MsgUserDao.getInstance().db_msg_user_name)
                        user.uid = item.optString(MsgUserDao.getInstance().db_msg_user_id)
                        user.grade = item.optString(MsgUserDao.getInstance().db_msg_user_lv)
                        user.gender = item.optString(MsgUserDao.getInstance().db_msg_user_sex)
                        user.portrait = item.optString(MsgUserDao.getInstance().db_msg_user_head)
                        user.type = item.optString(MsgUserDao.getInstance().db_group_type)

                        // The first entry wins: if saveUser already cached uid "7", a reload keeps
                        // that cached model even when the stored row differs.
                        if (!userCache.containsKey(user.uid)) {
                            userCache[user.uid] = user
                        }
                    }
                }
            }
        }
        Logger.info("设置多用户缓存数据 " + userCache.size)
    }

    @Synchronized
    fun getUser(uid: String): LocalDbUserModel? {
        var user: LocalDbUserModel? = null
        try {
            // An unknown uid returns null.
            if (userCache.containsKey(uid)) {
                user = userCache[uid]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return user
    }

    // 更新一个用户
    @Synchronized
    fun updateUserCache(user: LocalDbUserModel) {
        try {
            Logger.info("更新一个不同用户缓存 $user")
            // The last write wins, whatever loadUserCache put there before.
            userCache[user.uid] = user
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 跟新消息状态
    @Synchronized
    fun updateMessageStatus(msg_local_id: String, status: Int) {
        // The queries before and after the update discard their results; only updateMessageStatus
        // changes data.
        MsgDao.getInstance().queryMessagesByKey(msg_local_id)
        MsgDao.getInstance().updateMessageStatus(msg_local_id, status)
        MsgDao.getInstance().queryMessagesByKey(msg_local_id)
    }

    // 跟新消息时间
    fun updateMessageTime(msg_local_id: String, sendTime: Long, localTime: Long, serverTime: Long, status: Int) {
        MsgDao.getInstance().updateMessageTime(msg_local_id, sendTime, localTime, serverTime, status)
    }

    // 跟新消息时间和内容
    fun updateMessageContent(msg_local_id: String, sendTime: Long, localTime: Long, serverTime: Long, status: Int, msg_content: String, msg_json: String) {
        MsgDao.getInstance().updateMessageContent(msg_local_id, sendTime, localTime, serverTime, status, msg_content, msg_json)
    }

    fun deleteMessage(msgId: String) {
        MsgDao.getInstance().deleteMessage(msgId)
    }


    // 空字符串，防止插入空
    fun nullToEmpty(content: String?): String {
        // null becomes "", and any other value, including "", is returned unchanged.
        var res = content
        if (res == null) {
            res = ""
        }
        return res
    }

    // 插入一个用户到缓存和数据库
    @Synchronized
    fun saveUser(user: LocalDbUserModel) {
        // user.portrait fills both the head and the portrait parameters, and user.type becomes
        // group_type. The cache is updated only after the database call returns. Both calls
        // re-enter the same instance lock.
        this.saveUserToDb(
            user.type, user.portrait, user.name,
            user.uid, user.grade, user.gender, user.portrait)
        this.updateUserCache(user)
    }

    // 保存一个群组用户到本地数据库
    @Synchronized
    fun saveUserToDb(
        group_type: String, msg_user_head: String,
        msg_user_name: String, msg_user_id: String,
        msg_user_lv: String, msg_user_sex: String,
        msg_user_portrait: String
    ) {
        // The insert path stores group_type. The update path does not pass it, so an existing row
        // keeps its type.
        if (MsgUserDao.getInstance().queryUser(msg_user_id).isEmpty()) {
            MsgUserDao.getInstance().insertUser(
                group_type, msg_user_head,
                msg_user_name, msg_user_id,
                msg_user_lv, msg_user_sex,
                msg_user_portrait
            )
            Logger.info("数据库插入一个用户$msg_user_id")
        } else {
            MsgUserDao.getInstance().updateUser(msg_user_head, msg_user_name, msg_user_id, msg_user_lv, msg_user_sex, msg_user_portrait)
            Logger.info("数据库更新一个用户$msg_user_id")
        }
    }


    companion object {
        fun getInstance(): MsgLocalDbManager {
            return instanceLazy.value
        }

        /**
         * The SYNCHRONIZED lazy builds exactly one instance even when the first calls come at the
         * same time. The private constructor leaves getInstance as the only way in.
         */
        private val instanceLazy: Lazy<MsgLocalDbManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MsgLocalDbManager() }
    }

}
