/*
 * Attaches a check listener and two click listeners to a checkbox, a guide text and a primary
 * button, and turns those clicks into view model actions. It also runs the pending bindings of
 * whatever layouts its three view stubs have inflated. Setting the view model only marks a bit and
 * requests a rebind. No observable field is watched, so onFieldChange never reports a change. A
 * click on the guide text posts an action event, records the recorder switch type, logs an
 * analytics event and may finish the hosting activity.
 */
package app.binding

import events.ActionChannels
import android.app.Activity
import android.util.SparseIntArray
import android.view.View
import android.view.ViewStub
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewStubProxy
import com.synerix.android.lib.recorder.ui.grant.GrantDrawOverlayViewModel
import com.synerix.android.recorder.base.app.SwitchType
import event.EventWrapper2
import overlay.DoNotAskCheckListener
import overlay.RowClickListener
import analytics.EventTracker
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class GrantOverlayBinding private constructor(
    root: View,
    _bindingComponent: DataBindingComponent?,
    boundResources: Array<out Any?>,
) : GrantOverlayBaseBinding(
    _bindingComponent,
    root,
    boundResources[3] as AppCompatCheckBox,
    boundResources[1] as TextView,
    boundResources[2] as TextView,
    ViewStubProxy(boundResources[4] as ViewStub),
    ViewStubProxy(boundResources[6] as ViewStub),
    ViewStubProxy(boundResources[5] as ViewStub),
), RowClickListener.ClickCallback, DoNotAskCheckListener.OverlayHost {
    // The layout's views are mapped once and shared by the base binding and the init block.
    constructor(root: View, _bindingComponent: DataBindingComponent?) : this(
        root,
        _bindingComponent,
        mapBindings(_bindingComponent, root, 10, null, sViewsWithIds),
    )

    /**
     * No observable fields are registered, so every notification is reported as no change.
     */
    override fun onFieldChange(localFieldId: Int, body: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Bit 1 means the view model was replaced and bit 2 means a full rebind. Starting at -1 sets
     * both for the first pass.
     */
    var mDirtyFlags: Long = -1

    /**
     * Y uses id 2 and X uses id 1, matching the cases in onItemClick. The check listener calls
     * back through OverlayHost.
     */
    val mYClickListener: RowClickListener?
    val mCheckedListener: DoNotAskCheckListener?
    val mXClickListener: RowClickListener?

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Only variable id 17 is handled. Any other id returns false.
        when (variableId) {
            17 -> {
                setViewModel(variable as GrantDrawOverlayViewModel?)
                return true
            }
            else -> return false
        }
    }

    override fun setViewModel(viewModel: GrantDrawOverlayViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            // Bit 1 drives no view update in executeBindings. It only forces a pass so that the
            // stub bindings run again.
            mDirtyFlags = mDirtyFlags or 1
        }
        notifyPropertyChanged(17)
        requestRebind()
    }

    /**
     * Slots 1 to 6 went to the base binding. Slot 0 is the root ScrollView, and slots 7 to 9 are
     * only located by id.
     */
    init {
        this.checkBox.tag = null
        (boundResources[0] as ScrollView).tag = null
        this.tvPermissionGuide.tag = null
        this.primaryBtn.tag = null
        // Ties each stub proxy to this binding, so bindings created when a stub inflates are
        // attached to it.
        this.firstObservable.setContainingBinding(this)
        this.secondObservable.setContainingBinding(this)
        this.thirdObservable.setContainingBinding(this)
        root.setTag(R.id.dataBinding, this)
        mYClickListener = RowClickListener(this, 2)
        mCheckedListener = DoNotAskCheckListener(this)
        // Created before invalidateAll, whose pass attaches them to the views.
        mXClickListener = RowClickListener(this, 1)
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so any pending view model bit is replaced by the
            // full-rebind bit.
            mDirtyFlags = 2
        }
        requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // The listeners are attached only on a full rebind.
        if ((dirtyFlags and 2L) != 0L) {
            this.checkBox.setOnCheckedChangeListener(mCheckedListener)
            this.tvPermissionGuide.setOnClickListener(mXClickListener)
            this.primaryBtn.setOnClickListener(mYClickListener)
        }
        // Inflated view stubs carry their own bindings, which run here as well.
        val firstBinding = this.firstObservable.binding
        // A stub that was never inflated has no binding and is skipped.
        if (firstBinding != null) {
            firstBinding.executePendingBindings()
        }
        val secondBinding = this.secondObservable.binding
        if (secondBinding != null) {
            secondBinding.executePendingBindings()
        }
        val thirdBinding = this.thirdObservable.binding
        if (thirdBinding != null) {
            thirdBinding.executePendingBindings()
        }
    }
    override fun onItemClick(id: Int, view: View?) {
        val viewModel = mViewModel
        when (id) {
            1 -> {
                if (viewModel != null) {
                    val clickedView = view!!
                    // The order is: the view model's action stream receives EventWrapper2(2), then
                    // the shared switch type is set to RECORDER's name, then the event is logged.
                    viewModel.actionEvents.value = EventWrapper2(2)
                    ActionChannels.switchType.value = SwitchType.RECORDER.name
                    EventTracker.logEvent("r_2_1popup_auth_allow")
                    // The screen is closed only when the view model was started in the background.
                    // A context that is not itself an Activity, such as a wrapper, leaves it open.
                    if (viewModel.startInBackground) {
                        // Close the hosting screen when it is an activity.
                        val context = clickedView.context
                        val activity: Activity? = if (context is Activity) context else null
                        if (activity != null) {
                            activity.finish()
                        }
                    }
                }
            }
            // This case does not use the view, so a null view causes no error here.
            2 -> {
                if (viewModel != null) {
                    viewModel.onUseNotificationBtnClicked()
                }
            }
        }
    }
    /**
     * Maps the three view stubs to slots 4 to 6 and three more views to slots 7 to 9 in the bound
     * array of 10.
     */
    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray?

        init {
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.vsCommonOverlay, 4)
            sViewsWithIds.put(R.id.vsGrantXMOverlay, 5)
            sViewsWithIds.put(R.id.vsGrantListOverlay, 6)
            sViewsWithIds.put(R.id.ivGuidePic, 7)
            sViewsWithIds.put(R.id.tvGrantDrawOverlayTitle, 8)
            sViewsWithIds.put(R.id.tvGrantDrawOverlayDesc, 9)
        }
    }
}
