package com.synerix.android.lib.recorder.ui.controller.floating.glance

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import com.synerix.android.lib.recorder.ui.controller.floating.contract.WinParams
import com.synerix.android.lib.recorder.ui.controller.floating.contract.overlayParams
import com.synerix.android.lib.recorder.ui.controller.floating.view.SnapshotWinView
import com.synerix.android.lib.recorder.util.getScreenHeight
import com.synerix.android.lib.recorder.util.getScreenWidth
import com.synerix.android.lib.recorder.util.getWindowManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SnapshotGlanceFloatWin(val context: Context, val uri: Uri, val name: String) {

    companion object {
        fun updateLayout(win: SnapshotGlanceFloatWin) {
            val view = win.snapshotWinView
            if (view.parent != null && view.isAttachedToWindow) {
                try {
                    win.windowManager.updateViewLayout(view, win.paramsHolder.value.layoutParams)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    val windowManager: WindowManager = getWindowManager(context)

    val isVideo = name.endsWith(".mp4", true)

    val paramsHolder: Lazy<WinParams> = lazy {
        overlayParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            Gravity.END or Gravity.CENTER_VERTICAL, 0, 0
        )
    }

    lateinit var snapshotWinView: SnapshotWinView

    fun show() {
        GlobalScope.launch(Dispatchers.Main.immediate) {
            val bitmap = withContext(Dispatchers.IO) { loadBitmap() } ?: return@launch
            snapshotWinView = SnapshotWinView(context, bitmap, SnapshotGlanceFloatWinListener(this@SnapshotGlanceFloatWin))
            try {
                windowManager.addView(snapshotWinView, paramsHolder.value.layoutParams)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    private fun loadBitmap(): Bitmap? {
        return runCatching {
            val resolver = context.contentResolver
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            val maxSize = maxOf(getScreenWidth(context), getScreenHeight(context))
            val options = BitmapFactory.Options().apply {
                inSampleSize = (maxOf(bounds.outWidth, bounds.outHeight) / maxSize).coerceAtLeast(1)
            }
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        }.onFailure {
            FirebaseCrashlytics.getInstance().recordException(it)
        }.getOrNull()
    }
}
