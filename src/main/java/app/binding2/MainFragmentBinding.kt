package app.binding2

import android.content.Intent
import android.os.SystemClock
import android.util.SparseIntArray
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableInt
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewStubProxy
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager
import overlay.RowClickListener
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.ui.controller.ControlEvent
import com.synerix.android.lib.recorder.ui.controller.RecordController
import com.synerix.android.lib.recorder.ui.other.MuteTipsActivity
import com.synerix.android.lib.recorder.util.updateChronometerState
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.widget.Chronometer
import com.synerix.android.screen.recorder.ui.main.MainViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import app.recorder.ScreenRecorder
import vidma.screenrecorder.videorecorder.videoeditor.lite.BR
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class MainFragmentBinding private constructor(
    _bindingComponent: DataBindingComponent?, root: View,
    bindings: Array<Any?>
) : MainActivityBinding(
    _bindingComponent, root, bindings[1] as ConstraintLayout, bindings[4] as Chronometer,
    bindings[5] as FloatingActionButton, bindings[2] as FloatingActionButton,
    bindings[3] as FloatingActionButton, bindings[12] as ImageView,
    bindings[13] as LinearLayout, bindings[8] as LayoutReqMediaBinding,
    bindings[11] as TabLayout, bindings[10] as ViewPager, bindings[9] as Toolbar,
    bindings[14] as TextView, bindings[15] as TextView,
    ViewStubProxy(bindings[7] as ViewStub), ViewStubProxy(bindings[6] as ViewStub),
    bindings[16] as View, bindings[17] as View, bindings[18] as ConstraintLayout
), RowClickListener.ClickCallback {
    var dirtyFlags: Long = -1

    val pauseResumeListener: RowClickListener
    val startListener: RowClickListener
    val stopListener: RowClickListener

    fun onChangeViewModelIsEditing(fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelCountdownValue(
        ObservableInt: ObservableInt?,
        fieldId: Int
    ): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    fun onChangeViewModelPauseIcon(fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    fun onChangeViewModelIsLoading(fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x20L
            }
            return true
        }
        return false
    }

    fun onChangeViewModelIsEnabled(fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    public override fun onFieldChange(
        localFieldId: Int,
        `object`: Any?,
        fieldId: Int
    ): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModelCountdownValue(
                `object` as ObservableInt?, fieldId
            )
            1 -> return onChangeViewModelIsEditing(fieldId)
            2 -> return onChangeViewModelPauseIcon(fieldId)
            3 -> return onChangeViewModelIsEnabled(fieldId)
            4 -> return onChangeLayoutReqMedia(fieldId)
            5 -> return onChangeViewModelIsLoading(fieldId)
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true

        if (17 == variableId) {
            setViewModel(variable as MainViewModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun setViewModel(viewModel: MainViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x40L
        }
        notifyPropertyChanged(17)
        super.requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        return if (navContentBinding.hasPendingBindings()) {
            true
        } else false
    }

    // pass parent lifecycle
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        navContentBinding.setLifecycleOwner(lifecycleOwner)
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 128
        }
        navContentBinding.invalidateAll()
        super.requestRebind()
    }

    public override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val viewModel = this.viewModel
        var countdownValue = 0
        var fabVisibility = 0
        var pauseIcon = 0
        var rootLayoutVisibility = 0
        var recordTimerVisibility = 0
        var reqMediaVisibility = 0
        var fabPrimaryVisibility = 0
        if (dirtyFlags and 0xefL != 0L) {
            if (dirtyFlags and 0xc1L != 0L) {
                val viewModelCountdownValue = if (viewModel != null) viewModel.countdownValue else null
                updateRegistration(0, viewModelCountdownValue)
                if (viewModelCountdownValue != null) {
                    countdownValue = viewModelCountdownValue.get()
                }
            }
            reqMediaVisibility = View.GONE
            if (dirtyFlags and 0xc2L != 0L) {
                val viewModelIsEditing = if (viewModel != null) viewModel.isEditing else null
                updateRegistration(1, viewModelIsEditing)
                val isEditing = if (viewModelIsEditing != null) viewModelIsEditing.get() else false
                if (dirtyFlags and 0xc2L != 0L) {
                    if (isEditing) {
                        dirtyFlags = dirtyFlags or 0x200L or 0x800L or 0x2000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x100L or 0x400L or 0x1000L
                    }
                }
                recordTimerVisibility = if (isEditing) View.VISIBLE else View.GONE
                fabPrimaryVisibility = if (isEditing) View.GONE else View.VISIBLE
                fabVisibility = if (isEditing) View.VISIBLE else View.INVISIBLE
            }
            if (dirtyFlags and 0xc4L != 0L) {
                val viewModelPauseIcon = if (viewModel != null) viewModel.pauseIcon else null
                updateRegistration(2, viewModelPauseIcon)
                if (viewModelPauseIcon != null) {
                    pauseIcon = viewModelPauseIcon.get()
                }
            }
            if (dirtyFlags and 0xc8L != 0L) {
                val viewModelIsEnabled = if (viewModel != null) viewModel.isEnabled else null
                updateRegistration(3, viewModelIsEnabled)
                val isEnabled = if (viewModelIsEnabled != null) viewModelIsEnabled.get() else false
                if (dirtyFlags and 0xc8L != 0L) {
                    if (isEnabled) {
                        dirtyFlags = dirtyFlags or 0x20000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x10000L
                    }
                }
                rootLayoutVisibility = if (!isEnabled) View.INVISIBLE else View.VISIBLE
            }
            if (dirtyFlags and 0xe0L != 0L) {
                val viewModelIsLoading = if (viewModel != null) viewModel.showMediaAccessRequest else null
                updateRegistration(5, viewModelIsLoading)
                val isLoading = if (viewModelIsLoading != null) viewModelIsLoading.get() else false
                if (dirtyFlags and 0xe0L != 0L) {
                    if (isLoading) {
                        dirtyFlags = dirtyFlags or 0x8000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x4000L
                    }
                }
                if (isLoading) {
                    reqMediaVisibility = View.VISIBLE
                }
            } else {
                reqMediaVisibility = 0
            }
        }
        if (dirtyFlags and 0xc8L != 0L) {
            rootLayout.visibility = rootLayoutVisibility
        }
        if (dirtyFlags and 0xc2L != 0L) {
            recordTimer.visibility = recordTimerVisibility
            fabPrimary.visibility = fabPrimaryVisibility
            fabSecondary.visibility = fabVisibility
            fabTertiary.visibility = fabVisibility
        }
        if (dirtyFlags and 0xc1L != 0L) {
            updateChronometerState(recordTimer, countdownValue)
        }
        if (dirtyFlags and 0x80L != 0L) {
            fabPrimary.setOnClickListener(startListener)
            fabSecondary.setOnClickListener(pauseResumeListener)
            fabTertiary.setOnClickListener(stopListener)
        }
        if (dirtyFlags and 0xc4L != 0L) {
            fabSecondary.setImageResource(pauseIcon)
        }
        if (dirtyFlags and 0xe0L != 0L) {
            navContentBinding.root.visibility = reqMediaVisibility
        }
        if (dirtyFlags and 0xc0L != 0L) {
            navContentBinding.setViewModel(viewModel)
            if (observableFirst.isInflated) {
                observableFirst.binding!!.setVariable(16, viewModel)
            }
            if (observableSecond.isInflated) {
                observableSecond.binding!!.setVariable(16, viewModel)
            }
        }
        ViewDataBinding.executeBindingsOn(navContentBinding)
        val vsAllSwitchGuideBinding = observableFirst.binding
        if (vsAllSwitchGuideBinding != null) {
            ViewDataBinding.executeBindingsOn(vsAllSwitchGuideBinding)
        }
        val vsAudioSwitchGuideBinding = observableSecond.binding
        if (vsAudioSwitchGuideBinding != null) {
            ViewDataBinding.executeBindingsOn(vsAudioSwitchGuideBinding)
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(19)

        // views with ids but no binding expressions
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sIncludes.setIncludes(
                0,
                arrayOf("layout_req_media"),
                intArrayOf(8),
                intArrayOf(R.layout.layout_req_media)
            )
            sViewsWithIds.put(R.id.vsAudioSwitchGuide, 6)
            sViewsWithIds.put(R.id.vsAllSwitchGuide, 7)
            sViewsWithIds.put(R.id.toolbar, 9)
            sViewsWithIds.put(R.id.tabPager, 10)
            sViewsWithIds.put(R.id.tabLayout, 11)
            sViewsWithIds.put(R.id.ivGift, 12)
            sViewsWithIds.put(R.id.lLTrashTips, 13)
            sViewsWithIds.put(R.id.tvNTrash, 14)
            sViewsWithIds.put(R.id.tvUndo, 15)
            sViewsWithIds.put(R.id.headerBar, 16)
            sViewsWithIds.put(R.id.dragHint, 17)
            sViewsWithIds.put(R.id.guideContainer, 18)
        }
    }

    fun onChangeLayoutReqMedia(fieldId: Int): Boolean {
        when (fieldId) {
            BR._all -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x10L
                }
                return true
            }
        }
        return false
    }

    // source ids: 1 pause/resume, 2 stop, 3 start
    override fun onItemClick(sourceId: Int, _view: View) {
        when (sourceId) {
            1 -> {
                this.viewModel?.let { viewModel ->
                    if (SystemClock.elapsedRealtime() - viewModel.lastTime >= 1000) {
                        viewModel.lastTime = SystemClock.elapsedRealtime()
                        if (ScreenRecorder.recordState == RecordState.Recording) {
                            RecordController.broadcastControlEvent(
                                ControlEvent.PauseRecord,
                                "app"
                            )
                        }
                        if (ScreenRecorder.recordState == RecordState.Pause) {
                            RecordController.broadcastControlEvent(
                                ControlEvent.ResumeRecord,
                                "app"
                            )
                        }
                    }
                }
            }
            2 -> {
                this.viewModel?.let { viewModel ->
                    if (SystemClock.elapsedRealtime() - viewModel.lastTime >= 1000) {
                        viewModel.lastTime = SystemClock.elapsedRealtime()
                        RecordController.broadcastControlEvent(
                            ControlEvent.StopRecord,
                            "app"
                        )
                    }
                }
            }
            3 -> {
                this.viewModel?.let { viewModel ->
                    if (SystemClock.elapsedRealtime() - viewModel.lastTime >= 1000) {
                        viewModel.lastTime = SystemClock.elapsedRealtime()
                        val isNotRecording = ScreenRecorder.recordState != RecordState.Countdown
                                && ScreenRecorder.recordState != RecordState.CheckMic
                                && ScreenRecorder.recordState != RecordState.Start
                                && ScreenRecorder.recordState != RecordState.Recording
                        if (isNotRecording) {
                            val shouldShow: Boolean = AppPrefs.shouldShowMuteTips()
                                    && !AppPrefs.getRecordAudio()
                            if (shouldShow) {
                                _view.context.let {
                                    it.startActivity(Intent(_view.context, MuteTipsActivity::class.java).addFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK
                                    ).addFlags(
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    ).putExtra(
                                        "key_from",
                                        "app"
                                    ))
                                }
                            } else {
                                RecordController.broadcastControlEvent(
                                    ControlEvent.StartRecord,
                                    "app"
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    init {
        rootLayout.tag = null
        recordTimer.tag = null
        fabPrimary.tag = null
        fabSecondary.tag = null
        fabTertiary.tag = null
        setContainedBinding(navContentBinding)
        (bindings[0] as CoordinatorLayout).tag = null
        observableFirst.setContainingBinding(this)
        observableSecond.setContainingBinding(this)
        root.setTag(R.id.dataBinding, this)
        pauseResumeListener = RowClickListener(this, 1)
        startListener = RowClickListener(this, 3)
        stopListener = RowClickListener(this, 2)
        invalidateAll()
    }

    constructor(root: View, _bindingComponent: DataBindingComponent?) : this(
        _bindingComponent,
        root,
        ViewDataBinding.mapBindings(
            _bindingComponent,
            root,
            19,
            sIncludes,
            sViewsWithIds
        )
    )
}
