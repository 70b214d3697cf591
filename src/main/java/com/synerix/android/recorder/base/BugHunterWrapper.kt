/*
 * Carries the report attachments, the from value and the willFinish flag between the bug-hunter
 * dialogs.
 */
package com.synerix.android.recorder.base

import android.net.Uri
import java.io.File

data class BugHunterWrapper(
    val file: File?,
    val sourceUri: Uri,
    val from: String?,
    val willFinish: Boolean
)
