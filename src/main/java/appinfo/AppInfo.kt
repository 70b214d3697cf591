/*
 * Mutable holder for an app's packageName, activityName, appName and optional icon, with the
 * strings empty until set.
 */
package appinfo

import android.graphics.drawable.Drawable

class AppInfo {

    var packageName = ""

    var activityName = ""

    var appName = ""

    var icon: Drawable? = null
}
