package mcom.jduo

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter

class App : Application() {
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
        private var routesRegistered = false
    }
}
