package com.synerix.android.screen.recorder

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.synerix.android.screen.recorder.ui.splash.LaunchActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/** Does the host's part that Robolectric leaves out: starts the activities the app asks for and shows them. */
object Host {

    /** Every activity brought up, in order. */
    val shown = mutableListOf<Activity>()
    /** Intents that no activity of the app answers (system settings, viewers, share sheets), in order; not started. */
    val systemScreens = mutableListOf<Intent>()
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    fun launch(): Activity {
        shown.clear()
        systemScreens.clear()
        bringUp(Robolectric.buildActivity(LaunchActivity::class.java))
        return follow()
    }

    /** Runs the main looper and brings up each activity the app starts, until none comes within [seconds]; gives the last one. */
    fun follow(seconds: Int = 20): Activity {
        var idle = 0
        while (idle < seconds * 4) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            // the system destroys the activities that finished
            controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next == null) {
                idle++
                continue
            }
            // the system resolves the intent, explicit or not, to an activity of the app or to a screen of its own
            val app = RuntimeEnvironment.getApplication()
            val info = app.packageManager.resolveActivity(next, 0)?.activityInfo
            if (info == null || info.packageName != app.packageName) {
                systemScreens += next
                idle = 0
                continue
            }
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(info.targetActivity ?: info.name) as Class<Activity>
            bringUp(Robolectric.buildActivity(type, next))
            idle = 0
        }
        return shown.last()
    }

    private fun bringUp(controller: ActivityController<out Activity>) {
        controllers += controller
        shown += controller.setup().get()
    }

    fun texts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val metrics = activity.resources.displayMetrics
        root.measure(
            View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
