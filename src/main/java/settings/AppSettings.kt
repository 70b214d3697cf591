/*
 * Process-wide settings kept in memory, except notchMode, which reads and writes AppPrefs under
 * notch_status and gives -1 until saved.
 */
package settings

import com.synerix.android.recorder.base.app.AppPrefs

object AppSettings {

    var appId = ""

    var channel = ""

    var versionName = ""

    var versionCode = 20060600

    var isLite = false

    var showNewUi = false

    var showEditMenu = false

    var useShareIcon = false

    var isSharingAllowed = false

    var isSuppressed = false

    /**
     * Tied to isLite; it holds no state of its own.
     */
    val primaryLink: Boolean
        get() = isLite

    var notchMode: Int
        get() = AppPrefs.appPrefs.getInt("notch_status", -1)
        set(value) = AppPrefs.saveInt("notch_status", value)

    fun showFourthIcon(): Boolean = false
}
