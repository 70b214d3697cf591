/*
 * Linear search that returns the first AppInfo whose packageName matches exactly, or null when
 * none does.
 */
package app.media

import appinfo.AppInfo

object AppInfoUtils {
    fun findAppInfo(packageName: String, appInfo: ArrayList<AppInfo>): AppInfo? {
        appInfo.forEach {
            if (it.packageName == packageName) {
                return it
            }
        }
        return null
    }
}
