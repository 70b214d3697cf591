/*
 * Click handler shared by two screens and chosen by kind. With kind 0, on RecorderErrorActivity,
 * it tears down recorder state, schedules a relaunch and ends the process. Any other kind just
 * finishes GrantNLAccessActivity. The target is cast to the screen that the kind expects, so a
 * mismatched pair throws ClassCastException on click.
 */
package recorder.ui.listeners

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.preferences.core.c_2
import com.synerix.android.lib.recorder.impl.RecorderImpl
import com.synerix.android.lib.recorder.service.RecorderService
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.ui.other.RecorderErrorActivity
import com.synerix.android.lib.recorder.util.getNotificationManager
import com.synerix.android.recorder.base.ad.AppLifeCycleAgent
import com.synerix.android.screen.recorder.ui.settings.GrantNLAccessActivity
import kotlin.system.exitProcess
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class RecorderClickListener(val target: AppCompatActivity, val kind: Int) : View.OnClickListener{

    override fun onClick(v: View?) {
        when(kind){
            0 -> {
                val activity = target as RecorderErrorActivity
                // runCatching swallows any exception from these steps, so a failing step silently
                // skips every later one, including the relaunch and the exit.
                runCatching {
                    if (Build.VERSION.SDK_INT > 29) {
                        val toast = Toast.makeText(activity, R.string.vidma_restarting, Toast.LENGTH_LONG)
                        c_2.showToastSafely(toast)
                    }
                    // unbindService throws if the connection is not registered, so unbinding
                    // happens only while the connected flag is set.
                    if (RecorderImpl.connected) {
                        RecorderImpl.connected = false
                        RecorderImpl.service = null
                        activity.applicationContext.unbindService(RecorderImpl.connection)
                    }
                    val intent = Intent(activity, RecorderService::class.java)
                        .setAction("com.synerix.android.screenrecord.action.EXIT")
                    activity.stopService(intent)
                    // Clears every notification posted by this app, including any the recorder
                    // service left behind.
                    getNotificationManager(activity).cancelAll()
                    FloatManager.release()
                    // Runs every registered finish callback; null entries are skipped by the safe
                    // call.
                    for (callback in AppLifeCycleAgent.finishTasks.values) {
                        callback?.invoke()
                    }
                    // Relaunch the app shortly after the process exits
                    val pendingIntent = PendingIntent.getActivity(
                        activity,
                        1201,
                        activity.packageManager.getLaunchIntentForPackage(activity.packageName)!!,
                        if (Build.VERSION.SDK_INT >= 23) {
                            // FLAG_IMMUTABLE exists only from API 23, so older versions pass
                            // FLAG_CANCEL_CURRENT alone; that flag replaces any earlier pending
                            // intent with request code 1201.
                            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        } else {
                            PendingIntent.FLAG_CANCEL_CURRENT
                        }
                    )
                    val alarmManager = activity.getSystemService("alarm") as AlarmManager
                    // The RTC alarm fires one second after now, after the process has exited; RTC
                    // does not wake the device, so if it is asleep the relaunch waits for the next
                    // wake.
                    alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent)
                    // Ends the process with status 0; the alarm above is what brings the app back.
                    exitProcess(0)
                }
            }
            else  -> (target as GrantNLAccessActivity).finish()
        }
    }
}
