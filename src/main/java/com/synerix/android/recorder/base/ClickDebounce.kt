/*
 * Process and app facts: a 64-bit check, the ABI width as 64 or 32, the version code from
 * AppSettings, and a size formatter.
 */
package com.synerix.android.recorder.base

import android.os.Process
import settings.AppSettings

object ClickDebounce {

    fun is64Bit(): Boolean = Process.is64Bit()

    fun cpuAbi(): Int = if (is64Bit()) 64 else 32

    fun appVersionCode(): Int = AppSettings.versionCode

    // Sizes above 1048576 are shown in GB, the rest in MB
    fun formatSize(size: Long): String {
        return if (size > 1048576L) {
            // Example: 2097152 gives "2.0 GB", while 512 gives "0.5 MB".
            String.format("%.1f GB", size / 1024.0f / 1024)
        } else {
            String.format("%.1f MB", size / 1024.0f)
        }
    }
}
