/*
 * Binds the videos screen to a VideoViewModel: several image views, a progress bar, a loading view
 * and a RecyclerView. Three LiveData of the view model are observed as fields 0, 1 and 2: loading
 * state, video list and empty state. Each of those changes sets its own bit, while a new view
 * model or a full invalidation sets a bit that refreshes all three. executeBindings reads only the
 * sources whose bits are set, toggles visibilities and hands a non-null list to the RecyclerView's
 * adapter. Taps on four click targets come back to onItemClick and go to the view model or to the
 * face camera controller.
 */
package app.binding2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import android.util.Log
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import overlay.RowClickListener
import com.synerix.android.lib.facecam.FaceCamEvent
import app.ui.FaceCamManager
import appcontext.ApplicationProvider
import com.synerix.android.lib.media.editor.widget.CircleProgressBar
import com.synerix.android.lib.media.editor.widget.VidmaLoadingView
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import com.synerix.android.screen.recorder.ui.main.VideoViewModel
import com.synerix.android.screen.recorder.ui.main.VideosFragment
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper
import com.synerix.android.screen.recorder.ui.view.ScaleImageView
import com.synerix.android.screen.recorder.util.TAG
import event.EventWrapper2
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class VideoListBinding private constructor(
    bindingComponent: DataBindingComponent?,
    view: View,

    bindingViews: Array<Any?>
) : VideoListBaseBinding(bindingComponent,
    view,

    bindingViews[2] as ScaleImageView,

    bindingViews[3] as ScaleImageView,

    bindingViews[6] as ImageView,

    bindingViews[1] as ScaleImageView,

    bindingViews[10] as ScaleImageView,

    bindingViews[4] as CircleProgressBar,
    bindingViews[5] as RecyclerView,
), RowClickListener.ClickCallback {

    companion object {

        fun inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): VideoListBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_videos, root, attachToRoot)

        /**
         * These views have ids but no expressions: slots 8 and 9 are read only as locals in init,
         * and slot 10 goes to the superclass.
         */
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {

            put(R.id.topGuideline, 8)

            put(R.id.lLTopController, 9)

            put(R.id.ivMic, 10)
        }
    }


    /**
     * Bits of pending work: 1 means loading state changed, 2 the video list changed, 4 the empty
     * state changed, 16 a new view model and 32 a full invalidation. Bits 64 to 512 are set only
     * on the local copy during a pass. Every bit starts set until invalidateAll in init writes 32.
     */
    var mDirtyFlags: Long = -1



    val loadingView: VidmaLoadingView
    val clickListenerRefresh: RowClickListener
    val clickListenerMic: RowClickListener
    val clickListenerMenu: RowClickListener
    val clickListenerBack: RowClickListener


    /**
     * Maps eleven slots with no included layouts.
     */
    constructor (
        view: View,

        bindingComponent: DataBindingComponent?,
    ) : this(bindingComponent, view,

        ViewDataBinding.mapBindings(bindingComponent, view, 11, null,
            sViewsWithIds))



    init {
        val linearLayout = bindingViews[9] as LinearLayout

        val guideline = bindingViews[8] as Guideline


        previewImage.tag = null

        shareImage.tag = null

        thumbnailImage.tag = null

        deleteImage.tag = null

        (bindingViews[0] as ConstraintLayout).tag = null

        loadingView = bindingViews[7] as VidmaLoadingView

        loadingView.tag = null

        uploadProgress.tag = null

        recyclerView.tag = null

        view.setTag(R.id.dataBinding, this)


        // The number picks the onItemClick branch: 1 is onFloatClicked, 2 onBrushClicked, 3 the
        // face camera toggle and 4 onStorageClicked. The view each listener goes on is set in
        // executeBindings.
        clickListenerRefresh = RowClickListener(this, 2)

        clickListenerMic = RowClickListener(this, 4)

        clickListenerMenu = RowClickListener(this, 3)

        clickListenerBack = RowClickListener(this, 1)


        invalidateAll()
    }


    override fun onFieldChange(

        localFieldId: Int,
        obj: Any?,
        index: Int
    ): Boolean =
        when (localFieldId) {
            0 -> {
                obj as MutableLiveData<*>?
                if (index == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or (1).toLong()
                    }
                    true
                } else {
                    false
                }
            }

            // Fields 1 and 2 are the video list and the empty state, and their handlers set bits 2
            // and 4.
            1 -> {
                obj as MutableLiveData<*>?
                onChangeViewModelVideos(index)
            }

            2 -> {
                obj as MutableLiveData<*>?
                onChangeViewModelOnRetryLoadClickEmptyState(index)
            }

            else -> false
        }


    override fun setVariable(variableId: Int, value: Any?): Boolean {
        var boundFlag: Boolean
        when (variableId) {
            15 -> {
                // The empty view is stored without a dirty bit or a rebind request, and
                // executeBindings never reads it.
                emptyView = value as View?
                boundFlag = true
            }

            17 -> {
                setViewModel(value as VideoViewModel?)
                boundFlag = true
            }

            else -> boundFlag = false
        }
        return boundFlag
    }



    override fun setViewModel(value: VideoViewModel?) {

        this.viewModel = value


        synchronized(this) {
            // Bit 16 is in all three source masks, so a new view model re-registers and re-reads
            // every LiveData on the next pass.
            mDirtyFlags = mDirtyFlags or (16).toLong()
        }

        notifyPropertyChanged(17)

        super.requestRebind()
    }



    fun onChangeViewModelVideos(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }

        synchronized(this) {
            this.mDirtyFlags = mDirtyFlags or (2).toLong()
        }

        return true
    }


    fun onChangeViewModelOnRetryLoadClickEmptyState(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }

        synchronized(this) {
            this.mDirtyFlags = mDirtyFlags or (4).toLong()
        }

        return true
    }


    override fun onItemClick(viewId: Int, view: View) {
        when (viewId) {
            1 -> {
                viewModel?.apply {
                    onFloatClicked(view)

                    Unit
                }

            }

            2 -> {
                viewModel?.apply {
                    onBrushClicked(view)

                    Unit
                }

            }

            3 -> {
                viewModel?.apply {

                    // The controller is created on first use with the application context and
                    // reused on every later tap.
                    if (FaceCamManager.instance == null) {
                        FaceCamManager.instance = FaceCamManager(ApplicationProvider.getContext())
                    }
                    val faceCamManager = FaceCamManager.instance!!

                    // A missing window counts as not running, so the first tap sends START.
                    val isFaceCamRunning = faceCamManager.window?.isRunning ?: false


                    // The toggle follows the current state: a running camera window gets STOP and
                    // anything else gets START, through the shared command LiveData.
                    if (isFaceCamRunning) {
                        FaceCamEvent.commandEvent.setValue(EventWrapper2(FaceCamEvent.CAMERA_COMMAND.STOP))
                    } else {
                        FaceCamEvent.commandEvent.setValue(EventWrapper2(FaceCamEvent.CAMERA_COMMAND.START))
                    }

                }

            }

            4 -> {
                viewModel?.apply {
                    onStorageClicked(view)

                    Unit
                }

            }
        }
    }



    override fun executeBindings() {

        var localDirtyFlags: Long; synchronized(this) {
            localDirtyFlags =
                mDirtyFlags
            mDirtyFlags =
                0
        }


        val localItem = viewModel


        var boolList: List<MediaVideoWrapper>? = null


        var viewModelLoadingViewVISIBLEViewVISIBLE: Int = 0


        var viewModelEmptyStateViewVISIBLEViewGONE: Int = 0


        // 0x37 is the union of the three source masks below. Bits 1, 2 and 4 each select one
        // source, while 16 and 32 select all three.
        if ((localDirtyFlags) and 0x37L != 0L) {

            // For example, a new loading value sets only bit 1. 1 & 0x31 is non-zero while 1 &
            // 0x32 and 1 & 0x34 are zero, so only the loading view changes and the list is not
            // resubmitted.
            val dirtyLoadingFlags = localDirtyFlags and 0x31L
            if (dirtyLoadingFlags != 0L) {
                val viewModelLoading = localItem?.loadingState

                updateLiveDataRegistration(0, viewModelLoading)

                // A null LiveData or null value unboxes to false, so the loading view stays GONE
                // until the state is true.
                val intVISIBLEBooleanGetValue = ViewDataBinding.safeUnbox(viewModelLoading?.getValue())

                if (dirtyLoadingFlags != 0L) {
                    if (intVISIBLEBooleanGetValue) {
                        localDirtyFlags = localDirtyFlags or (128).toLong()
                    } else {
                        localDirtyFlags = localDirtyFlags or (64).toLong()
                    }
                }

                viewModelLoadingViewVISIBLEViewVISIBLE = if (intVISIBLEBooleanGetValue) View.VISIBLE else View.GONE
            }


            if ((localDirtyFlags) and 0x32L != 0L) {
                val viewModelVideos = localItem?.videoList

                updateLiveDataRegistration(1, viewModelVideos)

                // The list may be null here, in which case the submit step below leaves the
                // adapter untouched.
                boolList = viewModelVideos?.getValue()
            }


            val dirtyEmptyStateFlags = localDirtyFlags and 0x34L
            if (dirtyEmptyStateFlags != 0L) {
                val viewModelEmptyState = localItem?.emptyState

                updateLiveDataRegistration(2, viewModelEmptyState)

                // True shows the empty-state view; false or null hides it.
                val viewModelOnRetryLoadClickEmptyStateGetValue =
                    ViewDataBinding.safeUnbox(viewModelEmptyState?.getValue())

                if (dirtyEmptyStateFlags != 0L) {
                    if (viewModelOnRetryLoadClickEmptyStateGetValue) {
                        localDirtyFlags = localDirtyFlags or (512).toLong()
                    } else {
                        localDirtyFlags = localDirtyFlags or (256).toLong()
                    }
                }

                viewModelEmptyStateViewVISIBLEViewGONE =
                    if (viewModelOnRetryLoadClickEmptyStateGetValue) View.VISIBLE else View.GONE
            }
        }


        if ((localDirtyFlags) and 0x20L != 0L) {
            // Listeners are attached only on the first full bind

            this.previewImage.setOnClickListener(clickListenerRefresh)
            this.shareImage.setOnClickListener(clickListenerMenu)
            this.deleteImage.setOnClickListener(clickListenerBack)
            this.uploadProgress.setOnClickListener(clickListenerMic)
        }
        if ((localDirtyFlags) and 0x34L != 0L) {
            // thumbnailImage is the view that shows or hides with the empty state.
            this.thumbnailImage.visibility = viewModelEmptyStateViewVISIBLEViewGONE
        }
        if ((localDirtyFlags) and 0x31L != 0L) {
            this.loadingView.visibility = viewModelLoadingViewVISIBLEViewVISIBLE
        }


        if ((localDirtyFlags) and 0x32L != 0L) {
            val recyclerView = recyclerView

            if (boolList != null) {
                val recyclerViewTAG = TAG

                // The size is logged only when AppLogger allows level 3, and repeated through L
                // only when debug logging is on.
                if (AppLogger.isLoggable(3)) {
                    val message = "updateVideos: ${boolList.size}"
                    Log.d(recyclerViewTAG, message)
                    if (AppLogger.debugEnabled) {
                        L.d(recyclerViewTAG, message)
                    }
                }

                val recyclerViewAdapter = recyclerView.adapter


                // Any other adapter type, or no adapter yet, gives null, and the list is then
                // dropped without error.
                val videosAdapter: VideosFragment.VideosAdapter? =
                    if (recyclerViewAdapter is VideosFragment.VideosAdapter) recyclerViewAdapter else null


                videosAdapter?.submitList(boolList)
            }
        }
    }



    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Only this binding's own flags count, since no layout is included.
            if (mDirtyFlags != 0L) {
                return true
            }

        }

        return false
    }


    override fun invalidateAll()

        : Unit {
        synchronized(this) {
            // Bit 32 alone selects every block in executeBindings, including the one that attaches
            // the click listeners.
            mDirtyFlags = (32).toLong()
        }


        super.requestRebind()
    }


}
