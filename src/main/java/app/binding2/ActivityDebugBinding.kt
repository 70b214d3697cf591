package app.binding2

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Looper
import android.os.Process
import android.util.SparseIntArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import com.synerix.android.screen.recorder.ui.debug.BurstTestRunnable
import androidx.databinding.ViewDataBinding
import androidx.databinding.DataBindingComponent
import overlay.RowClickListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import events.ActionChannels
import com.synerix.android.lib.recorder.impl.RecorderImpl
import com.synerix.android.lib.recorder.service.RecorderService
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.util.DeviceInfoReporter
import com.synerix.android.lib.recorder.util.getNotificationManager
import com.synerix.android.recorder.base.LogUploadTask
import com.synerix.android.recorder.base.countVideoRating
import com.synerix.android.recorder.base.ad.AppLifeCycleAgent
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.utils.MemoryUtil
import com.synerix.android.screen.recorder.ui.debug.CodecInfoActivity
import com.synerix.android.screen.recorder.ui.debug.DebugModel
import com.synerix.android.screen.recorder.ui.debug.MemoryCleanIdleHandler
import appcontext.ApplicationProvider
import core.MainThreadExecutor
import com.synerix.android.recorder.base.LogUploadUtil
import settings.AppSettings
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.nio.ByteBuffer
import kotlin.system.exitProcess

/**
 * Debug screen binding; each row listener's id equals the slot its row occupies in the mapped
 * bindings array, and onItemClick switches on that id.
 */
class ActivityDebugBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : DebugSettingsBinding(
    bindingComponent,
    root,
    bindings[26] as SwitchCompat,
    bindings[21] as SwitchCompat,
    bindings[20] as SwitchCompat,
    bindings[1] as LinearLayout,
    bindings[2] as LinearLayout,
    bindings[18] as AppCompatSpinner,
    bindings[19] as SwitchCompat,
    bindings[29] as SwitchCompat,
    bindings[28] as AppCompatSpinner,
    bindings[16] as SwitchCompat,
    bindings[24] as SwitchCompat,
    bindings[25] as SwitchCompat,
    bindings[30] as SwitchCompat,
    bindings[31] as SwitchCompat,
    bindings[23] as SwitchCompat
), RowClickListener.ClickCallback {
    constructor(root: View, bindingComponent: DataBindingComponent?) : this(bindingComponent, root, bindViews(bindingComponent, root))

    companion object {

        // Slots 16 to 31 are located by view id; the count passed to mapBindings must stay above
        // the highest slot used here.
        @JvmField
        val sViewsWithIds = SparseIntArray().apply {
            put(R.id.speed_mode_switch, 16)
            put(R.id.switch_recorder_engine, 17)
            put(R.id.recorder_engine_sp, 18)
            put(R.id.recorder_engine_switch, 19)
            put(R.id.lite_full_switch, 20)
            put(R.id.full_edit_text_switch, 21)
            put(R.id.camera_switch, 22)
            put(R.id.vip_switch, 23)
            put(R.id.split_file_sw, 24)
            put(R.id.stereo, 25)
            put(R.id.auto_pause_resume, 26)
            put(R.id.lLMockPhone, 27)
            put(R.id.spMockBrand, 28)
            put(R.id.scMock, 29)
            put(R.id.switchOutOfSpace, 30)
            put(R.id.switchRepairFail, 31)
        }

        // 32 is the array size, so every slot index read in this class must stay below it.
        private fun bindViews(
            bindingComponent: DataBindingComponent?,
            root: View,
        ): Array<Any?> = ViewDataBinding.mapBindings(bindingComponent, root, 32, null, sViewsWithIds)
    }

    /**
     * Starting at -1 sets every bit, so hasPendingBindings reports true before init runs
     * invalidateAll.
     */
    @JvmField
    var mDirtyFlags: Long = -0x1

    @JvmField
    val shareRow: LinearLayout = bindings[10] as LinearLayout
    @JvmField
    val burstRow: LinearLayout = bindings[11] as LinearLayout
    @JvmField
    val consumeRow: LinearLayout = bindings[12] as LinearLayout
    @JvmField
    val stopRecorderRow: LinearLayout = bindings[13] as LinearLayout
    @JvmField
    val allocateRow: LinearLayout = bindings[14] as LinearLayout
    @JvmField
    val gcRow: LinearLayout = bindings[15] as LinearLayout
    @JvmField
    val nullCheckRow: LinearLayout = bindings[3] as LinearLayout
    @JvmField
    val killRow: LinearLayout = bindings[4] as LinearLayout
    @JvmField
    val exitRow: LinearLayout = bindings[5] as LinearLayout
    @JvmField
    val uploadLogRow: LinearLayout = bindings[6] as LinearLayout
    @JvmField
    val codecInfoRow: LinearLayout = bindings[7] as LinearLayout
    @JvmField
    val trimRow: LinearLayout = bindings[8] as LinearLayout
    @JvmField
    val remoteConfigRow: LinearLayout = bindings[9] as LinearLayout

    @JvmField
    val uploadLogListener: RowClickListener = RowClickListener(this, 6)
    @JvmField
    val allocateListener: RowClickListener = RowClickListener(this, 14)
    @JvmField
    val killListener: RowClickListener = RowClickListener(this, 4)
    @JvmField
    val consumeListener: RowClickListener = RowClickListener(this, 12)
    @JvmField
    val reportListener: RowClickListener = RowClickListener(this, 2)
    @JvmField
    val shareListener: RowClickListener = RowClickListener(this, 10)
    @JvmField
    val trimListener: RowClickListener = RowClickListener(this, 8)
    @JvmField
    val remoteConfigListener: RowClickListener = RowClickListener(this, 9)
    @JvmField
    val exitListener: RowClickListener = RowClickListener(this, 5)
    @JvmField
    val nullCheckListener: RowClickListener = RowClickListener(this, 3)
    @JvmField
    val gcListener: RowClickListener = RowClickListener(this, 15)
    @JvmField
    val crashListener: RowClickListener = RowClickListener(this, 1)
    @JvmField
    val stopListener: RowClickListener = RowClickListener(this, 13)
    @JvmField
    val burstListener: RowClickListener = RowClickListener(this, 11)
    @JvmField
    val codecListener: RowClickListener = RowClickListener(this, 7)

    /**
     * Tags on mapped views are cleared once the array is built.
     */
    init {
        (bindings[0] as ScrollView).setTag(null)
        shareRow.setTag(null)
        burstRow.setTag(null)
        consumeRow.setTag(null)
        stopRecorderRow.setTag(null)
        allocateRow.setTag(null)
        gcRow.setTag(null)
        nullCheckRow.setTag(null)
        killRow.setTag(null)
        exitRow.setTag(null)
        uploadLogRow.setTag(null)
        codecInfoRow.setTag(null)
        trimRow.setTag(null)
        remoteConfigRow.setTag(null)
        layoutOne.setTag(null)
        layoutTwo.setTag(null)

        // setup main view binding
        root.setTag(R.id.dataBinding, this)

        // Sets flag 0x2, so the first executeBindings attaches every row listener.
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this@ActivityDebugBinding) {
            return mDirtyFlags != 0L
        }
    }



    /**
     * Assigns rather than ORs, so a pending 0x1 from setDebugModel is dropped; executeBindings
     * never reads 0x1.
     */
    override fun invalidateAll() {
        synchronized(this@ActivityDebugBinding) {
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    /**
     * No observable fields are bound, so a field change never triggers a rebind.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, changeId: Int): Boolean {
        return false
    }



    /**
     * Variable id 4 is the debug model; any other id is rejected with false.
     */
    override fun setVariable(localVariableId: Int, value: Any?): Boolean {
        var localVariableSet = true
        when (localVariableId) {
            4 -> {
                setDebugModel(value as DebugModel?)
            }
            else -> localVariableSet = false
        }
        return localVariableSet
    }

    /**
     * Only flag 0x1 is set, which executeBindings ignores; listeners read debugModel when clicked,
     * so a new model takes effect without rebinding.
     */
    override fun setDebugModel(value: DebugModel?) {
        this.debugModel = value
        synchronized(this@ActivityDebugBinding) {
            mDirtyFlags = mDirtyFlags.or(0x1L)
        }
        notifyPropertyChanged(4)
        requestRebind()
    }

    /**
     * Every action is skipped while debugModel is null; client is only used by rows 5 and 13.
     */
    override fun onItemClick(position: Int, view: View) {
        val client = RecorderImpl.connection
        when(position) {
            // The exception is not caught here, so it leaves the click handler uncaught.
            1 -> {
                val model = debugModel
                run {
                    model?.let {
                        throw NullPointerException("this is a nullPointException test")
                    }
                }
            }
            // The exception is caught and only published when errorLiveData is non-null; otherwise
            // it is dropped.
            2 -> {
                val model = debugModel
                run {
                    model?.let {
                        try {
                            throw NullPointerException("report nullPointException test")
                        } catch (e: Exception) {
                            var mutableLiveData = DeviceInfoReporter.errorLiveData
                            if (mutableLiveData != null) {
                                mutableLiveData.value = e
                            }
                        }
                    }
                }
            }
            3 -> {
                // this row has no action
            }
            4 -> {
                val model = debugModel
                run {
                    model?.let {
                        // Kills this process at once, with none of the cleanup row 5 performs.
                        Process.killProcess(Process.myPid())
                    }
                }
            }
            // Steps run in order inside runCatching; if one throws, the rest, including
            // exitProcess, are skipped and the failure is swallowed, so the app keeps running.
            5 -> {
                val model = debugModel
                model?.let {
                    runCatching {
                    val context = view.context
                    // unbind service
                    if (RecorderImpl.connected) {
                        // connected and service are cleared before unbinding, so a throwing
                        // unbindService still leaves them reset.
                        RecorderImpl.connected = false
                        RecorderImpl.service = null
                        context.applicationContext.unbindService(client)
                    }

                    // stop recorder service
                    context.stopService(
                        Intent(context, RecorderService::class.java)
                            .setAction("com.synerix.android.screenrecord.action.EXIT"))

                    // cancel all notifications
                    getNotificationManager(context).cancelAll()

                    // remove float controller
                    FloatManager.release()

                    // run all exit callbacks
                    for (callback in AppLifeCycleAgent.finishTasks.values) {
                        callback?.invoke()
                    }

                    // restart app
                    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                    // FLAG_IMMUTABLE exists only from API 23, so older devices get
                    // FLAG_CANCEL_CURRENT alone.
                    val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    } else {
                        PendingIntent.FLAG_CANCEL_CURRENT
                    }
                    // With FLAG_CANCEL_CURRENT, a second exit replaces the earlier pending intent
                    // for request code 1201 instead of reusing it.
                    val pendingIntent =
                        PendingIntent.getActivity(
                            context,
                            1201,
                            intent,
                            flags)
                    val alarmMgr: AlarmManager =
                        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    // The alarm must be set before exitProcess, because nothing after it runs; RTC
                    // fires about 1000 ms later and does not wake a sleeping device.
                    alarmMgr.set(
                        AlarmManager.RTC,
                        System.currentTimeMillis() + 1000, pendingIntent
                    )
                    exitProcess(0)
                }
                }
            }
            6 -> {
                val model = debugModel
                model?.let{
                    // The upload task is queued only when the preference is true, and a missing
                    // key counts as true.
                    if (AppPrefs.appPrefs.getBoolean(LogUploadUtil.WILL_UPLOAD_LOG_KEY, true)) {
                        LogUploadUtil.executor.submit(LogUploadTask(""))
                    }
                    val log = it.TestUploadingLog("testing uploading extra log in debug mode")
                    // record the log as a non-fatal report on the controller's worker
                    FirebaseCrashlytics.getInstance().recordException(log)
                }
            }
            7 -> {
                val model = debugModel
                run {
                    model?.let {
                        val context = view.context
                        val intent = Intent(context, CodecInfoActivity::class.java)
                        context.startActivity(intent)
                    }
                }
            }
            // Calls the Application callback directly with TRIM_MEMORY_MODERATE, so only this
            // app's trim handling runs.
            8 -> {
                val model = debugModel
                run {
                    model?.let {
                        ApplicationProvider.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE)
                    }
                }
            }
            9 -> {
                val model = debugModel
                model?.let {
                    val context = view.context
                    val sb = StringBuilder()
                    // collect every remote config key with its active or default value
                    val values = FirebaseRemoteConfig.getInstance().all
                    // Each value is read as a string first; long, boolean and double are tried
                    // only if an earlier read threw. If all four throw, "null" is printed.
                    for (entry in values.entries) {
                        var text: String? = null
                        try {
                            text = (entry.value as FirebaseRemoteConfigValue).asString()
                        } catch (e: Exception) {
                        }
                        if (text == null) {
                            try {
                                text = (entry.value as FirebaseRemoteConfigValue).asLong().toString()
                            } catch (e: Exception) {
                            }
                        }
                        if (text == null) {
                            try {
                                text = (entry.value as FirebaseRemoteConfigValue).asBoolean().toString()
                            } catch (e: Exception) {
                            }
                        }
                        if (text == null) {
                            try {
                                text = (entry.value as FirebaseRemoteConfigValue).asDouble().toString()
                            } catch (e: Exception) {
                            }
                        }
                        // Example: a key "k" with value "5" appends "[k]: 5" followed by a blank
                        // line.
                        sb.append("[" + entry.key + "]: " + text + "\n\n")
                    }
                    val body = sb.toString()
                    val scrollView = ScrollView(context)
                    scrollView.addView(
                        TextView(context).apply {
                            setBackgroundColor(Color.DKGRAY)
                            setTextColor(Color.WHITE)
                            text = body
                            setPadding(10, 10, 10, 10)
                        }
                    )
                    // Outside touches are allowed; the popup wraps its scrolling text and is
                    // centered over the clicked row's window.
                    val popup = PopupWindow(scrollView)
                    popup.isOutsideTouchable = true
                    popup.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    popup.showAtLocation(view, Gravity.CENTER, 0, 0)
                }
            }
            10 -> {
                val model = debugModel
                run {
                    model?.let {
                        countVideoRating(true)
                    }
                }
            }
            11 -> {
                val model = debugModel
                model?.let {
                    run {
                        // Eleven runnables are queued with zero delay on the main handler; they
                        // run in posting order only after this click returns.
                        repeat(11) {
                            MainThreadExecutor.handler.postDelayed(BurstTestRunnable(model), 0)
                        }
                    }
                }
            }
            // The event is set before the activity finishes; finish is skipped when the view's
            // context is not an Activity.
            12 -> {
                val model = debugModel
                run {
                    model?.let {
                        ActionChannels.consumePurchasesEvent.value = true
                        val context = view.context
                        Toast.makeText(context, "consume purchases now", Toast.LENGTH_SHORT).show()
                        (context as? Activity)?.finish()
                    }
                }
            }
            // Same service teardown as row 5 but without exiting, and it uses the model's context
            // rather than the view's.
            13 -> {
                val model = debugModel
                run {
                    model?.let {
                        val context = it.context
                        // unbind service
                        if (RecorderImpl.connected) {
                            RecorderImpl.connected = false
                            RecorderImpl.service = null
                            context.applicationContext.unbindService(client)
                        }

                        // stop recorder service
                        context.stopService(
                            Intent(context, RecorderService::class.java)
                                .setAction("com.synerix.android.screenrecord.action.EXIT"))
                    }
                }
            }
            14 -> {
                val model = debugModel
                model?.let {
                    // hold another 10 MB buffer
                    val buffer: ByteBuffer = ByteBuffer.allocate(10 * 1024 * 1024) //10m

                    // Each tap keeps another 10 MiB (10,485,760 bytes) reachable in pendingItems;
                    // five taps hold 50 MiB until the gc row clears them, and allocate can throw
                    // OutOfMemoryError on a full heap.
                    model.pendingItems.add(buffer)
                    MemoryUtil.logAppMemoryData()
                    MemoryUtil.logPhoneMemoryData(view.context)
                }
            }
            15 -> {
                val model = debugModel
                run {
                    model?.let {
                        // release all byte buffers
                        it.pendingItems.clear()
                        // Buffers are released before gc is requested, so they are unreachable
                        // when collection runs; gc is only a request.
                        Runtime.getRuntime().gc()
                        // The idle handler runs once the main queue has no pending messages.
                        Looper.myQueue().addIdleHandler(MemoryCleanIdleHandler(view))
                    }
                }
            }
        }
    }


    // flag mapping
    //   flag 0 (0x1L): debugModel
    //   flag 1 (0x2L): null
    override fun executeBindings() {
        // Flags are copied and cleared under the same lock as the setters, so any flag set during
        // binding schedules a later pass.
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // Only 0x2, set by invalidateAll, attaches listeners; layoutOne and layoutTwo reuse slots
        // 1 and 2 as crash and report rows.
        if ((dirtyFlags and 0x2) != 0L) {
            this.shareRow.setOnClickListener(shareListener)
            this.burstRow.setOnClickListener(burstListener)
            this.consumeRow.setOnClickListener(consumeListener)
            this.stopRecorderRow.setOnClickListener(stopListener)
            this.allocateRow.setOnClickListener(allocateListener)
            this.gcRow.setOnClickListener(gcListener)
            this.nullCheckRow.setOnClickListener(nullCheckListener)
            this.killRow.setOnClickListener(killListener)
            this.exitRow.setOnClickListener(exitListener)
            this.uploadLogRow.setOnClickListener(uploadLogListener)
            this.codecInfoRow.setOnClickListener(codecListener)
            this.trimRow.setOnClickListener(trimListener)
            this.remoteConfigRow.setOnClickListener(remoteConfigListener)
            this.layoutOne.setOnClickListener(crashListener)
            this.layoutTwo.setOnClickListener(reportListener)
        }
    }

}
