package com.synerix.android.screen.recorder

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.screen.recorder.ui.main.MainActivity
import com.synerix.android.screen.recorder.ui.splash.LaunchActivity
import com.synerix.android.screen.recorder.ui.splash.TermsActivity
import com.synerix.android.versioncontrol.VersionController
import okhttp3.OkHttpClient
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/** A client for the app's version check that reaches this machine, where no version server runs unless a test starts one. */
internal fun localClient(port: Int = 9) = OkHttpClient.Builder().addInterceptor { chain ->
    chain.proceed(chain.request().newBuilder().url("http://127.0.0.1:$port" + chain.request().url.encodedPath).build())
}.build()

/** Installs the app afresh (clears what an earlier start stored), starts it as a user would, with the storage permission granted, and gives the main screen. */
internal fun mainScreen(): MainActivity {
    // commit() writes at once, so the launch below already sees an empty store and behaves as a
    // first start.
    AppPrefs.appPrefs.edit().clear().commit()
    // Granted before the launch, so the home screen opens with media access already given.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES
    )
    (Host.launch() as? TermsActivity)?.binding?.continueButton?.performClick()
    // The continue click starts the next screens; following them is what brings up the main
    // screen.
    Host.follow()
    // The last main screen is taken in case more than one was brought up.
    return Host.shown.filterIsInstance<MainActivity>().last()
}

/** The user closes every screen of the app; the system destroys them, so none of them keeps listening. */
internal fun closeApp() {
    // Finishing is not enough: follow destroys each finishing activity, so the screens stop
    // listening.
    Host.shown.forEach { it.finish() }
    Host.follow(1)
}

/** Lets real time pass, as work on the app's background threads needs, until [done] holds. */
internal fun waitFor(done: () -> Boolean) {
    // At most 3000 rounds of 10 ms, about 30 s of real time. Each round idles the main looper, so
    // results posted back from background threads get to run.
    repeat(3000) {
        if (done()) return
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
    // Fails here, rather than returning quietly, when [done] never held.
    assertTrue(done())
}

/** Lays the list out as the screen would show it from [position] on and gives that row. */
internal fun RecyclerView.holderAt(position: Int): RecyclerView.ViewHolder = laidOutAt(position)!!

/** The list's rows, each scrolled into view in turn. */
internal fun RecyclerView.rows() = (0 until adapter!!.itemCount).mapNotNull { laidOutAt(it) }

/**
 * Without an exact measure and layout at screen size, no rows are bound and
 * findViewHolderForAdapterPosition gives null. It still gives null when [position] is not among
 * the laid-out rows.
 */
private fun RecyclerView.laidOutAt(position: Int): RecyclerView.ViewHolder? {
    scrollToPosition(position)
    val metrics = resources.displayMetrics
    measure(
        View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
    )
    layout(0, 0, metrics.widthPixels, metrics.heightPixels)
    return findViewHolderForAdapterPosition(position)
}

/** Does the host's part that Robolectric leaves out: starts the activities the app asks for and shows them. */
object Host {

    /** Every activity brought up, in order. */
    val shown = mutableListOf<Activity>()
    /** Intents that no activity of the app answers (system settings, viewers, share sheets), in order; not started. */
    val systemScreens = mutableListOf<Intent>()
    /**
     * Kept so follow can pause, stop and destroy the activities that finish.
     */
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    fun launch(): Activity {
        // Cleared so shown and systemScreens hold only what this start brings up.
        shown.clear()
        systemScreens.clear()
        // no version server runs here: the app's version check reaches this machine unless a test gives its own client
        if (VersionController.httpClient == null) VersionController.httpClient = localClient()
        // native graphics start on this thread: first used from the image loader's thread, the JVM could hang or abort
        Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)).drawColor(Color.BLACK)
        bringUp(Robolectric.buildActivity(LaunchActivity::class.java))
        return follow()
    }

    /** Runs the main looper and brings up each activity the app starts, until none comes within [seconds]; gives the last one. */
    fun follow(seconds: Int = 20): Activity {
        var idle = 0
        // Ends after seconds * 4 quiet rounds of 250 ms of looper time: follow(20) stops after 80
        // rounds, 20 s, in which nothing was started. Any started intent resets the count.
        while (idle < seconds * 4) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            // the system destroys the activities that finished
            controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
            // This takes the intent off the queue, so each start is handled once.
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next == null) {
                idle++
                continue
            }
            // the system resolves the intent, explicit or not, to an activity of the app or to a screen of its own
            val app = RuntimeEnvironment.getApplication()
            val info = app.packageManager.resolveActivity(next, 0)?.activityInfo
            // null when nothing answers the intent. Such intents are only recorded and count as
            // activity, so idle restarts.
            if (info == null || info.packageName != app.packageName) {
                systemScreens += next
                idle = 0
                continue
            }
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(info.targetActivity ?: info.name) as Class<Activity>
            // Built with the intent, so the activity's getIntent gives the extras the app sent.
            bringUp(Robolectric.buildActivity(type, next))
            idle = 0
        }
        // Throws on an empty list. After launch, shown holds at least the first screen.
        return shown.last()
    }

    private fun bringUp(controller: ActivityController<out Activity>) {
        controllers += controller
        // setup runs create, start, postCreate and resume and makes the window visible.
        shown += controller.setup().get()
    }

    fun texts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun walk(view: View) {
            // A hidden view's whole subtree is skipped, children included. Texts come in
            // depth-first view order.
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    fun screenshot(activity: Activity, file: File) {
        draw(activity.window.decorView, file)
    }

    /** Draws [root] at the screen's size into [file] and gives the picture. */
    fun draw(root: View, file: File): Bitmap {
        val metrics = root.resources.displayMetrics
        root.measure(
            View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // parentFile is null for a bare file name; then nothing is created.
        file.parentFile?.mkdirs()
        // PNG is lossless; the quality value does not change the picture.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return bitmap
    }
}
