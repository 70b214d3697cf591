/*
 * Debug screen that lists every codec on the device in a scrolling text view, marking each as
 * encoder or decoder and listing its supported MIME types. The list is built on a background
 * thread. It is handed to a CodecInfoTextUpdater posted on the text view, so the update runs on
 * the main thread.
 */
package com.synerix.android.screen.recorder.ui.debug

import android.media.MediaCodecList
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class CodecInfoActivity : AppCompatActivity() {

    @JvmField
    var infoText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val textView = TextView(this)
        infoText = textView
        setContentView(ScrollView(this).apply { addView(textView) })
        // The codec list is queried and formatted off the main thread. Only the finished text goes
        // back through post.
        Thread {
            val info = StringBuilder()
            // ALL_CODECS lists every codec on the device, not only those that REGULAR_CODECS
            // reports.
            for (codec in MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos) {
                info.append(codec.name)
                    .append(if (codec.isEncoder) " (encoder)" else " (decoder)")
                    .append('\n')
                for (type in codec.supportedTypes) {
                    info.append("    ").append(type).append('\n')
                }
            }
            textView.post(CodecInfoTextUpdater(this, info))
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the field on destroy means the activity no longer holds its text view through
        // infoText.
        infoText = null
    }
}
