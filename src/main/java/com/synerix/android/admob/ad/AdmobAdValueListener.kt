/*
 * Relays callbacks to owner, casting it on each call: c() reports the value through
 * AdmobAdHolder.reportAdValue, and a() passes the log data to owner's b while holding owner's
 * lock.
 */
package com.synerix.android.admob.ad

import i8.o_2

class AdmobAdValueListener(
    val owner: Any
) : o_2, yb.b_2 {

    override fun c(adValue: i8.g_2) {
        val ad = owner as AdmobAdHolder
        val adn = ad.loadedAd?.a()?.a()
        ad.reportAdValue(adValue, ad.adUnitId, adn)
    }

    override fun a(effectiveAdLogData: yb.a_2) {
        val ad = owner as vb.a_2
        synchronized(ad) {
            if (ad.b is yb.c_2)
                ad.c.add(effectiveAdLogData)
            ad.b.a(effectiveAdLogData)
        }
    }
}
