/*
 * Binds a music-list screen to a BGMListViewModel, where three LiveData values drive the list
 * contents, the empty-state text and the loading indicator. A change arrives through setViewModel
 * or onFieldChange, which ORs a bit into dirtyFlags and asks for a rebind. executeBindings later
 * takes and clears those bits under the same lock and updates only the views whose bits are set.
 * The public constructor fills the bindings array that the private one casts slot by slot.
 */
package app.databinding

import android.util.Log
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.media.EditMusicConstants
import music.MusicData
import com.synerix.android.lib.media.editor.model.BGMListViewModel
import com.synerix.android.lib.media.editor.ui.MediaBGMListActivity.MusicAdapter
import com.synerix.android.lib.media.editor.widget.VidmaLoadingView
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

/**
 * Slots 1 to 4 of the bindings array must hold a RecyclerView, TextView, VidmaLoadingView and
 * Toolbar in that order, or the casts throw ClassCastException during construction.
 */
class BgmListBinding private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) :
    ActivityVideoBgmListBinding(
        bindingComponent,
        view,
        bindings[1] as RecyclerView,
        bindings[2] as TextView,
        bindings[3] as VidmaLoadingView,
        bindings[4] as Toolbar) {
    /**
     * Bit 0x1 is showLoading, 0x2 musicList, 0x4 showEmpty, 0x8 a new view model and 0x10 a full
     * invalidate; the initial -1 lasts only until init calls invalidateAll.
     */
    var dirtyFlags: Long = -1

    init {
        this.recyclerView.setTag(null)
        this.emptyView.setTag(null)
        this.loadingView.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        // Stores this binding on the root view under R.id.dataBinding, so it can be looked up from
        // that view.
        view.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    /**
     * mapBindings fills 5 slots, and visibilityIds places the view with id tool_bar into slot 4,
     * the slot the primary constructor casts to Toolbar.
     */
    constructor(view: View, bindingComponent: DataBindingComponent?) : this(bindingComponent, view, mapBindings(bindingComponent, view, 5, null, visibilityIds))

    override fun invalidateAll() {
        synchronized(this) {
            // Replaces the flags rather than ORing them: 0x10 alone matches every mask in
            // executeBindings (0x19, 0x1a, 0x1c), so the next pass refreshes all three views.
            dirtyFlags = 0x10L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Any set bit, including the initial -1, means executeBindings still has work to do.
            return if (dirtyFlags != 0L) {
                true
            } else {
                false
            }
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean  {
        when (variableId) {
            // Only variable id 17 is handled; a value of another type throws on the cast, and any
            // other id returns false.
            17 -> {
                setViewModel(variable as BGMListViewModel?)
                return true
            }
        }
        return false
    }

    override fun setViewModel(viewModel: BGMListViewModel?) {
        // The field is assigned before the bit is set and the rebind requested, so the pass
        // triggered here reads the new view model.
        this.viewModel = viewModel
        synchronized(this) {
            // Bit 0x8 is in all three masks, so a new view model makes the next pass re-read and
            // re-register every LiveData.
            dirtyFlags = dirtyFlags or 0x8L
        }
        notifyPropertyChanged(17)
        super.requestRebind()
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, so the
     * INDEX constants must match in both places; any unknown slot returns false.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            INDEX_VIEW_MODEL_MUSIC_LIST -> {
                return onChangeViewModelMusicList(fieldId)
            }
            INDEX_VIEW_MODEL_SHOW_LOADING -> {
                return onChangeViewModelShowLoading(fieldId)
            }
            INDEX_VIEW_MODEL_SHOW_EMPTY -> {
                return onChangeViewModelShowEmpty(fieldId)
            }
        }
        return false
    }
    fun onChangeViewModelMusicList(fieldId: Int): Boolean {
        when (fieldId) {
            // Only fieldId 0 marks the list dirty; any other id returns false and leaves
            // dirtyFlags unchanged.
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x2L
                }
                return true
            }
        }
        return false
    }
    private fun onChangeViewModelShowLoading(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x1L
                }
                return true
            }
        }
        return false
    }
    fun onChangeViewModelShowEmpty(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x4L
                }
                return true
            }
        }
        return false
    }

    override fun executeBindings() {
        // Copying and then zeroing under the lock means a change that lands while views are being
        // updated sets fresh bits for another pass instead of being lost.
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        var androidxDatabindingViewDataBindingSafeUnboxViewModelShowLoading: Boolean = false
        var viewModelShowLoading: LiveData<Boolean>? = null
        var viewModelMusicListValue: List<MusicData>? = null
        var viewModelMusicList: LiveData<List<MusicData>>? = null
        var androidxDatabindingViewDataBindingSafeUnboxViewModelShowEmpty: Boolean = false
        var viewModelShowEmpty: LiveData<Boolean>? = null
        var androidxDatabindingViewDataBindingSafeUnboxViewModelShowLoadingViewVISIBLEViewGONE: Int = 0
        var androidxDatabindingViewDataBindingSafeUnboxViewModelShowEmptyViewVISIBLEViewGONE: Int = 0
        val viewModel = viewModel

        // 0x1f is the union of all five input bits. For example, if only showEmpty changes,
        // dirtyFlags is 0x4, so only the 0x1c block runs and only emptyView is touched.
        if ((dirtyFlags and 0x1fL) != 0L) {

            if ((dirtyFlags and 0x19L) != 0L) {
                viewModelShowLoading = viewModel?.showLoading
                // Registering on every pass makes the binding observe whichever LiveData the
                // current view model exposes.
                updateLiveDataRegistration(INDEX_VIEW_MODEL_SHOW_LOADING, viewModelShowLoading)
                // safeUnbox turns a null view model, null LiveData or null value into false, which
                // hides the loading view.
                androidxDatabindingViewDataBindingSafeUnboxViewModelShowLoading = ViewDataBinding.safeUnbox(viewModelShowLoading?.getValue())
                if((dirtyFlags and 0x19L) != 0L) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowLoading) {
                                dirtyFlags = dirtyFlags or 0x100L
                    }
                    else {
                                dirtyFlags = dirtyFlags or 0x80L
                    }
                }
                // Only VISIBLE or GONE is produced, so a hidden indicator takes no layout space.
                androidxDatabindingViewDataBindingSafeUnboxViewModelShowLoadingViewVISIBLEViewGONE = if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowLoading) View.VISIBLE else View.GONE
            }
            if ((dirtyFlags and 0x1aL) != 0L) {
                viewModelMusicList = viewModel?.musicList
                updateLiveDataRegistration(INDEX_VIEW_MODEL_MUSIC_LIST, viewModelMusicList)
                // A null view model or a LiveData with no value leaves the list value null.
                viewModelMusicListValue = viewModelMusicList?.getValue()
            }
            if ((dirtyFlags and 0x1cL) != 0L) {
                viewModelShowEmpty = viewModel?.showEmpty
                updateLiveDataRegistration(INDEX_VIEW_MODEL_SHOW_EMPTY, viewModelShowEmpty)
                androidxDatabindingViewDataBindingSafeUnboxViewModelShowEmpty = ViewDataBinding.safeUnbox(viewModelShowEmpty?.getValue())
                if((dirtyFlags and 0x1cL) != 0L) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowEmpty) {
                                dirtyFlags = dirtyFlags or 0x40L
                    }
                    else {
                                dirtyFlags = dirtyFlags or 0x20L
                    }
                }
                androidxDatabindingViewDataBindingSafeUnboxViewModelShowEmptyViewVISIBLEViewGONE = if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowEmpty) View.VISIBLE else View.GONE
            }
        }
        // batch finished
        if ((dirtyFlags and 0x1aL) != 0L) {
            val tag = EditMusicConstants.TAG
            // Null and empty lists are both skipped, so the adapter keeps whatever it last showed;
            // a value of emptyList() does not clear the RecyclerView.
            if (viewModelMusicListValue?.isNotEmpty() == true) {
                // The list is formatted into a string only when AppLogger.isLoggable(4) passes,
                // and L.d also requires AppLogger.debugEnabled.
                if (AppLogger.isLoggable(4)) {
                    val message = "musics: $viewModelMusicListValue"
                    Log.i(tag, message)
                    if (AppLogger.debugEnabled) {
                        L.d(tag, message)
                    }
                }
                // only a MusicAdapter receives the new list
                (this.recyclerView.adapter as? MusicAdapter)?.submitList(viewModelMusicListValue)
            }
        }
        if ((dirtyFlags and 0x1cL) != 0L) {
            // This runs for showEmpty, view model or invalidate changes, using the value computed
            // in the 0x1c block above.
            this.emptyView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelShowEmptyViewVISIBLEViewGONE)
        }
        if ((dirtyFlags and 0x19L) != 0L) {
            this.loadingView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelShowLoadingViewVISIBLEViewGONE)
        }
    }
    companion object {
        /**
         * These slot numbers are the localFieldId values that onFieldChange dispatches on, and
         * each LiveData needs its own distinct slot.
         */
        private const val INDEX_VIEW_MODEL_MUSIC_LIST = 1
        private const val INDEX_VIEW_MODEL_SHOW_LOADING = 0
        private const val INDEX_VIEW_MODEL_SHOW_EMPTY = 2
        @JvmField
        val visibilityIds: SparseIntArray? = SparseIntArray().apply {
            put(vidma.screenrecorder.videorecorder.videoeditor.lite.R.id.tool_bar, 4)
        }
    }
}
