/*
 * Pushes each received flag into configLiveData through setValue, which needs the main thread.
 */
package com.synerix.android.recorder.base

internal object RRemoteConfigUtilConfigClosure1x1 : (Boolean) -> Unit {
    override fun invoke(enable: Boolean) {
        RRemoteConfigUtil.configLiveData.value = enable
    }
}
