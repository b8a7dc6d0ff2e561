/*
 * Opens yd.db at version 1 and creates both chat tables the first time the file is made. Their SQL
 * lives in the DAOs.
 */
package com.valtarex.store

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's database file. The message and chat-user tables are made here; StuStudyDao makes its own.
 */
class YdDbHelper(context: Context?) : SQLiteOpenHelper(context, "yd.db", null, 1) {
    /**
     * Runs only when yd.db doesn't exist yet. The "if not exists" clause keeps a repeat harmless.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(MsgDao.CREATE_SQL)
        db.execSQL(MsgUserDao.CREATE_SQL)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
