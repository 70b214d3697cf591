/*
 * Subclass of m_2 whose d override only calls RRemoteConfigUtil.updateLastInterstitialTime and
 * keeps no state.
 */
package com.synerix.android.lib.media.editor.ui

import com.synerix.android.recorder.base.RRemoteConfigUtil

class RemoteConfigRefreshTaskA: androidx.appcompat.widget.m_2() {

    override fun d() {
        RRemoteConfigUtil.updateLastInterstitialTime()
    }

}
