/*
 * Binds a glance screen to a VideoGlanceViewModel. It loads the thumbnail at the view model's
 * recorder bean uri into a rounded image and routes clicks on four views back to the view model.
 * Changes are kept as bits in mDirtyFlags. setViewModel, the observed recorderBean field and
 * invalidateAll set those bits, and executeBindings reads and clears them together. Each clickable
 * view gets a RowClickListener with a numeric id, and onItemClick turns that id into a view model
 * call.
 */
package app.binding

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import android.net.Uri
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableField
import com.synerix.android.lib.recorder.ui.glance.VideoGlanceViewModel
import com.synerix.android.recorder.base.app.RecorderBean
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.kproduce.roundcorners.RoundImageView
import com.bumptech.glide.request.RequestOptions
import memory.MemoryMonitor
import overlay.RowClickListener
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class ActivityVideoGlanceEntitlementBinding private constructor(
    root: View,
    _bindingComponent: DataBindingComponent?,
    boundResources: Array<out Any?>,
) : AbstractGlanceBinding(_bindingComponent, root, boundResources[4] as ImageView,boundResources[3] as ImageView,boundResources[2] as ImageView,boundResources[5] as CardView,boundResources[6] as TextView), RowClickListener.ClickCallback {
    // The layout's views are mapped once and shared by the base binding and the init block.
    constructor(root: View, _bindingComponent: DataBindingComponent?) : this(
        root,
        _bindingComponent,
        mapBindings(_bindingComponent, root, 10, null, sViewsWithIds),
    )

    /**
     * Local field 0 is the recorderBean field registered in executeBindings. Any other id reports
     * no change.
     */
    override fun onFieldChange(localFieldId: Int, body: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeViewModelRecorderBean(body as ObservableField<RecorderBean>?, fieldId)
            }
        }
        return false
    }

    /**
     * Bit 1 means the recorderBean content changed, bit 2 means the view model was replaced, and
     * bit 4 means a full rebind. Starting at -1 sets every bit, so the first pass does all the
     * work.
     */
    var mDirtyFlags: Long = -1

    /**
     * Taken from bound slot 1. It shows the thumbnail and is not among the views handed to the
     * base binding.
     */
    val mImage: RoundImageView
    /**
     * The ids given in init are W 4, Y 2, X 3 and image 1, and these are the cases matched in
     * onItemClick.
     */
    val mWClickListener: RowClickListener?
    val mYClickListener: RowClickListener?
    val mXClickListener: RowClickListener?
    val mImageClickListener: RowClickListener?

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Only variable id 17 is accepted. Any other id returns false, so the caller knows it was
        // not handled.
        when (variableId) {
            17 -> {
                setViewModel(variable as VideoGlanceViewModel?)
                return true
            }
            else -> return false
        }
    }

    override fun setViewModel(viewModel: VideoGlanceViewModel?) {
        this.mViewModel = viewModel
        // Bit 2 falls inside the 7 mask, so the next pass re-reads recorderBean from the new view
        // model and reloads the image.
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 2
        }
        notifyPropertyChanged(17)
        requestRebind()
    }

    /**
     * Runs after the base binding received slots 2 to 6. Slots 7 to 9 are mapped by id only and
     * are stored nowhere.
     */
    init {
        this.iconView.tag = null
        this.previewView.tag = null
        this.closeView.tag = null
        (boundResources[0] as LinearLayout).tag = null
        mImage = boundResources[1] as RoundImageView
        mImage.tag = null
        // Lets the binding be found again from the root view.
        root.setTag(R.id.dataBinding, this)
        // The listeners must exist before invalidateAll, because the rebind it requests attaches
        // them to the views.
        mWClickListener = RowClickListener(this, 4)
        mYClickListener = RowClickListener(this, 2)
        mXClickListener = RowClickListener(this, 3)
        mImageClickListener = RowClickListener(this, 1)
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
            // Assigns bit 4 rather than OR-ing it in. Bit 4 is still within the 7 mask, so the
            // image is reloaded as well.
            mDirtyFlags = 4
        }
        requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        // Flags are copied and cleared under the lock. Changes arriving during the pass set fresh
        // bits and schedule another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var viewModelRecorderBeanUri: Uri? = null
        var viewModelRecorderBeanGet: RecorderBean? = null
        var viewModelRecorderBean: ObservableField<RecorderBean>? = null
        val viewModel = mViewModel
        // Any of bits 1, 2 or 4 means the image source must be recomputed. For example, flags 1
        // (bean changed) gives 1 and 7 = 1.
        val viewModelDirtyFlags = dirtyFlags and 7L

        if (viewModelDirtyFlags != 0L) {
            if (viewModel != null) {
                viewModelRecorderBean = viewModel.recorderBean
            }
            // Called even with null, which drops the registration on a previous view model's
            // field. A non-null field reports later changes through onFieldChange with local id 0.
            updateRegistration(0, viewModelRecorderBean)

            if (viewModelRecorderBean != null) {
                viewModelRecorderBeanGet = viewModelRecorderBean.get()
            }

            if (viewModelRecorderBeanGet != null) {
                viewModelRecorderBeanUri = viewModelRecorderBeanGet.uri
            }
        }
        // Listeners never change, so they are attached only on a full rebind.
        if ((dirtyFlags and 4L) != 0L) {
            this.iconView.setOnClickListener(mWClickListener)
            this.previewView.setOnClickListener(mXClickListener)
            this.closeView.setOnClickListener(mYClickListener)
            mImage.setOnClickListener(mImageClickListener)
        }
        if (viewModelDirtyFlags != 0L) {
            val image = mImage
            // With a null view model, bean or uri, nothing is loaded and the image keeps whatever
            // it showed before.
            if (viewModelRecorderBeanUri != null) {
                val options = RequestOptions()
                options.dontAnimate()
                val requestManager = Glide.with(image)
                requestManager.applyDefaultRequestOptions(options)
                val request = requestManager.load(viewModelRecorderBeanUri)
                request.transform(CenterCrop())
                (request.apply(MemoryMonitor.requestOptions()) as RequestBuilder<*>).into(image)
            }
        }
    }
    /**
     * A null view model ignores the click. Otherwise view!! throws if the listener passed no view.
     * Ids 1 and 2 both lead to onPlayBtnClicked.
     */
    override fun onItemClick(id: Int, view: View?) {
        val viewModel = mViewModel
        when (id) {
            1 -> {
                if (viewModel != null) {
                    viewModel.onPlayBtnClicked(view!!)
                }
            }
            2 -> {
                if (viewModel != null) {
                    viewModel.onPlayBtnClicked(view!!)
                }
            }
            3 -> {
                if (viewModel != null) {
                    viewModel.onEditBtnClicked(view!!)
                }
            }
            4 -> {
                if (viewModel != null) {
                    viewModel.onDeleteBtnClicked(view!!)
                }
            }
        }
    }
    /**
     * Only field id 0 marks bit 1. Changes reported under any other field id are ignored.
     */
    private fun onChangeViewModelRecorderBean(ViewModelRecorderBean: ObservableField<RecorderBean>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 1
                }
                return true
            }
        }
        return false
    }
    /**
     * sViewsWithIds maps five layout view ids to their slots 5 to 9 in the bound array of 10 that
     * mapBindings fills.
     */
    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray?

        init {
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.tipCardView, 5)
            sViewsWithIds.put(R.id.tvTips, 6)
            sViewsWithIds.put(R.id.thumbnailLayout, 7)
            sViewsWithIds.put(R.id.tvTitle, 8)
            sViewsWithIds.put(R.id.ivClose, 9)
        }
    }
}
