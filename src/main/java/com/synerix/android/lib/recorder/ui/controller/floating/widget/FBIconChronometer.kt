/*
 * Shows a chronometer on the floating button whose background and text colour follow the saved
 * floating-button mode. refreshIcon runs once from init and can be called again later. It reads
 * the mode and the stored image path: in Custom mode with an existing file, loadCustomImage sets
 * that image as the background through Glide, and otherwise applyIconStyle picks colours and a
 * drawable from iconTag. While the view is attached, windowObserver stays registered on
 * ActionChannels.windowChannel.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.app.FBMode
import com.synerix.android.recorder.base.widget.Chronometer
import com.synerix.android.recorder.log.L
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import events.ActionChannels
import settings.AppSettings
import imaging.ImageTransformation
import memory.MemoryMonitor
import observer.WindowObserver
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.io.File

class FBIconChronometer(context: Context, attrs: AttributeSet?) :
    Chronometer(context, attrs) {

    companion object {
        const val DEFAULT_STYLE_ID = 0
    }

    val windowObserver = WindowObserver(this, 1)

    var iconTag = ""

    init {
        if (attrs != null) {
            val typedArray: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.FBIconChronometer)
            // Index 0 is the first attribute of the FBIconChronometer styleable, and a missing
            // value becomes "" so that applyIconStyle falls into its default branch.
            iconTag = typedArray.getString(0) ?: ""
            typedArray.recycle()
        }
        // This runs after iconTag is read so that applyIconStyle can already branch on the tag
        // from XML.
        refreshIcon()
    }

    fun loadCustomImage(file: File) {
        // The alpha and white text are applied at once, before the asynchronous load delivers the
        // background.
        alpha = AppPrefs.getFloatButtonAlpha()
        setTextColor(resources.getColor(R.color.white))
        val requestBuilder = Glide.with(this)
            .load(file)
            .apply(MemoryMonitor.requestOptions())
            .apply(
                RequestOptions().transform(ImageTransformation())
            )
        requestBuilder.into(object : CustomTarget<Drawable>() {
            // This holds the drawable this target last set as the background, so that
            // onLoadCleared only touches its own drawable.
            private var shown: Drawable? = null

            override fun onLoadCleared(placeholder: Drawable?) {
                // The placeholder is restored only if the background is still this target's
                // drawable, so a background set later by applyIconStyle is not replaced.
                if (shown != null && background === shown) {
                    background = placeholder
                }
                shown = null
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                if (AppLogger.isLoggable(4)) {
                    Log.i("FBIconChronometer", "method->onResourceReady")
                    if (AppLogger.debugEnabled) {
                        L.d("FBIconChronometer", "method->onResourceReady")
                    }
                }
                // The mode is checked again when loading finishes, so a switch away from Custom
                // during the load keeps the image from being applied.
                if (AppPrefs.getFbMode() == FBMode.Custom) {
                    background = resource
                    shown = resource
                }
            }
        })
    }

    fun applyIconStyle() {
        if (iconTag == "expandWin") {
            setTextColor(resources.getColor(R.color.white))
            setBackgroundResource(R.drawable.ic_fw_btn_bg)
        } else if (iconTag == "recordPortal" || iconTag == "setting") {
            val curAlpha = AppPrefs.getFloatButtonAlpha()
            // This is an exact float match, so only a stored alpha of exactly 0.1f selects the
            // frame style and the 0.5f alpha; any other value keeps the stored alpha.
            if (curAlpha == 0.1f) {
                setTextColor(resources.getColor(R.color.halfThemeColor))
                setBackgroundResource(R.drawable.window_circle_frame)
            } else {
                setTextColor(resources.getColor(R.color.white))
                setBackgroundResource(R.drawable.ic_fw_btn_bg)
            }
            alpha = if (curAlpha == 0.1f) 0.5f else curAlpha
        } else {
            setTextColor(resources.getColor(R.color.white))
            setBackgroundResource(R.drawable.ic_fw_btn_bg)
        }
    }

    fun refreshIcon() {
        val curMode = AppPrefs.getFbMode()
        if (AppLogger.isLoggable(4)) {
            val message = "method->updateIcon curMode: $curMode iconTag: $iconTag"
            Log.i("FBIconChronometer", message)
            if (AppLogger.debugEnabled) {
                L.d("FBIconChronometer", message)
            }
        }
        if (curMode == FBMode.Custom) {
            // A missing or null path becomes "", which takes the applyIconStyle fallback below.
            val path = AppPrefs.appPrefs.getString("key_fb_img_path", "").orEmpty()
            if (path.isNotEmpty()) {
                // An exception from the file check or from loadCustomImage is caught and dropped,
                // and then no style is applied, so the view keeps its previous look.
                runCatching {
                    val file = File(path)
                    if (file.exists()) {
                        loadCustomImage(file)
                    } else {
                        applyIconStyle()
                    }
                }
            } else {
                applyIconStyle()
            }
        } else {
            applyIconStyle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration here and removal on detach are both skipped while AppSettings.isSuppressed
        // is true.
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
