/*
 * Stores, finds, updates and deletes chat messages in the MsgLocal table. Every call goes through
 * write, which opens the shared DatabaseManager connection, runs the work and closes it again, so
 * reads also count as opens. Query results pass through rows. Updates and deletes match on the
 * msg_local_id column.
 */
package com.valtarex.store

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalrabex.bl.base.AppContext
import org.json.JSONObject

/**
 * The local chat-message table: one row per message, keyed by msg_local_id; rows come back as
 * JSONObjects keyed by column name, newest first.
 */
class MsgDao private constructor() {

    /**
     * Stores one message with every column. Returns false when SQLite's insert gives -1 or the
     * database can't be opened.
     */
    fun insertMessage(
        groupId: String, groupName: String, senderId: String, senderName: String, senderHead: String,
        senderLevel: String, senderGender: String, senderPortrait: String, content: String, msgType: Int,
        status: Int, extra: String, sendTime: Long, json: String, localTime: Long, serverTime: Long,
        flag: Int, msg_local_id: String
    ): Boolean = write { db ->
        val cv = ContentValues()
        cv.put("group_id", groupId); cv.put("group_name", groupName)
        cv.put("sender_id", senderId); cv.put("sender_name", senderName); cv.put("sender_head", senderHead)
        cv.put("sender_level", senderLevel); cv.put("sender_gender", senderGender); cv.put("sender_portrait", senderPortrait)
        cv.put("msg_content", content); cv.put("msg_type", msgType); cv.put("status", status); cv.put("extra", extra)
        cv.put("send_time", sendTime); cv.put("msg_json", json); cv.put("local_time", localTime)
        cv.put("server_time", serverTime); cv.put("flag", flag); cv.put("msg_local_id", msg_local_id)
        db.insert(TABLE, null, cv) != -1L
    } ?: false

    /** A page of a group's messages; lastStatus 0 takes every status, another value only that one. */
    fun queryMessages(groupId: String, limitCount: Int, offsetCount: Long, lastStatus: Int): ArrayList<JSONObject> =
        if (lastStatus == 0) query("group_id=?", arrayOf(groupId), "$offsetCount,$limitCount")
        else query("group_id=? and status=?", arrayOf(groupId, lastStatus.toString()), "$offsetCount,$limitCount")

    /**
     * Matches both the send time and the group exactly.
     */
    fun queryMessagesByTime(sendTime: Long, groupId: String): List<JSONObject> =
        query("send_time=? and group_id=?", arrayOf(sendTime.toString(), groupId))

    /** Messages whose content holds the file address and whose extra holds where it was saved. */
    fun queryDownloadedUrl(keyword: String): List<JSONObject>? =
        query("msg_content like ? and extra<>''", arrayOf("%$keyword%"))

    /** Keyword search over all groups: pageSize rows before the row id lastId (0: from the newest), of one msg_type when chatId > 0. */
    fun searchMessages(keyword: String, pageSize: Int, lastId: Long, chatId: Int): List<JSONObject> =
        search("", emptyArray(), keyword, pageSize, lastId, chatId)

    fun searchGroupMessages(groupId: String, keyword: String, pageSize: Int, lastId: Long, chatId: Int): List<JSONObject> =
        search("group_id=? and ", arrayOf(groupId), keyword, pageSize, lastId, chatId)

    /**
     * msg_local_id has no unique constraint, so a list comes back; it is empty when the id is
     * absent.
     */
    fun queryMessagesByKey(msgLocalId: String): List<JSONObject>? = query("msg_local_id=?", arrayOf(msgLocalId))

    fun updateMessageStatus(msgLocalId: String, status: Int) =
        update(msgLocalId, ContentValues().apply { put("status", status) })

    /**
     * Overwrites the three time columns and the status together, as set by times.
     */
    fun updateMessageTime(msgLocalId: String, sendTime: Long, localTime: Long, serverTime: Long, status: Int) =
        update(msgLocalId, times(sendTime, localTime, serverTime, status))

    fun updateMessageContent(msgLocalId: String, sendTime: Long, localTime: Long, serverTime: Long, status: Int,
                             content: String, json: String) =
        update(msgLocalId, times(sendTime, localTime, serverTime, status).apply {
            put("msg_content", content); put("msg_json", json)
        })

