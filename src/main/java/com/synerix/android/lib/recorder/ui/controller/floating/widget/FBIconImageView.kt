package com.synerix.android.lib.recorder.ui.controller.floating.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatImageView
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.app.FBMode
import com.synerix.android.recorder.log.L
import com.bumptech.glide.Glide
import events.ActionChannels
import settings.AppSettings
import i7.f_2
import imaging.ImageTransformation
import memory.MemoryMonitor
import observer.WindowObserver
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.io.File

class FBIconImageView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {

    companion object {
        const val DEFAULT_STYLE_ID = 0
    }

    val windowObserver = WindowObserver(this, 0)

    var iconTag = ""

    init {
        if (attrs != null) {
            val typedArray: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.FBIconImageView)
            iconTag = typedArray.getString(0) ?: ""
            typedArray.recycle()
        }
    }

    fun applyIconForTag() {
        if (iconTag == "collapseWin" || iconTag == "closeWin") {
            setImageResource(R.drawable.ic_fw_icon)
        } else if (iconTag == "expandWin") {
            setImageResource(R.drawable.ic_fw_close_expand)
        } else {
            setImageResource(R.drawable.ic_fw_icon)
        }
    }

    fun refreshIcon() {
        if (AppLogger.isLoggable(4)) {
            Log.i("FBIconImageView", "method->updateIcon")
            if (AppLogger.debugEnabled) {
                L.d("FBIconImageView", "method->updateIcon")
            }
        }
        if (AppPrefs.getFbMode() == FBMode.Custom) {
            val path = AppPrefs.appPrefs.getString("key_fb_img_path", "").orEmpty()
            if (path.isNotEmpty()) {
                runCatching {
                    val file = File(path)
                    if (file.exists()) {
                        Glide.with(this)
                            .load(file)
                            .e(MemoryMonitor.requestOptions())
                            .apply(f_2().t(ImageTransformation(), true))
                            .into(this)
                    } else {
                        applyIconForTag()
                    }
                }
            } else {
                applyIconForTag()
            }
        } else {
            applyIconForTag()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!AppSettings.isSuppressed) {
            ActionChannels.windowChannel.register(windowObserver)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!AppSettings.isSuppressed) {
            ActionChannels.windowChannel.unregister(windowObserver)
        }
    }
}
