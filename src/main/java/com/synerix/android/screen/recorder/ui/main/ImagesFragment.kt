/*
 * Shows the images tab as a three-column staggered grid of date headers, images and spacer rows,
 * with multi-select editing and batch deletion. onCreate starts loading images into the
 * activity-scoped ImagesViewModel, publishes a fresh LiveData through ActionChannels.imageChannel
 * for image action events, and observes LatestDataMgr. onViewCreated attaches the adapter and
 * MainViewModel observers: select-all events fill selectionMap, edit-mode changes clear it, and a
 * handled edit-mode event with selected images opens a ConfirmDialog. Deletion goes through
 * performBatchDelete, while request code 119 resumes or drops the stored pendingAction. binding is
 * non-null only between onCreateView and onDestroyView.
 */
package com.synerix.android.screen.recorder.ui.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.synerix.android.lib.media.editor.model.SharedState
import com.synerix.android.recorder.base.ConfirmDialog
import com.synerix.android.recorder.base.LatestDataMgr
import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import com.synerix.android.recorder.storage.media.MediaType
import com.synerix.android.recorder.base.BaseFragment
import com.synerix.android.screen.recorder.ui.model.MediaImageWrapper
import com.synerix.android.lib.recorder.util.dp2px
import com.synerix.android.recorder.base.ad.FunctionObserver
import app.binding2.MainListBaseBinding
import app.binding2.MediaItemBinding
import events.ActionChannels
import events.ImageActionEvent
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class ImagesFragment : BaseFragment() {
    /**
     * Holds the item's data binding and the shared view model so onBindViewHolder can push both
     * into the layout.
     */
    inner class ImageViewHolder(
        val binding: MediaItemBinding,
        val viewModel: ImagesViewModel
    ) :
        RecyclerView.ViewHolder(binding.root)

    inner class SpaceViewHolder(space: Space) : RecyclerView.ViewHolder(space)
    inner class DateViewHolder(val dateText: TextView) : RecyclerView.ViewHolder(dateText)

    inner class ImageAdapter(val imageViewModel: ImagesViewModel) :
        ListAdapter<MediaImageWrapper, RecyclerView.ViewHolder>(MediaImageWrapper.diffCallback) {
        override fun getItemViewType(position: Int): Int {
            // The row kind comes from the item itself: onCreateViewHolder maps 0 to a date header,
            // 2 to a spacer and any other value to an image cell.
            return getItem(position).type
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ImageViewHolder) {
                val item = getItem(position)
                holder.binding.apply {
                    // bind the item and the view model variables
                    setVariable(5, item)
                    setVariable(17, holder.viewModel)
                    executePendingBindings()
                    // Click and long-click listeners are rebuilt on every bind, so a recycled
                    // holder never keeps a listener from its previous position.
                    root.setOnClickListener(
                        ItemClickListener(
                            holder,
                            0,
                            this@ImagesFragment
                        )
                    )
                    root.setOnLongClickListener(
                        ImageLongClickListener(
                            holder,
                            this@ImagesFragment
                        )
                    )
                }
            } else if (holder is DateViewHolder) {
                // Date rows only show the item's date string and get no listeners.
                val item = getItem(position)
                holder.dateText.text = item.date
            }
        }

        /**
         * The header is inflated with no parent, so its layout params are never filled in from a
         * parent and must be set by hand below.
         */
        @SuppressLint("InflateParams")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                0 -> {
                    DateViewHolder(
                        (layoutInflater.inflate(
                            R.layout.layout_date_text,
                            null
                        ) as TextView).apply {
                            // isFullSpan makes the date header stretch across all three columns
                            // instead of sitting in one.
                            layoutParams = StaggeredGridLayoutManager.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            ).apply { isFullSpan = true }
                        }
                    )
                }
                2 -> {
                    // An 80dp full-width spacer row.
                    SpaceViewHolder(Space(context).apply {
                        layoutParams = StaggeredGridLayoutManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, dp2px(80.0f)
                        ).apply { isFullSpan = true }
                    })
                }
                else -> {
                    // Inflated against the parent for correct layout params but not attached,
                    // since RecyclerView attaches the view itself.
                    ImageViewHolder(
                        binding = androidx.databinding.DataBindingUtil.inflate(
                            LayoutInflater.from(parent.context),
                            R.layout.images_items_layout,
                            parent,
                            false,
                            null
                        ) as MediaItemBinding,
                        viewModel = imageViewModel
                    )

                }
            }
        }
    }

    val imageViewModel by activityViewModels<ImagesViewModel>()
    val mainViewModel by activityViewModels<MainViewModel>()
    lateinit var applicationContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The application context is kept so later work does not hold on to the fragment's
        // activity.
        applicationContext = requireContext().applicationContext
        val viewModel = imageViewModel
        val appContext = applicationContext

        viewModel.loadAllImages(appContext)
        // The observer is tied to the activity lifecycle, not the fragment's, so it stays active
        // while the activity lives; onDestroy detaches the channel by setting it to null.
        val operations = androidx.lifecycle.MutableLiveData<ImageActionEvent>()
        operations.observe(
            requireActivity(),
            FunctionObserver(ImagesFragmentObserveImageOperationsClosure1x1(this, operations))
        )
        ActionChannels.imageChannel = operations
        LatestDataMgr.latestData.observe(
            this,
            FunctionObserver(ImagesFragmentObserveImageOperationsClosure2(this))
        )

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = (androidx.databinding.DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_images,
            container,
            false,
            null
        ) as MainListBaseBinding).apply {
            viewModel = imageViewModel
            // The activity, not viewLifecycleOwner, is used as the binding's lifecycle owner.
            lifecycleOwner = activity
        }
        // Non-null here because it was assigned just above.
        return binding!!.root
    }

    var binding: MainListBaseBinding? = null

    override fun onDestroy() {
        // Set to false elsewhere to keep SharedState.pendingItems alive across this fragment's
        // destruction; onActivityResult sets it back to true.
        if (clearResultOnDestroy) {
            SharedState.pendingItems = null
        }
        ActionChannels.imageChannel = null
        super.onDestroy()
    }

    var clearResultOnDestroy = true

    override fun onDestroyView() {
        // Released so the destroyed view hierarchy is not retained while the fragment instance
        // lives on.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {

            val layoutManager = StaggeredGridLayoutManager(
                3, StaggeredGridLayoutManager.VERTICAL
            )
            itemList.layoutManager = layoutManager
            itemList.adapter = ImageAdapter(imageViewModel)
            val space = requireContext().resources.getDimensionPixelSize(R.dimen.half_grid_space)
            // The list is padded by the same half-grid space that is passed to
            // SpacingItemDecoration.
            itemList.setPadding(space, space, space, space)
            itemList.addItemDecoration(SpacingItemDecoration(space))
        }
        imageViewModel.mediaList.observe(viewLifecycleOwner) { list ->
            binding?.emptyIcon?.visibility =
                if (list.isNotEmpty()) View.GONE else View.VISIBLE
        }
        mainViewModel.booleanEvent.observe(viewLifecycleOwner) { b ->
            if (EditMode.ImageEdit == mainViewModel.editMode.value) {
                imageViewModel.apply {
                    val selectAll = b.content
                    mediaList.value?.forEach {
                        // only image items (type 1) can be selected
                        selectionMap[it.data.id] = if (it.type != 1) {
                            false
                        } else {
                            selectAll
                        }
                    }
                    // The shared selected counter and the select-all state are refreshed after the
                    // whole map is rewritten, not per item.
                    EditMode.ImageEdit.selected.set(getSelectedCount())
                    updateSelectAllState()
                }

            }
        }
        mainViewModel.editModeEvent.observe(viewLifecycleOwner) {
            if (it.content == EditMode.ImageEdit) {
                // The event is consumed once: the first observer marks it handled and continues,
                // and any later delivery, such as after the view is recreated, yields null and
                // opens no dialog.
                it.run {
                    if (!hasBeenHandled) {
                        this.hasBeenHandled = true
                        this
                    } else null
                }?.let { _ ->
                    val items = imageViewModel.mediaList.value?.filter {
                        imageViewModel.selectionMap[it.data.id] == true
                    } ?: listOf()
                    // No dialog is shown when nothing is selected.
                    if (items.isNotEmpty()) {
                        childFragmentManager.beginTransaction()
                            .add(ConfirmDialog().apply {
                                type = "image"
                                onConfirm = ImagesFragmentOnBatchDeleteClickClosure1x1x1(this@ImagesFragment, items)
                            }, "confirm_dialog")
                            .commitAllowingStateLoss()
                    }
                }
            }
        }
        mainViewModel.editMode.observe(viewLifecycleOwner) {
            if (it == EditMode.ImageEdit) {
                imageViewModel.allSelected.set(true)
            } else {
                imageViewModel.allSelected.set(false)
            }
            // Every change of edit mode, in either direction, starts with an empty selection.
            imageViewModel.selectionMap.clear()
            EditModeSearchUtils.resetEditModes()
        }
    }

    var shouldRefresh = false
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // result of the batch delete permission request
            119 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The action is cleared before it runs so a second result cannot run it again.
                    pendingAction?.also {
                        pendingAction = null
                        it()
                    }
                } else {
                    pendingAction = null
                    // On denial the pending deletion is dropped and the grid is regrouped from the
                    // adapter's list while edit mode stays on.
                    refreshSelection(false)
                }
            }
            // result of the image edit request
            118 -> {
                if (resultCode == Activity.RESULT_OK && SharedState.pendingItems != null) {
                    ((binding?.itemList?.adapter as? ImageAdapter)?.let { adapter ->
                        val list = ArrayList(adapter.currentList)
                        list.removeAll(ImagesFragmentOnActivityResultNewListClosure1x1x1)
                        imageViewModel.groupMediaByDate(list)
                    })
                }
                // Resets the flag whether or not the edit succeeded.
                clearResultOnDestroy = true
            }
        }

    }

    /**
     * Holds one deferred step that must wait for the 119 result; it is run at most once.
     */
    var pendingAction: (() -> Unit)? = null
    /**
     * Regroups the current adapter list, then either leaves edit mode when dissMiss is true or
     * updates the action mode title with the selected count.
     */
    fun refreshSelection(dissMiss: Boolean) {
        (binding?.itemList?.adapter as? ImageAdapter)?.let {
            imageViewModel.groupMediaByDate(it.currentList)
        }
        if (dissMiss) {
            (activity as? MainActivity)?.setEditMode(EditMode.Normal)
        } else {
            (activity as? MainActivity)?.let { mainActivity ->
                val title = getString(R.string.x_selected, imageViewModel.getSelectedCount())
                mainActivity.actionMode?.title = title

            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun performBatchDelete(fragment: ImagesFragment, list: List<MediaImageWrapper>) {
            // The list must not be empty: list[0] throws otherwise. For three images the head is
            // the first and the tail holds the other two; for one image the tail is empty.
            val head = list[0]
            val tail = if (list.size > 1) list.subList(1, list.size) else emptyList()
            val action = ImagesFragmentDoPerformBatchDeleteCallbackClosure(head, fragment, list, tail)
            // Only the head is deleted here; head, tail and the full list go to the callback
            // object built on the line above.
            MediaOperateImpl.delete(fragment.requireContext(), head.data.uri, MediaType.IMAGE, action)
        }
    }
}
