/*
 * Process-wide entry point that forwards recording commands to a bound RecorderService. Each
 * command builds an Intent carrying an action and passes it to service.takeAction when a service
 * is bound. Otherwise it stores a retry of itself in pendingAction and calls prepare to start and
 * bind the service. The connection callback sets service and connected, then runs and clears the
 * stored action. A command issued before binding therefore executes once binding completes.
 */
package com.synerix.android.lib.recorder.impl

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.synerix.android.lib.recorder.service.RecorderService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object RecorderImpl {
    var service: RecorderService? = null

    /**
     * True while the retry loop in prepare is running. It keeps a second loop from launching and
     * is cleared on connect or disconnect.
     */
    private var connecting = false

    var connected = false

    val connection: ServiceConnection = RecorderServiceConnection()

    private val deathRecipient = DeathRecipient()

    /**
     * Holds at most one deferred command. Each call made while unbound overwrites the previous
     * one, so only the latest runs on connect.
     */
    private var pendingAction: (() -> Unit)? = null

    fun prepare(context: Context, checkPermission: Boolean) {
        if (!connected) {
            val appContext = context.applicationContext
            // Without the permission flag, the service is started as a plain service and bound
            // once, with no retry. With it, a main-thread loop starts a foreground service and
            // binds every 400 ms until onServiceConnected sets connected.
            if (!checkPermission) {
                val intent = Intent(appContext, RecorderService::class.java)
                    .setAction(RecorderService.ACTION_RECORD_INIT)
                appContext.startService(intent)
                appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
            } else {
                if (!connecting) {
                    connecting = true
                    GlobalScope.launch(Dispatchers.Main.immediate) {
                        while (!connected) {
                            val intent = Intent(appContext, RecorderService::class.java)
                                .setAction(RecorderService.ACTION_RECORD_INIT)
                            ContextCompat.startForegroundService(appContext, intent)
                            appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
                            delay(400)
                        }
                    }
                }
            }
        }
    }

    fun start(context: Context, data: Intent?) {
        val service = this.service
        if (service != null) {
            // The Intent names RecorderService, but it is delivered by calling takeAction
            // directly, not through startService. The caller's data rides in EXTRA_DATA.
            val intent = Intent(context, RecorderService::class.java)
                .setAction("com.synerix.android.screenrecord.action.START")
                .putExtra(RecorderService.EXTRA_DATA, data)
            service.takeAction(intent)
        } else {
            // The lambda captures context and data. When it runs after connecting, service is set,
            // so it takes the direct branch instead of queuing again.
            pendingAction = {
                start(context, data)
            }
            prepare(context, true)
        }
    }

    fun takeSnapShot(context: Context, data: Intent?) {
        val service = this.service
        if (service != null) {
            val intent = Intent(context, RecorderService::class.java)
                .setAction("com.synerix.android.screenrecord.action.TAKE_SNAPSHOT")
                .putExtra(RecorderService.EXTRA_DATA, data)
            service.takeAction(intent)
        } else {
            pendingAction = {
                takeSnapShot(context, data)
            }
            prepare(context, true)
        }
    }

    fun stop(context: Context) {
        val service = this.service
        if (service != null) {
            val intent = Intent(context, RecorderService::class.java)
                .setAction(RecorderService.ACTION_STOP)
            service.takeAction(intent)
        } else {
            pendingAction = {
                stop(context)
            }
            prepare(context, true)
        }
    }

    fun resume(context: Context) {
        val service = this.service
        if (service != null) {
            val intent = Intent(context, RecorderService::class.java)
                .setAction(RecorderService.ACTION_RESUME)
            service.takeAction(intent)
        } else {
            pendingAction = {
                resume(context)
            }
            prepare(context, true)
        }
    }

    fun pause(context: Context) {
        val service = this.service
        if (service != null) {
            val intent = Intent(context, RecorderService::class.java)
                .setAction(RecorderService.ACTION_PAUSE)
            service.takeAction(intent)
        } else {
            pendingAction = {
                pause(context)
            }
            prepare(context, true)
        }
    }

    private class RecorderServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // If the binder is not a LocalBinder, service stays null and connected stays false,
            // and the pending action is kept.
            val s = (service as? RecorderService.LocalBinder)?.service
            this@RecorderImpl.service = s
            connecting = false
            if (s != null) {
                connected = true
                s.startNotification()
                // The death recipient clears service if the binder dies, so later commands fall
                // back to the pending path.
                service?.linkToDeath(deathRecipient, 0)
                // Runs only after service is assigned, so the deferred command reaches takeAction.
                // It is then cleared so it runs once.
                pendingAction?.invoke()
                pendingAction = null
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            this@RecorderImpl.service = null
            connected = false
            // All three fields are reset, which lets a later prepare bind and launch the retry
            // loop again.
            connecting = false
        }

    }

    private class DeathRecipient : IBinder.DeathRecipient {
        override fun binderDied() {
            // Only service is cleared here; connected and connecting keep their values.
            this@RecorderImpl.service = null
        }

    }
}
