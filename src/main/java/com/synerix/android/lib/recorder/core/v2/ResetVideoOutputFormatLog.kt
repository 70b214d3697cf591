/*
 * Builds, when invoked, a log line containing the new video output format.
 */
package com.synerix.android.lib.recorder.core.v2

import android.media.MediaFormat

internal class ResetVideoOutputFormatLog(
    private val newFormat: MediaFormat
) : Function0<String> {
    override fun invoke() = "method->resetVideoOutputFormat Video output format: $newFormat"
}
