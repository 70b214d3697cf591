package com.synerix.android.screen.recorder.ui.main

import androidx.appcompat.widget.m_2
import com.synerix.android.recorder.base.RRemoteConfigUtil

class RemoteConfigRefresher : m_2() {
    override fun d() {
        RRemoteConfigUtil.updateLastInterstitialTime()
    }
}
