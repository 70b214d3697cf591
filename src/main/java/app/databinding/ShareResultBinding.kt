/*
 * Binds a save-result screen to a SaveViewModel, where four LiveData booleans show or hide share
 * buttons and ten click listeners route taps into onItemClick by a numeric source id. A LiveData
 * change or a new view model sets bits in dirtyFlags. executeBindings takes and clears those bits
 * under a lock and updates only the matching button visibilities, while the click listeners are
 * attached only on a full invalidate. Clicks read the view model at tap time, so a later
 * setViewModel changes their target without rebinding the listeners.
 */
package app.databinding

import android.view.View
import android.util.SparseIntArray
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import events.ActionChannels
import overlay.RowClickListener
import com.synerix.android.lib.media.editor.save.SaveViewModel
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

/**
 * The bindings array comes from the public constructor, and each slot passed to the superclass
 * must hold the type it is cast to; slot 0 is the root ConstraintLayout.
 */
class ShareResultBinding private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) :
    ViewDataBindingBase(bindingComponent,
        view,
        bindings[13] as View,
        bindings[15] as View,
        bindings[0] as ConstraintLayout,
        bindings[3] as ImageView,
        bindings[2] as RelativeLayout,
        bindings[11] as ImageView,
        bindings[1] as ImageView,
        bindings[6] as ImageView,
        bindings[7] as ImageView,
        bindings[8] as ImageView,
        bindings[9] as ImageView,
        bindings[10] as ImageView), RowClickListener.ClickCallback {
    /**
     * Bits 0x1 to 0x8 mark showWhatsapp, showTwitter, showInstagram and showYoutube, 0x10 a new
     * view model and 0x20 a full invalidate; the initial -1 lasts only until init calls
     * invalidateAll.
     */
    var dirtyFlags: Long = -1
    /**
     * Slots 4 and 5 are held in fields here instead of being passed to the superclass.
     */
    val shareButton: ImageView = bindings[4] as ImageView
    val closeButton: ImageView = bindings[5] as ImageView
    /**
     * Each listener carries the source id that onItemClick switches on: backListener 1,
     * actionListener 2, homeListener 3, moreListener 4, retryListener 5, whatsappListener 6,
     * instagramListener 7, youtubeListener 8, twitterListener 9 and saveListener 10.
     */
    val twitterListener: RowClickListener = RowClickListener(this, 9)
    val moreListener: RowClickListener = RowClickListener(this, 4)
    val saveListener: RowClickListener = RowClickListener(this, 10)
    val instagramListener: RowClickListener = RowClickListener(this, 7)
    val homeListener: RowClickListener = RowClickListener(this, 3)
    val whatsappListener: RowClickListener = RowClickListener(this, 6)
    val actionListener: RowClickListener = RowClickListener(this, 2)
    val youtubeListener: RowClickListener = RowClickListener(this, 8)
    val retryListener: RowClickListener = RowClickListener(this, 5)
    val backListener: RowClickListener = RowClickListener(this, 1)

    init {
        this.rootLayout.setTag(null)
        this.homeView.setTag(null)
        shareButton.setTag(null)
        closeButton.setTag(null)
        this.actionView.setTag(null)
        this.backView.setTag(null)
        this.whatsappButton.setTag(null)
        this.instagramButton.setTag(null)
        this.youtubeButton.setTag(null)
        this.twitterButton.setTag(null)
        this.saveButton.setTag(null)
        // Stores this binding on the root view under R.id.dataBinding, so it can be looked up from
        // that view.
        view.setTag(R.id.dataBinding, this)
        // invalidateAll sets 0x20, so the first executeBindings attaches every listener and sets
        // every visibility.
        invalidateAll()
    }

    /**
     * mapBindings fills 19 slots, and visibilityIds places views by id into slots 11 to 18; of
     * these, 11, 13 and 15 are cast in the primary constructor.
     */
    constructor(view: View, bindingComponent: DataBindingComponent?) : this(bindingComponent, view, mapBindings(bindingComponent, view, 19, null, visibilityIds))

    override fun invalidateAll() {
        synchronized(this) {
            // 0x20 alone matches every visibility mask (0x31, 0x32, 0x34, 0x38) and the listener
            // check, so a full pass follows.
            dirtyFlags = 0x20L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Any set bit, including the initial -1, means a pass is still pending.
            return if (dirtyFlags != 0L) {
                true
            } else {
                false
            }
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean  {
        when (variableId) {
            // Only variable id 17 is handled; any other id returns false, and a value that is not
            // a SaveViewModel throws on the cast.
            17 -> {
                setViewModel(variable as SaveViewModel?)
                return true
            }
        }
        return false
    }

    /**
     * The field is assigned before the bit is set and the rebind requested, so the pass triggered
     * here reads the new view model.
     */
    override fun setViewModel(viewModel: SaveViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            // Bit 0x10 is in each visibility mask but not in the listener check, so a new view
            // model refreshes the four buttons and keeps the listeners already attached.
            dirtyFlags = dirtyFlags or 0x10L
        }
        notifyPropertyChanged(17)
        super.requestRebind()
    }

    /**
     * localFieldId values 0 to 3 are the INDEX_VIEW_MODEL_SHOW_* slots registered in
     * executeBindings; any other slot returns false.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeViewModelShowWhatsapp(fieldId)
            }
            1 -> {
                return onChangeViewModelShowTwitter(fieldId)
            }
            2 -> {
                return onChangeViewModelShowInstagram(fieldId)
            }
            3 -> {
                return onChangeViewModelShowYoutube(fieldId)
            }
        }
        return false
    }
    private fun onChangeViewModelShowWhatsapp(fieldId: Int): Boolean {
        when (fieldId) {
            // Only fieldId 0 sets the showWhatsapp bit, and the same rule holds in the three
            // handlers below for their own bits.
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x1L
                }
                return true
            }
        }
        return false
    }
    fun onChangeViewModelShowTwitter(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x2L
                }
                return true
            }
        }
        return false
    }
    fun onChangeViewModelShowInstagram(fieldId: Int): Boolean {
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
    fun onChangeViewModelShowYoutube(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x8L
                }
                return true
            }
        }
        return false
    }

    override fun executeBindings() {
        // Taking a snapshot and clearing under the lock means a LiveData change during the pass
        // sets fresh bits for a later pass rather than being wiped.
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        var androidxDatabindingViewDataBindingSafeUnboxViewModelShowWhatsapp: Boolean = false
        var viewModelShowWhatsapp: LiveData<Boolean>? = null
        var androidxDatabindingViewDataBindingSafeUnboxViewModelShowInstagram: Boolean = false
        var viewModelShowInstagram: LiveData<Boolean>? = null
        var androidxDatabindingViewDataBindingSafeUnboxViewModelShowTwitter: Boolean = false
        var viewModelShowTwitter: LiveData<Boolean>? = null
        var androidxDatabindingViewDataBindingSafeUnboxViewModelShowYoutube: Boolean = false
        var viewModelShowYoutube: LiveData<Boolean>? = null
        var androidxDatabindingViewDataBindingSafeUnboxViewModelShowTwitterViewVISIBLEViewGONE: Int = 0
        var androidxDatabindingViewDataBindingSafeUnboxViewModelShowInstagramViewVISIBLEViewGONE: Int = 0
        var androidxDatabindingViewDataBindingSafeUnboxViewModelShowYoutubeViewVISIBLEViewGONE: Int = 0
        var androidxDatabindingViewDataBindingSafeUnboxViewModelShowWhatsappViewVISIBLEViewGONE: Int = 0
        val viewModel = viewModel

        // 0x3f covers all six input bits. For example, if only showTwitter changes, dirtyFlags is
        // 0x2, so only the 0x32 block runs and only twitterButton's visibility is set.
        if ((dirtyFlags and 0x3fL) != 0L) {

            if ((dirtyFlags and 0x31L) != 0L) {
                viewModelShowWhatsapp = viewModel?.showWhatsapp
                // Registering on every pass makes the binding observe the LiveData of the current
                // view model, including after setViewModel swaps it.
                updateLiveDataRegistration(INDEX_VIEW_MODEL_SHOW_WHATSAPP, viewModelShowWhatsapp)
                // safeUnbox maps a null view model, null LiveData or null value to false, which
                // gives View.GONE.
                androidxDatabindingViewDataBindingSafeUnboxViewModelShowWhatsapp = ViewDataBinding.safeUnbox(viewModelShowWhatsapp?.getValue())
                if((dirtyFlags and 0x31L) != 0L) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowWhatsapp) {
                                dirtyFlags = dirtyFlags or 0x200L
                    }
                    else {
                                dirtyFlags = dirtyFlags or 0x100L
                    }
                }
                // Only VISIBLE or GONE is produced, so a hidden button takes no layout space; the
                // same holds for the other three buttons.
                androidxDatabindingViewDataBindingSafeUnboxViewModelShowWhatsappViewVISIBLEViewGONE = if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowWhatsapp) View.VISIBLE else View.GONE
            }
            if ((dirtyFlags and 0x32L) != 0L) {
                viewModelShowTwitter = viewModel?.showTwitter
                updateLiveDataRegistration(INDEX_VIEW_MODEL_SHOW_TWITTER, viewModelShowTwitter)
                androidxDatabindingViewDataBindingSafeUnboxViewModelShowTwitter = ViewDataBinding.safeUnbox(viewModelShowTwitter?.getValue())
                if((dirtyFlags and 0x32L) != 0L) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowTwitter) {
                                dirtyFlags = dirtyFlags or 0x800L
                    }
                    else {
                                dirtyFlags = dirtyFlags or 0x400L
                    }
                }
                androidxDatabindingViewDataBindingSafeUnboxViewModelShowTwitterViewVISIBLEViewGONE = if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowTwitter) View.VISIBLE else View.GONE
            }
            if ((dirtyFlags and 0x34L) != 0L) {
                viewModelShowInstagram = viewModel?.showInstagram
                updateLiveDataRegistration(INDEX_VIEW_MODEL_SHOW_INSTAGRAM, viewModelShowInstagram)
                androidxDatabindingViewDataBindingSafeUnboxViewModelShowInstagram = ViewDataBinding.safeUnbox(viewModelShowInstagram?.getValue())
                if((dirtyFlags and 0x34L) != 0L) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowInstagram) {
                                dirtyFlags = dirtyFlags or 0x2000L
                    }
                    else {
                                dirtyFlags = dirtyFlags or 0x1000L
                    }
                }
                androidxDatabindingViewDataBindingSafeUnboxViewModelShowInstagramViewVISIBLEViewGONE = if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowInstagram) View.VISIBLE else View.GONE
            }
            if ((dirtyFlags and 0x38L) != 0L) {
                viewModelShowYoutube = viewModel?.showYoutube
                updateLiveDataRegistration(INDEX_VIEW_MODEL_SHOW_YOUTUBE, viewModelShowYoutube)
                androidxDatabindingViewDataBindingSafeUnboxViewModelShowYoutube = ViewDataBinding.safeUnbox(viewModelShowYoutube?.getValue())
                if((dirtyFlags and 0x38L) != 0L) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowYoutube) {
                                dirtyFlags = dirtyFlags or 0x80L
                    }
                    else {
                                dirtyFlags = dirtyFlags or 0x40L
                    }
                }
                androidxDatabindingViewDataBindingSafeUnboxViewModelShowYoutubeViewVISIBLEViewGONE = if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowYoutube) View.VISIBLE else View.GONE
            }
        }
        // batch finished
        if ((dirtyFlags and 0x20L) != 0L) {

            // Only a full invalidate reaches this block. The listeners look up the view model when
            // tapped, so they need attaching once, not on each view model change.
            this.homeView.setOnClickListener(homeListener)
            // shareButton gets the listener with id 4 and closeButton the one with id 5, so taps
            // on them go through onActionClick rather than the share branches.
            this.shareButton.setOnClickListener(moreListener)
            this.closeButton.setOnClickListener(retryListener)
            this.actionView.setOnClickListener(actionListener)
            this.backView.setOnClickListener(backListener)
            this.whatsappButton.setOnClickListener(whatsappListener)
            this.instagramButton.setOnClickListener(instagramListener)
            this.youtubeButton.setOnClickListener(youtubeListener)
            this.twitterButton.setOnClickListener(twitterListener)
            this.saveButton.setOnClickListener(saveListener)
        }
        // Each setVisibility uses the value computed under the same mask above, and the four calls
        // are independent of one another.
        if ((dirtyFlags and 0x31L) != 0L) {
            this.whatsappButton.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelShowWhatsappViewVISIBLEViewGONE)
        }
        if ((dirtyFlags and 0x34L) != 0L) {
            this.instagramButton.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelShowInstagramViewVISIBLEViewGONE)
        }
        if ((dirtyFlags and 0x38L) != 0L) {
            this.youtubeButton.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelShowYoutubeViewVISIBLEViewGONE)
        }
        if ((dirtyFlags and 0x32L) != 0L) {
            this.twitterButton.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelShowTwitterViewVISIBLEViewGONE)
        }
    }
    /**
     * Each RowClickListener calls this with its source id and the tapped view; a null view model
     * makes every branch do nothing.
     */
    override fun onItemClick(sourceId: Int, callbackArg_0: View) {
        when(sourceId) {
            // Ids 1 to 5 all pass the tapped view unchanged to onActionClick, and this method does
            // not tell them apart.
            1 -> {
                // viewModel
                val viewModel = viewModel
                // viewModel != null
                if (viewModel != null) {
                   viewModel.onActionClick(callbackArg_0)
                }
            }
            2 -> {
                // viewModel
                val viewModel = viewModel
                // viewModel != null
                if (viewModel != null) {
                   viewModel.onActionClick(callbackArg_0)
                }
            }
            3 -> {
                // viewModel
                val viewModel = viewModel
                // viewModel != null
                if (viewModel != null) {
                   viewModel.onActionClick(callbackArg_0)
                }
            }
            4 -> {
                // viewModel
                val viewModel = viewModel
                // viewModel != null
                if (viewModel != null) {
                   viewModel.onActionClick(callbackArg_0)
                }
            }
            5 -> {
                // viewModel
                val viewModel = viewModel
                // viewModel != null
                if (viewModel != null) {
                   viewModel.onActionClick(callbackArg_0)
                }
            }
            6 -> {
                // viewModel
                val viewModel = viewModel
                // viewModel != null
                if (viewModel != null) {
                   // viewModel.outputUri
                   val viewModelOutputUri = viewModel.outputUri
                   // viewModel.outputUri != null
                   if (viewModelOutputUri != null) {
                       // callbackArg_0.getContext()
                       val callbackArg_0Context = callbackArg_0.context
                      // Share branches 6 to 9 need both a view model and an outputUri, and a tap
                      // is ignored if either is null; the package string and boolean are passed to
                      // shareResult as written.
                      viewModel.shareResult(callbackArg_0Context, viewModelOutputUri, "com.whatsapp", true)
                   }
                }
            }
            7 -> {
                // viewModel
                val viewModel = viewModel
                // viewModel != null
                if (viewModel != null) {
                   // viewModel.outputUri
                   val viewModelOutputUri = viewModel.outputUri
                   // viewModel.outputUri != null
                   if (viewModelOutputUri != null) {
                       // callbackArg_0.getContext()
                       val callbackArg_0Context = callbackArg_0.context
                      // Same path as id 6, with its own package string and true as the last
                      // argument.
                      viewModel.shareResult(callbackArg_0Context, viewModelOutputUri, "com.instagram.android", true)
                   }
                }
            }
            8 -> {
                // viewModel
                val viewModel = viewModel
                // viewModel != null
                if (viewModel != null) {
                   // viewModel.outputUri
                   val viewModelOutputUri = viewModel.outputUri
                   // viewModel.outputUri != null
                   if (viewModelOutputUri != null) {
                       // callbackArg_0.getContext()
                       val callbackArg_0Context = callbackArg_0.context
                      // Same path as id 6, with its own package string and true as the last
                      // argument.
                      viewModel.shareResult(callbackArg_0Context, viewModelOutputUri, "com.google.android.youtube", true)
                   }
                }
            }
            9 -> {
                // viewModel
                val viewModel = viewModel
                // viewModel != null
                if (viewModel != null) {
                   // viewModel.outputUri
                   val viewModelOutputUri = viewModel.outputUri
                   // viewModel.outputUri != null
                   if (viewModelOutputUri != null) {
                       // callbackArg_0.getContext()
                       val callbackArg_0Context = callbackArg_0.context
                      // Id 9 is the only share branch that passes false as the last argument to
                      // shareResult.
                      viewModel.shareResult(callbackArg_0Context, viewModelOutputUri, "com.twitter.android", false)
                   }
                }
            }
            10 -> {
                // viewModel
                val viewModel = viewModel
                // viewModel.outputUri
                val viewModelOutputUri = viewModel?.outputUri
                // viewModel != null && viewModel.outputUri != null
                if ((viewModel != null) && (viewModelOutputUri != null)) {
                   ActionChannels.shareChannel.setValue(ActionChannels.shareEvent(callbackArg_0.context, viewModelOutputUri, "video/*", "r_7_2video_editpage_share"))
                }
            }
        }
    }
    companion object {
        /**
         * These slots pair each show LiveData with its localFieldId in onFieldChange, and they
         * must stay distinct.
         */
        private const val INDEX_VIEW_MODEL_SHOW_WHATSAPP = 0
        private const val INDEX_VIEW_MODEL_SHOW_TWITTER = 1
        private const val INDEX_VIEW_MODEL_SHOW_INSTAGRAM = 2
        private const val INDEX_VIEW_MODEL_SHOW_YOUTUBE = 3
        /**
         * mapBindings places each listed id into the given slot; slots 11, 13 and 15 feed the
         * primary constructor's casts, and the rest are only stored in the array.
         */
        @JvmField
        val visibilityIds: SparseIntArray? = SparseIntArray().apply {
            put(vidma.screenrecorder.videorecorder.videoeditor.lite.R.id.preview_image, 11)
            put(vidma.screenrecorder.videorecorder.videoeditor.lite.R.id.space1, 12)
            put(vidma.screenrecorder.videorecorder.videoeditor.lite.R.id.divider1, 13)
            put(vidma.screenrecorder.videorecorder.videoeditor.lite.R.id.title_tv, 14)
            put(vidma.screenrecorder.videorecorder.videoeditor.lite.R.id.divider2, 15)
            put(vidma.screenrecorder.videorecorder.videoeditor.lite.R.id.space2, 16)
            put(vidma.screenrecorder.videorecorder.videoeditor.lite.R.id.policyCardView, 17)
            put(vidma.screenrecorder.videorecorder.videoeditor.lite.R.id.spaceCard, 18)
        }
    }
}
