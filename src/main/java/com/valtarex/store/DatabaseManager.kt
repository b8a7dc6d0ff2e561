/*
 * Shares one writable database among callers through an open count guarded by the object's lock.
 */
package com.valtarex.store

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * One database connection shared by the DAOs, counted: nested open/close pairs keep it open until the last close.
 */
class DatabaseManager private constructor() {
    private var helper: SQLiteOpenHelper? = null
    private var openCount = 0
    private var database: SQLiteDatabase? = null

    @Synchronized
    fun openDatabase(): SQLiteDatabase? {
        // Only the first open fetches the database. For example, three opens then two closes leave
        // it open, and the third close shuts it.
        if (openCount++ == 0) database = helper?.writableDatabase
        return database
    }

    @Synchronized
    fun closeDatabase() {
        // An extra close at count 0 does nothing, so the count never goes negative.
        if (openCount > 0 && --openCount == 0) {
            database?.close()
            database = null
        }
    }

    companion object {
        private val instance = DatabaseManager()

        /** Takes the helper while no connection is open (the callers hand one in before each use). */
        @Synchronized
        fun initializeInstance(helper: SQLiteOpenHelper) {
            if (instance.openCount == 0) instance.helper = helper
        }

        fun getInstance(): DatabaseManager = instance
    }
}
