/*
 * Wraps an MBSplashHandler that is built in create and then used to preload and attach load and
 * show listeners. The handler starts null, so every other method does nothing until create has
 * run.
 */
package ads.splash

import com.mbridge.msdk.out.MBSplashHandler
import listener.SplashListener

class SplashAd {
    private var splashHandler: MBSplashHandler? = null

    fun create(placementId: String, adUnitId: String) {
        splashHandler = MBSplashHandler(placementId, adUnitId, true, 5)
    }

    /**
     * 预加载广告
     */
    fun preLoad() {
        splashHandler?.preLoad()
    }

    fun setLoadListener(listener: SplashListener) {
        splashHandler?.setSplashLoadListener(listener)
    }

    fun setShowListener(listener: SplashListener) {
        splashHandler?.setSplashShowListener(listener)
    }

}
