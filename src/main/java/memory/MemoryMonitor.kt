/*
 * Picks the Glide bitmap format based on memory state. 565 is used when memory is flagged low or
 * the device is low end, and 8888 otherwise.
 */
package memory

import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.synerix.android.recorder.base.BypassAgent

object MemoryMonitor {

    val lowMemory = MutableLiveData(false)

    val bypassAdInit: Boolean
        get() = BypassAgent.lowEndDevice

    fun decodeFormat(): DecodeFormat =
        if (lowMemory.value == true || BypassAgent.lowEndDevice) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888

    fun requestOptions(): RequestOptions = RequestOptions().format(decodeFormat())
}
