/*
 * Turns a failed delete into a write-permission request. When the throwable is a
 * RecoverableSecurityException with an action intent, its IntentSender and the Uri go to the
 * callback and the sender is returned. A null throwable, another exception type or a missing
 * sender returns null.
 */
package com.synerix.android.recorder.storage.impl

import android.app.RecoverableSecurityException
import android.content.IntentSender
import android.net.Uri
import callback.MediaOperateCallback
import kotlinx.coroutines.CoroutineScope

internal class MediaOperateImplDeleteViaContentResolverClosure1x1x3(
    private val e: Throwable?,
    private val callback: MediaOperateCallback?,
    private val fileUri: Uri
) : suspend (CoroutineScope) -> IntentSender? {

    override suspend fun invoke(scope: CoroutineScope): IntentSender? {
        if (e is RecoverableSecurityException) {
            val sender = e.userAction?.actionIntent?.intentSender
            if (sender != null) {
                callback?.requestWritePermission(sender, fileUri)
                return sender
            }
        }
        return null
    }
}
