/*
 * On start the app stores itself wherever other code reads the app context, then initialises
 * StatusBarUtils and creates the StuStudyDao table.
 */
package com.valtarex.baseview

import android.app.Application
import android.content.Context
import com.valtarex.store.StuStudyDao
import com.zalrabex.bl.base.AppContext
import com.zalrabex.bl.base.BaseDo
import com.zalrabex.bl.utils.StatusBarUtils

/** 应用基类：启动时设置各处读取的上下文和界面尺寸 */
open class BaseApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
        AppContext.instance = this
        BaseDo.mContext = this
        StatusBarUtils.init(this)
        StuStudyDao.getInstance().createTable(this)
    }

    companion object {
        /**
         * lateinit: calling getContext before onCreate throws instead of returning null.
         */
        private lateinit var context: Application

        @JvmStatic
        fun getContext(): Context = context
    }
}
