package com.synerix.android.screen.recorder

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.media.projection.IMediaProjection
import android.os.Binder
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.recorder.ScreenRecorder
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.service.RecorderService
import com.synerix.android.lib.recorder.ui.grant.GrantRecordPermissionActivity
import com.synerix.android.screen.recorder.ui.main.MainActivity
import com.synerix.android.screen.recorder.ui.splash.TermsActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivityManager
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.lang.reflect.Proxy

/** The device's part in a recording: permissions, free space, the recorder service, the screen-capture consent, the encoder's output. */
object Recording {

    /**
     * The application is looked up on each use, so every test gets the one Robolectric set up for
     * it.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var service: ServiceController<RecorderService>
    /**
     * Each start delivered to the service takes the next id, 1, 2, 3 and so on, as the system
     * numbers them.
     */
    private var startId = 0

    /** The user has granted media, microphone and notifications; the app starts to its main screen. */
    fun start(): MainActivity {
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS
        )
        // The movies folder gets 1,000,000 blocks with 500,000 free and available, so the app
        // finds room to record.
        ShadowStatFs.registerStats(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!, 1_000_000, 500_000, 500_000)
        service = Robolectric.buildService(RecorderService::class.java).create()
        // Binding to the service returns this instance's own binder, so the app works with the
        // same service that system() later starts.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, RecorderService::class.java), service.get().onBind(Intent())
        )
        (Host.launch() as TermsActivity).binding.continueButton.performClick()
        Host.follow()
        system()
        return Host.shown.filterIsInstance<MainActivity>().last()
    }

    /** The system delivers the starts of the recorder service that the app asked for. */
    fun system() {
        while (true) {
            // Taking a start off the queue consumes it, so starts of other services are dropped
            // without running; the loop ends when the queue is empty.
            val next = shadowOf(app).nextStartedService ?: return
            if (next.component?.className == RecorderService::class.java.name) service.withIntent(next).startCommand(0, ++startId)
        }
    }

    /** Runs what the main thread is given, without moving the clock, while the app's threads work, until [done]. */
    fun settle(done: () -> Boolean) {
        // At most 1500 rounds of 20 ms, about 30 s, then it returns without failing; the caller's
        // next check reports the timeout.
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            system()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /** Waits for the app's threads to start the next screen, and brings it up. */
    fun nextScreen() {
        // Peeking leaves the started screen queued for Host.follow to bring up.
        settle { shadowOf(app).peekNextStartedActivity() != null }
        Host.follow(5)
    }

    /** The user allows the screen capture: the host hands in its projection; the app checks the microphone. */
    fun consent() {
        Host.follow(3)
        val grant = Host.shown.filterIsInstance<GrantRecordPermissionActivity>().last()
        val request = shadowOf(grant).nextStartedActivityForResult
        shadowOf(grant).receiveResult(request.intent, Activity.RESULT_OK, projection())
        // The app may pass through both states before it records, so the wait is for having left
        // both.
        settle { ScreenRecorder.recordState != RecordState.Grant && ScreenRecorder.recordState != RecordState.CheckMic }
    }

    /** The encoder writes the video into the file the app opened, while the user records for a while. */
    fun encode(): File {
        // The one empty file is the one the app opened but has not yet written; single throws if
        // there is none or more than one.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "screenRecorder0").listFiles()!!.single { it.length() == 0L }
        // 64 KiB of bytes counting 0 to 255 and wrapping, so the file is no longer empty.
        file.writeBytes(ByteArray(65536) { it.toByte() })
        // Real time passes, not the main looper's clock.
        Thread.sleep(1300)
        return file
    }

    fun notification(): Notification = shadowOf(service.get()).lastForegroundNotification

    /** The user taps a control of the recorder's notification. */
    fun tap(id: Int): View {
        // Inflating the notification's views into a throwaway parent gives views whose clicks fire
        // the notification's own handlers.
        val views = notification().contentView.apply(app, FrameLayout(app))
        views.findViewById<View>(id).performClick()
        Host.follow(1)
        return views
    }

    /** The user's consent as the system gives it back: the result carries the system's projection token. */
    fun projection(): Intent {
        val binder = Binder()
        val projection = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMediaProjection::class.java)) { _, method, args ->
            when (method.returnType) {
                IMediaProjection::class.java, android.os.IBinder::class.java -> binder
                Boolean::class.javaPrimitiveType -> true
                // The flags passed in come back unchanged.
                Int::class.javaPrimitiveType -> if (method.name == "applyVirtualDisplayFlags") args[0] else 0
                else -> null
            }
        } as IMediaProjection
        // Attaching the proxy makes queryLocalInterface return it, so the app gets this projection
        // back from the binder without a remote call.
        binder.attachInterface(projection, IMediaProjection::class.java.name)
        return Intent().putExtras(Bundle().apply { putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder) })
    }

    /** A phone with 4 GB of memory (Robolectric reports none, which the app takes for a low-end device). */
    @Implements(ActivityManager::class)
    class FourGigabytes : ShadowActivityManager() {
        @Implementation
        override fun getMemoryInfo(outInfo: ActivityManager.MemoryInfo) {
            // 4 shl 30 is 4,294,967,296 bytes, that is 4 GiB; the other fields keep what the
            // caller passed.
            outInfo.totalMem = 4L shl 30
        }
    }
}
