/*
 * Turns a thrown error into a write-permission request. If it is a RecoverableSecurityException,
 * its user action's intent sender is passed with the file Uri to requestWritePermission and
 * returned. Any other throwable yields null and no callback.
 */
package com.synerix.android.recorder.storage.impl

import android.app.RecoverableSecurityException
import android.content.IntentSender
import android.net.Uri
import callback.MediaOperateCallback
import kotlinx.coroutines.CoroutineScope

internal class MediaOperateImplRenameViaContentResolverClosure1x1x5(
    val e: Throwable,
    val callback: MediaOperateCallback?,
    val fileUri: Uri
) : suspend (CoroutineScope) -> IntentSender? {
    override suspend fun invoke(scope: CoroutineScope): IntentSender? {
        // the user must grant access before the file can be renamed
        return (e as? RecoverableSecurityException)?.userAction?.actionIntent?.intentSender?.also {
            callback?.requestWritePermission(it, fileUri)
        }
    }
}
