/*
 * Full-screen activity that shows one image from a local file, with a close action and a button
 * that opens a landing page. The page URL and the file path come from string intent extras that
 * are read lazily. A missing or non-string extra throws on first access, while a blank value makes
 * onCreate finish at once. The image loads only after the first global layout, so the image view's
 * width is known when checking whether the picture fits on screen.
 */
package com.synerix.android.recorder.base.ad.house

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.AppUtils
import com.synerix.android.recorder.log.L
import com.bumptech.glide.Glide
import memory.MemoryMonitor
import java.io.File
import target.ImageTarget
import analytics.EventTracker
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class HouseAdActivity : Activity(), ViewTreeObserver.OnGlobalLayoutListener {

    private lateinit var imageView: ImageView

    /**
     * Read once on first use; a missing or non-String extra throws IllegalArgumentException
     * instead of yielding null.
     */
    private val landingPageUrl: String by lazy {
        val key = "landing_page"
        val extras = intent.extras
        val value = extras?.get(key)
        if (value !is String) {
            throw IllegalArgumentException("Couldn't find extra with key \"$key\" from type ${String::class.java.canonicalName}")
        } else {
            value
        }
    }

    /**
     * Path to a local image file, loaded by Glide as a File rather than parsed as a URI.
     */
    private val imagePath: String by lazy {
        val key = "uri"
        val extras = intent.extras
        val value = extras?.get(key)
        if (value !is String) {
            throw IllegalArgumentException("Couldn't find extra with key \"$key\" from type ${String::class.java.canonicalName}")
        } else {
            value
        }
    }

    fun closePage(view: View) {
        if (AppLogger.isLoggable(Log.VERBOSE)) {
            Log.v("HouseAdActivity", "close house ad page")
            if (AppLogger.debugEnabled) {
                L.log(tag = "HouseAdActivity", message = "close house ad page")
            }
        }
        finish()
    }

    fun navigateBtnClicked(view: View) {
        if (AppLogger.isLoggable(Log.VERBOSE)) {
            val str = "navigate to landing page: $landingPageUrl"
            Log.v("HouseAdActivity", str)
            if (AppLogger.debugEnabled) {
                L.log(tag = "HouseAdActivity", message = str)
            }
        }
        // The click is logged before the landing page is opened.
        EventTracker.logEvent("r_house_ad_click_interstitial")
        AppUtils.openUrlPreferPlayStore(this, landingPageUrl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A blank URL or path ends the activity before any layout is inflated; because of
        // short-circuiting, a blank URL means the path extra is not read here.
        if (landingPageUrl.isBlank() || imagePath.isBlank()) {
            if (AppLogger.isLoggable(Log.VERBOSE)) {
                val str = "blank urls: $landingPageUrl, $imagePath"
                Log.v("HouseAdActivity", str)
                if (AppLogger.debugEnabled) {
                    L.log(tag = "HouseAdActivity", message = str)
                }
            }
            finish()
            return
        }
        setContentView(R.layout.activity_house_ad)
        imageView = findViewById(R.id.houseAdImage)
        // Waits for layout so imageView.width is non-zero when the image ratio is checked.
        imageView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        // Removed at once so a later relayout does not start a second image load.
        imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        Glide.with(this).load(File(imagePath)).apply(MemoryMonitor.requestOptions())
            .into(object : ImageTarget<Drawable>() {
                // A failed load closes the page instead of leaving an empty ad on screen.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    if (AppLogger.isLoggable(Log.VERBOSE)) {
                        Log.v("HouseAdActivity", "fail to load image from file")
                        if (AppLogger.debugEnabled) {
                            L.log(tag = "HouseAdActivity", message = "fail to load image from file")
                        }
                    }
                    finish()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onResourceReady(resource: Drawable) {
                    // A drawable that is not a bitmap is ignored, leaving the view empty with no
                    // show event logged.
                    val drawable = resource as? BitmapDrawable ?: return
                    val bitmap = drawable.bitmap ?: return
                    // Example: a 1000x2000 bitmap gives a ratio of 2.0; in a 1080 px wide view it
                    // would be 2160 px tall, above 0.8 of a 2400 px screen (1920), so the page
                    // finishes.
                    val ratio = bitmap.height.toFloat() / bitmap.width
                    val screenHeight = resources.displayMetrics.heightPixels
                    if (ratio * imageView.width > screenHeight * 0.8f) {
                        if (AppLogger.isLoggable(Log.VERBOSE)) {
                            val str = "incompatible image ratio ${bitmap.width}, ${bitmap.height}"
                            Log.v("HouseAdActivity", str)
                            if (AppLogger.debugEnabled) {
                                L.log(
                                    tag = "HouseAdActivity",
                                    message = str
                                )
                            }
                        }
                        finish()
                        return
                    }
                    val layoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams
                    // A ratio string such as 1000:1500 lets the constraint layout size the view to
                    // the image's shape.
                    layoutParams.dimensionRatio = "${bitmap.width}:${bitmap.height}"
                    imageView.layoutParams = layoutParams
                    imageView.setImageBitmap(bitmap)
                    // Logged only after the image has passed the size check and been set on the
                    // view.
                    EventTracker.logEvent("r_house_ad_show_interstitial")
                }
            })
    }
}
