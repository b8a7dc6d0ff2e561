/*
 * Reads and writes chat users in the MsgUser table through MsgDao.write and MsgDao.rows. It
 * therefore shares the counted connection and returns rows as JSONObjects, oldest first by _id.
 */
package com.valtarex.store

import android.content.ContentValues
import org.json.JSONObject

/**
 * The local chat-user table, keyed by msg_user_id; the db_* names are its columns.
 */
class MsgUserDao private constructor() {
    /**
     * These names must match the columns in CREATE_SQL below.
     */
    val db_group_type = "group_type"
    val db_msg_user_head = "msg_user_head"
    val db_msg_user_name = "msg_user_name"
    val db_msg_user_id = "msg_user_id"
    val db_msg_user_lv = "msg_user_lv"
    val db_msg_user_sex = "msg_user_sex"
    val db_msg_user_portrait = "msg_user_portrait"

    /** Every user (groupType 0), or those of one group type. */
    fun queryUsers(groupType: Int): List<JSONObject?> =
        if (groupType == 0) rows(null, null) else rows("$db_group_type=?", arrayOf(groupType.toString()))

    /**
     * All rows with this user id. An unknown id gives an empty list.
     */
    fun queryUser(userId: String): List<JSONObject> = rows("$db_msg_user_id=?", arrayOf(userId))

    /** Users whose name holds the keyword (groupType as in queryUsers). */
    fun searchByKeyword(keyword: String, groupType: Int): List<JSONObject>? =
        if (groupType == 0) rows("$db_msg_user_name like ?", arrayOf("%$keyword%"))
        else rows("$db_msg_user_name like ? and $db_group_type=?", arrayOf("%$keyword%", groupType.toString()))

    fun insertUser(groupType: String, head: String, name: String, userId: String, lv: String, sex: String, portrait: String) {
        // Inserts without checking for an existing user id. The table has no unique key, so
        // inserting the same id twice makes two rows.
        MsgDao.write { db -> db.insert(TABLE, null, values(head, name, userId, lv, sex, portrait).apply { put(db_group_type, groupType) }) }
    }

    fun updateUser(head: String, name: String, userId: String, lv: String, sex: String, portrait: String) {
        // Updates every row with this id and leaves group_type as it was.
        MsgDao.write { db -> db.update(TABLE, values(head, name, userId, lv, sex, portrait), "$db_msg_user_id=?", arrayOf(userId)) }
    }

    fun deleteAllUsers() {
        MsgDao.write { db -> db.delete(TABLE, null, null) }
    }

    /**
     * Shared by insert and update. group_type is added only on insert.
     */
    private fun values(head: String, name: String, userId: String, lv: String, sex: String, portrait: String) =
        ContentValues().apply {
            put(db_msg_user_head, head); put(db_msg_user_name, name); put(db_msg_user_id, userId)
            put(db_msg_user_lv, lv); put(db_msg_user_sex, sex); put(db_msg_user_portrait, portrait)
        }

    private fun rows(where: String?, args: Array<String>?): ArrayList<JSONObject> =
        MsgDao.write { db -> MsgDao.rows(db, TABLE, where, args, "_id", null) } ?: ArrayList()

    companion object {
        const val TABLE = "MsgUser"
        // group_type is text, and the queries pass the number as a string, so 2 matches the stored
        // "2".
        const val CREATE_SQL = "create table if not exists $TABLE (_id integer primary key autoincrement," +
                "group_type text, msg_user_head text, msg_user_name text, msg_user_id text, msg_user_lv text," +
                "msg_user_sex text, msg_user_portrait text)"

        private val holder by lazy { MsgUserDao() }
        fun getInstance() = holder
    }
}
