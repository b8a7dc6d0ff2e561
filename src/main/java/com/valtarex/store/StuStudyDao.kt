/*
 * Stores one account id per student id and school id pair in a SQLite table, through YdDbHelper
 * and the shared DatabaseManager. createTable must run first, because it is the only place that
 * sets context; every other call builds a fresh YdDbHelper from that field and reinitializes
 * DatabaseManager before use. Each read or write first checks sqlite_master through tableExists.
 * It then opens the database, does its work and closes in finally, and it closes only when the
 * open succeeded. Exceptions are printed and turned into a default result, "" or false, instead of
 * being thrown to the caller.
 */
package com.valtarex.store

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalrabex.bl.log.Logger

class StuStudyDao {
    /**
     * Set only by createTable.
     */
    private var context: Context? = null
    /**
     * Reassigned on every public call, so it always wraps the current context.
     */
    private lateinit var dbHelper: YdDbHelper
    private var tableName = "StuSaveStudyAccount" // 表名
    // 字段列
    private var columnStuId = "stuId" // 学生id
    private var columnAccountId = "accountId" // 账户id
    private var columnSchoolId = "schoolId" // 学校id
    private var columnSchoolName = "schoolName" // 学校名称
    private var columnMecId = "mMecId"
    private var columnMecNickName = "mecNickName"
    private var columnCreateTime = "createTime" // 创建时间
    private var columnUpdateTime = "updateTime" // 更新时间

    // 表是否存在
    private fun tableExists(): Boolean {
        // Repeats the setup so that tableExists also works when it is the first step of a call.
        dbHelper = YdDbHelper(context)
        DatabaseManager.initializeInstance(dbHelper)
        var flag = false
        var database: SQLiteDatabase? = null
        var cursor: Cursor? = null
        try {
            database = DatabaseManager.getInstance().openDatabase()
            // count(*) always yields one row; a value above 0 means a table of that name exists.
            val sql = "select count(*) as c from sqlite_master where type ='table' and name ='${tableName.trim()}'"
            cursor = database!!.rawQuery(sql, null)
            if (cursor!!.moveToNext()) {
                val count = cursor.getInt(0)
                if (count > 0) {
                    flag = true
                }
            }
        } catch (e: Exception) {
            Logger.debug("用户数据表检查错误")
            e.printStackTrace()
        } finally {
            cursor?.close()
            if (database != null) {
                DatabaseManager.getInstance().closeDatabase()
            }
        }
        return flag
    }

