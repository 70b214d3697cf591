/*
 * Binds a settings row for starting and stopping bug-report log collection, made of an action
 * button, a loading indicator and an included banner layout, all driven by a BugReportModel.
 * Setters and LiveData callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later snapshots those bits under the lock and updates only the views they
 * select. Clicks return through the two RowClickListener fields into onItemClick, which changes
 * the model's status and loading LiveData. The loading change then flows back through
 * onFieldChange into the button and the indicator.
 */
package app.binding2

import analytics.EventTracker
import android.os.Process
import android.util.Log
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import overlay.RowClickListener
import com.synerix.android.lib.media.editor.widget.VidmaLoadingView
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.LogUploadUtil
import com.synerix.android.recorder.base.stopLogCollection
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.utils.MemoryUtil
import com.synerix.android.recorder.log.L
import com.synerix.android.screen.recorder.ui.settings.BugReportLogTask
import com.synerix.android.screen.recorder.ui.settings.BugReportModel
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

/**
 * bindingViews is filled by mapBindings in the secondary constructor. Slot 1 is the action button
 * and slot 3 is the included banner binding, and both are handed to the superclass.
 */
class ReportBugBannerBinding private constructor(
    bindingComponent: DataBindingComponent?,
    view: View,

    bindingViews: Array<Any?>
) : SettingsButtonBinding(
    bindingComponent,
    view,
    bindingViews[1] as Button,

    bindingViews[3] as BaseLayoutBinding
), RowClickListener.ClickCallback {

    companion object {

        /**
         * Records that the view in slot 0 includes the banner layout, whose binding goes into slot
         * 3. The 8 must equal the slot count passed to mapBindings.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts? = ViewDataBinding.IncludedLayouts(8).apply {

            setIncludes(0,
                arrayOf("bug_hunter_banner_view"),

                intArrayOf(3),

                intArrayOf(R.layout.bug_hunter_banner_view))
        }


        /**
         * These views have ids but no expressions, so they are mapped to slots 4 to 7 and read by
         * index in the init block.
         */
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {

            put(R.id.lLReportDebugStepOne, 4)

            put(R.id.lLReportDebugStepTwo, 5)

            put(R.id.lLReportDebugStepThree, 6)

            put(R.id.tvReportBugTips, 7)
        }
    }


    /**
     * Bits of pending work: 1 means the header changed, 2 the loading LiveData changed, 4 the
     * settings item was replaced and 8 a full invalidation. Every bit starts set until
     * invalidateAll in init overwrites the value with 8, and all writes happen under
     * synchronized(this).
     */
    var mDirtyFlags: Long = -1



    val loadingView: VidmaLoadingView
    val buttonClickListener: RowClickListener
    val bannerClickListener: RowClickListener


    /**
     * mapBindings walks the view tree once and fills the eight-slot array, which the primary
     * constructor then unpacks.
     */
    constructor (
        view: View,

        bindingComponent: DataBindingComponent?,
    ) : this(bindingComponent, view,

        ViewDataBinding.mapBindings(bindingComponent, view, 8, sIncludes,
            sViewsWithIds))



    init {
        val linearLayout = bindingViews[4] as LinearLayout

        val linearLayout1 = bindingViews[6] as LinearLayout

        val linearLayout2 = bindingViews[5] as LinearLayout

        val textView = bindingViews[7] as TextView


        // Clearing the tags that mapBindings matched on leaves the views' tags free once binding
        // is set up.
        actionButton.tag = null

        (bindingViews[0] as ConstraintLayout).tag = null

        loadingView = bindingViews[2] as VidmaLoadingView

        loadingView.tag = null

        // Links the included banner binding to this one as its container.
        setContainedBinding(headerBinding)


        // Lets DataBindingUtil.getBinding on the root view return this instance.
        view.setTag(R.id.dataBinding, this)


        // The number comes back as viewId in onItemClick: 2 selects the log-collection branch and
        // 1 the banner branch.
        buttonClickListener = RowClickListener(this, 2)

        bannerClickListener = RowClickListener(this, 1)


        // Must come after every field above is assigned, because the rebind it requests reads
        // loadingView and both listeners.
        invalidateAll()
    }


    override fun onFieldChange(

        localFieldId: Int,
        obj: Any?,
        index: Int
    ): Boolean =
        when (localFieldId) {
            // The included banner layout
            0 -> {
                obj as BaseLayoutBinding?
                if (index == 0) {
                    // Only property 0 of the banner binding sets bit 1; any other index is
                    // reported as unhandled.
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or (1).toLong()
                    }
                    true
                } else {
                    false
                }
            }

            1 -> {
                // Field 1 is the settings item's loading LiveData, registered in executeBindings,
                // and its change becomes bit 2.
                obj as MutableLiveData<*>?
                onChangeViewModelStatus(index)
            }

            else -> false
        }


    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        // Passes the owner on to the banner binding so its LiveData observers follow the same
        // lifecycle.
        headerBinding.lifecycleOwner = lifecycleOwner
    }


    override fun setVariable(variableId: Int, value: Any?): Boolean {
        var boundFlag: Boolean
        when (variableId) {
            // Only variable id 11 is accepted; any other id returns false.
            11 -> {
                setSettingsItem(value as BugReportModel?)
                boundFlag = true
            }

            else -> boundFlag = false
        }
        return boundFlag
    }



    override fun setSettingsItem(value: BugReportModel?) {

        this.settingsItem = value


        synchronized(this) {
            // Bit 4 makes the next pass re-read loading from the new item and move the observer
            // onto it.
            mDirtyFlags = mDirtyFlags or (4).toLong()
        }

        notifyPropertyChanged(11)

        // Schedules executeBindings instead of running it now, so several setters in a row cost a
        // single pass.
        super.requestRebind()
    }



    fun onChangeViewModelStatus(fieldId: Int): Boolean {
        // Only index 0, the LiveData value itself, counts; other indexes leave the flags alone.
        if (fieldId != 0) {
            return false
        }

        synchronized(this) {
            this.mDirtyFlags = mDirtyFlags or (2).toLong()
        }

        return true
    }



    // 1: the bug hunter banner, 2: the start/stop log collection button
    override fun onItemClick(viewId: Int, view: View) {
        when (viewId) {
            1 -> {
                // Nothing happens while no settings item is bound.
                settingsItem?.apply {
                    val context = android.content.Intent()

                    context.action = "com.synerix.android.bugHunter"

                    // Limiting the implicit intent to this app's own package means only an
                    // activity in this package can receive it.
                    context.setPackage(view.context.packageName)

                    context.putExtra("channel", "report_bug")

                    // runCatching swallows a failure such as no matching activity, so the tap is
                    // still logged on the next line.
                    runCatching {
                        view.context.startActivity(context)
                    }
                    EventTracker.logEvent("setting_report_bug_banner_tap")

                    Unit
                }

            }

            2 -> {
                settingsItem?.apply {

                    // Any stored value other than bug_hunter_start, including the bug_hunter_idle
                    // default, counts as not in bug hunter mode.
                    val isBugModeOn = AppPrefs.appPrefs.getString("bug_hunter_key", "bug_hunter_idle") ==
                        "bug_hunter_start"


                    // While bug hunter mode is on, the tap only shows a notice and leaves log
                    // collection untouched.
                    if ("bugReport" == "bugReport" && isBugModeOn) {

                        Toast.makeText(view.context,
                            vidma.screenrecorder.videorecorder.videoeditor.lite.R.string.vidma_in_bug_hunter_mode,
                            Toast.LENGTH_LONG).show()

                    } else {
                        val status = AppPrefs.appPrefs.getString("report_log_status_key",
                            "report_log_status_idle")

                        // The stored status acts as a two-state toggle: idle starts collection,
                        // and start stops it and hands the logs to the task. Any other stored
                        // value makes the tap do nothing.
                        when (status) {
                            "report_log_status_idle" -> {
                                val context = view.context

                                // Verbose logging is switched on for both loggers first, so the
                                // start message below is already recorded.
                                L.debugEnabled = true
                                AppLogger.debugEnabled = true
                                AppLogger.logLevel = 2

                                AppPrefs.saveLong("report_log_time_key", System.currentTimeMillis())

                                if (AppLogger.isLoggable(4)) {
                                    val message = ">>> user starts collecting log, pid:" + Process.myPid() + " >>>"
                                    Log.i("BugReportHelper", message)
                                    if (AppLogger.debugEnabled) {
                                        L.info("BugReportHelper", message)
                                    }
                                }

                                MemoryUtil.logPhoneMemoryData(context)


                                // The item's status LiveData is updated last; setValue needs the
                                // main thread, which click callbacks run on.
                                this.status.setValue("report_log_status_start")

                            }

                            "report_log_status_start" -> {
                                val context = view.context

                                stopLogCollection(context)


                                this.status.setValue("report_log_status_idle")

                                val context1 = view.context

                                // Setting loading to true disables the action button and shows the
                                // loading view through bit 2, so no second tap can reach this
                                // branch while it stays true.
                                loading.setValue(true)



                                // The item and context go to BugReportLogTask on LogUploadUtil's
                                // executor instead of running inside the click.
                                LogUploadUtil.executor.execute(BugReportLogTask(this, context1))
                            }
                        }
                    }
                }

            }
        }
    }



    override fun executeBindings() {

        // Taking and clearing the flags in one locked step means a change that arrives during this
        // pass sets a fresh bit for the next pass instead of being lost.
        var localDirtyFlags: Long; synchronized(this) {
            localDirtyFlags =
                mDirtyFlags
            mDirtyFlags =
                0
        }


        val localItem = settingsItem


        var boolViewModelLoadingBoolean_false: Boolean = false


        var viewModelLoadingViewVISIBLEViewVISIBLE: Int = 0


        // 0xe covers bits 2, 4 and 8. For example, right after init the flags are 8, and 8 & 0xe
        // is 8, so loading is read. With no item it is null, safeUnbox gives false, the button is
        // enabled and the loading view is GONE.
        val dirtyLoadingFlags = localDirtyFlags and 0xeL
        if (dirtyLoadingFlags != 0L) {

            val viewModelLoading = localItem?.loading

            // Moves the field 1 observer to the current item's loading LiveData, or drops it when
            // the item is null.
            updateLiveDataRegistration(1, viewModelLoading)


            val boolViewModelLoadingGetValue = ViewDataBinding.safeUnbox(viewModelLoading?.getValue())

            if (dirtyLoadingFlags != 0L) {
                if (boolViewModelLoadingGetValue) {
                    localDirtyFlags = localDirtyFlags or (32).toLong()
                } else {
                    localDirtyFlags = localDirtyFlags or (16).toLong()
                }
            }


            if (!boolViewModelLoadingGetValue) {
                viewModelLoadingViewVISIBLEViewVISIBLE = View.GONE
            } else {

                viewModelLoadingViewVISIBLEViewVISIBLE = View.VISIBLE
            }


            boolViewModelLoadingBoolean_false = ViewDataBinding.safeUnbox(!boolViewModelLoadingGetValue)
        }


        if ((localDirtyFlags) and 0xeL != 0L) {

            // The button is enabled exactly when loading is false, so the button and the indicator
            // always show opposite states.
            actionButton.isEnabled = boolViewModelLoadingBoolean_false

            loadingView.visibility = viewModelLoadingViewVISIBLEViewVISIBLE
        }
        if ((localDirtyFlags) and 0x8L != 0L) {
            // Listeners are attached only on the first full bind

            actionButton.setOnClickListener(buttonClickListener)
            headerBinding.rootLayout.setOnClickListener(bannerClickListener)
        }



        // The banner binding's own pending work runs after this binding's, in the same pass.
        ViewDataBinding.executeBindingsOn(headerBinding)
    }



    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }

        // Pending work in the included banner counts too.
        if (headerBinding.hasPendingBindings()) {
            return true
        }

        return false
    }


    override fun invalidateAll()

        : Unit {
        synchronized(this) {
            // This assigns rather than ORs: bit 8 alone selects every branch in executeBindings,
            // including the one that attaches the listeners.
            mDirtyFlags = (8).toLong()
        }


        // The banner binding is invalidated as well, so both are rebound in the same pass.
        headerBinding.invalidateAll()

        super.requestRebind()
    }


}
