/*
 * Registers the generated route tables once per process, then initialises ARouter on every
 * onCreate.
 */
package mcom.jduo

import com.alibaba.android.arouter.launcher.ARouter
import com.valtarex.baseview.BaseApplication

class App : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        // no dex to scan under Robolectric: the generated route tables are registered before init
        if (!routesRegistered) {
            ARouterRoutes.registerGenerated()
            routesRegistered = true
        }
        ARouter.init(this)
    }

    companion object {
        /**
         * Kept in the companion, so it outlasts each App instance and blocks a second
         * registration.
         */
        private var routesRegistered = false
    }
}
