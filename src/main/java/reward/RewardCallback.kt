package reward

import com.google.android.gms.ads.OnUserEarnedRewardListener

fun interface RewardCallback : OnUserEarnedRewardListener
