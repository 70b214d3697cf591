package adkit

import com.google.android.gms.ads.AdSize

typealias AdConfig = AdSize
