/*
 * Receives the results of a media operation: onVideo and onMp3 do nothing unless overridden, while
 * every implementer must handle onFileUri and requestWritePermission, whose IntentSender may be
 * null.
 */
package callback

import android.content.IntentSender
import android.net.Uri
import com.synerix.android.recorder.storage.media.MediaMp3
import com.synerix.android.recorder.storage.media.MediaVideo

interface MediaOperateCallback {

    fun onVideo(video: MediaVideo) {}

    fun onMp3(mp3: MediaMp3) {}

    fun onFileUri(uri: Uri)

    fun requestWritePermission(sender: IntentSender?, uri: Uri)
}