    // 查询账户ID
    @Synchronized
    fun queryAccountId(stuId: String, schoolId : String): String {
        // Stays "" when the table is missing, no row matches or the query throws.
        var accountId: String = ""
        dbHelper = YdDbHelper(context)
        DatabaseManager.initializeInstance(dbHelper)
        var database: SQLiteDatabase? = null
        try {
            if (tableExists()) {
                database = DatabaseManager.getInstance().openDatabase()
                var cursor: Cursor? = null
                try {
                    // stuId and schoolId are bound to the ? placeholders instead of being pasted
                    // into the SQL text.
                    cursor = database?.query(
                            tableName, arrayOf(
                            columnAccountId
                    ), "$columnStuId=? and ${columnSchoolId} = ?", arrayOf(
                            stuId, schoolId
                            ), null, null, null)
                    if (cursor != null) {
                        // If several rows match, each one overwrites accountId, so the value comes
                        // from the last row the cursor returns.
                        while (cursor.moveToNext()) {
                            accountId = cursor.getString(cursor.getColumnIndex(columnAccountId))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    cursor?.close()
                }
            } else {
                Logger.debug("数据库表不存在")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (database != null) {
                DatabaseManager.getInstance().closeDatabase()
            }
        }

        return accountId
    }

    // 创建表
    fun createTable(context: Context){
        // Kept for all later calls, which rebuild YdDbHelper from this field.
        this.context = context
        dbHelper = YdDbHelper(context)
        DatabaseManager.initializeInstance(dbHelper)
        // Skips creation when the table exists; the SQL's "if not exists" guards the same case
        // again.
        if (!tableExists()) {
            Logger.info("创建用户数据表数据表开始")
            var database: SQLiteDatabase? = null
            try {
                database = DatabaseManager.getInstance().openDatabase()
                // _id is filled automatically. createTime and updateTime hold
                // System.currentTimeMillis values as integers.
                database!!.execSQL(
                        "create table if not exists " + tableName +
                                " (_id integer PRIMARY KEY AUTOINCREMENT," +
                                columnStuId + " varchar(100)," +
                                columnAccountId + " varchar(100)," +
                                columnSchoolId + " varchar(100)," +
                                columnSchoolName + " varchar(100)," +
                                columnMecId + " varchar(100)," +
                                columnMecNickName + " varchar(100)," +
                                columnCreateTime + " integer," +
                                columnUpdateTime + " integer)"
                )
                Logger.info("创建用户数据表完成")
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.info("创建用户数据表错误")
            } finally {
                if (database != null) {
                    DatabaseManager.getInstance().closeDatabase()
                }
            }
        } else {
            Logger.info("用户数据表已存在")
        }
    }

    // 插入账户
    @Synchronized
    fun insertAccount(stuId: String, accountId: String, schoolId : String,
                      schoolName: String, mecId: String,
                      mecNickName: String): Boolean {
        dbHelper = YdDbHelper(context)
        DatabaseManager.initializeInstance(dbHelper)
        var ret: Boolean = false
        var database: SQLiteDatabase? = null
        try {
            if (tableExists()) {
                Logger.info("用户数据表插入单条数据开始")
                database = DatabaseManager.getInstance().openDatabase()
                // Only createTime is written, so updateTime stays null until updateAccountId runs.
                val create_time = System.currentTimeMillis()
                // Always adds a new row without looking for an existing stuId and schoolId pair,
                // so repeated inserts leave several matching rows.
                database!!.execSQL(
                        "insert into " + tableName +
                                "(" + columnStuId + "," + columnAccountId + "," + columnSchoolId +
                                "," + columnSchoolName + "," + columnMecId +
                                "," + columnMecNickName + "," + columnCreateTime +
                                ")" + "values (?,?,?,?,?,?,?)",
                        arrayOf<Any>(
                                stuId, accountId, schoolId, schoolName,
                                mecId, mecNickName, create_time
                        )
                )
                Logger.info("用户数据表插入单条数据完成")
                ret = true
            } else {
                Logger.debug("用户数据表插入单条数据库表不存在")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (database != null) {
                DatabaseManager.getInstance().closeDatabase()
            }
        }
        return ret
    }

    // 更新账户
    fun updateAccountId(stuId : String, schoolId : String, accountId : String): Boolean {
        dbHelper = YdDbHelper(context)
        DatabaseManager.initializeInstance(dbHelper)
        var ret: Boolean = false
        var database: SQLiteDatabase? = null
        try {
            if (tableExists()) {
                val updateTime = System.currentTimeMillis()
                database = DatabaseManager.getInstance().openDatabase()
                val cv = ContentValues()
                cv.put(columnAccountId, accountId)
                cv.put(columnUpdateTime, updateTime)
                // Matches every row with this pair, so all duplicate rows get the new account id.
                // up_num gives the count, which can be 0 when nothing matched.
                val where = "$columnStuId=? and $columnSchoolId=?"
                val whereValue = arrayOf(stuId, schoolId)
                val up_num = database?.update(tableName, cv, where, whereValue)
                if (up_num != null) {
                    Logger.debug("更新数据库表 num:" + up_num)
                }
                // true only when the update did not throw, as in insertAccount.
                ret = true
            } else {
                Logger.debug("更新用户信息表数据库表不存在")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (database != null) {
                DatabaseManager.getInstance().closeDatabase()
            }
        }
        return ret
    }

    companion object {
        fun getInstance(): StuStudyDao {
            return instanceLazy.value
        }

        /**
         * The SYNCHRONIZED lazy yields a single shared instance, so context and dbHelper are
         * shared by all callers.
         */
        private val instanceLazy: Lazy<StuStudyDao> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { StuStudyDao() }
    }
}
