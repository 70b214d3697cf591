/*
 * Forwards each paid event of a rewarded ad to that ad's value report, tagged with the ad's unit
 * id.
 */
package listeners

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.synerix.android.admob.ad.AdmobRewarded

class RewardedCallback(private val ad: AdmobRewarded) : OnPaidEventListener {
    override fun onPaidEvent(value: AdValue) {
        ad.reportAdValue(value, ad.unitId, null)
    }
}