    /**
     * Removes every row with this local id. Finding none is no error.
     */
    fun deleteMessage(msgLocalId: String) {
        write { db -> db.delete(TABLE, "msg_local_id=?", arrayOf(msgLocalId)) }
    }

    fun deleteAllMessages() {
        // A null where clause deletes every row but keeps the table.
        write { db -> db.delete(TABLE, null, null) }
    }

    private fun times(sendTime: Long, localTime: Long, serverTime: Long, status: Int) = ContentValues().apply {
        put("send_time", sendTime); put("local_time", localTime); put("server_time", serverTime); put("status", status)
    }

    /**
     * Changes every row whose msg_local_id matches. The count of changed rows is dropped.
     */
    private fun update(msgLocalId: String, cv: ContentValues) {
        write { db -> db.update(TABLE, cv, "msg_local_id=?", arrayOf(msgLocalId)) }
    }

    private fun search(where: String, args: Array<String>, keyword: String, pageSize: Int, lastId: Long, chatId: Int): List<JSONObject> {
        // where is either empty or a prefix ending in "and ", so the keyword test completes it.
        // For example, group g, keyword hi, lastId 50 and chatId 2 give group_id=? and msg_content
        // like ? and _id<? and msg_type=? with args g, %hi%, 50, 2.
        var sel = where + "msg_content like ?"
        val all = args.toMutableList().apply { add("%$keyword%") }
        // Paging goes by row id, not offset. Pass the smallest _id of the last page to get the
        // next older page.
        if (lastId > 0) { sel += " and _id<?"; all.add(lastId.toString()) }
        if (chatId > 0) { sel += " and msg_type=?"; all.add(chatId.toString()) }
        // A page size of 0 or below falls back to 20 rows.
        return query(sel, all.toTypedArray(), (if (pageSize > 0) pageSize else 20).toString())
    }

    /**
     * limit is a SQLite LIMIT string. "40,20" from queryMessages skips 40 rows and returns the
     * next 20, rows 41 to 60 newest first.
     */
    private fun query(where: String, args: Array<String>, limit: String? = null): ArrayList<JSONObject> =
        write { db -> rows(db, TABLE, where, args, "_id desc", limit) } ?: ArrayList()

    companion object {
        const val TABLE = "MsgLocal"
        // _id gives the row order that newest-first reads and search paging rely on.
        const val CREATE_SQL = "create table if not exists $TABLE (_id integer primary key autoincrement," +
                "group_id text, group_name text, sender_id text, sender_name text, sender_head text," +
                "sender_level text, sender_gender text, sender_portrait text, msg_content text, msg_type integer," +
                "status integer, extra text, send_time integer, msg_json text, local_time integer," +
                "server_time integer, flag integer, msg_local_id text)"

        private val holder by lazy { MsgDao() }
        fun getInstance() = holder

        /** Runs work on the shared connection; null when the database can't be opened. */
        internal fun <T> write(work: (SQLiteDatabase) -> T): T? {
            // Hands in a fresh helper on every call. DatabaseManager keeps it only while no
            // connection is open.
            DatabaseManager.initializeInstance(YdDbHelper(AppContext.context))
            // When there is no connection, the work is skipped and callers fall back to false or
            // an empty list.
            val db = DatabaseManager.getInstance().openDatabase() ?: return null
            try {
                return work(db)
            } finally {
                // Closes in finally, so an exception from work still balances the open count.
                DatabaseManager.getInstance().closeDatabase()
            }
        }

        internal fun rows(db: SQLiteDatabase, table: String, where: String?, args: Array<String>?,
                          order: String?, limit: String?): ArrayList<JSONObject> {
            val list = ArrayList<JSONObject>()
            // use closes the cursor even when reading a row throws.
            db.query(table, null, where, args, null, null, order, limit).use { c ->
                while (c.moveToNext()) {
                    val row = JSONObject()
                    // INTEGER cells become Long. Other cells are read as strings, and a NULL cell
                    // becomes an empty string.
                    for (i in 0 until c.columnCount) row.put(c.getColumnName(i),
                        if (c.getType(i) == Cursor.FIELD_TYPE_INTEGER) c.getLong(i) else c.getString(i) ?: "")
                    list.add(row)
                }
            }
            return list
        }
    }
}
