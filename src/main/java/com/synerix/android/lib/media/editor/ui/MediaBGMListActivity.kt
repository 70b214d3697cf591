/*
 * Shows background music tracks in a RecyclerView backed by a BGMListViewModel, and keeps the
 * toolbar's first menu action disabled until a progress value arrives. onCreate binds the layout,
 * attaches the adapter, registers a progress observer and then calls loadMusic. Each progress
 * change redraws every row and enables the menu action. The adapter checks the row whose position
 * equals progress and labels each row with its title or a name taken from its path.
 */
package com.synerix.android.lib.media.editor.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActivityVideoBgmListBinding
import com.synerix.android.lib.media.editor.model.BGMListViewModel
import music.MusicData
import analytics.EventTracker
import diff.MusicDiffCallback
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class MediaBGMListActivity : EditorBaseActivity() {

    companion object {
        const val initialPosition = 0
    }

    /**
     * The delegate is created lazily on first access and is read through the viewModel getter
     * below.
     */
    private val viewModelDelegate: BGMListViewModel by viewModels()
    lateinit var binding: ActivityVideoBgmListBinding

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // R.layout.activity_video_bgm_list
        val binding: ActivityVideoBgmListBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_video_bgm_list)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this
        this.binding = binding

        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager

        val adapter = MusicAdapter(viewModel)
        binding.recyclerView.adapter = adapter

        // A progress change can move the checked row, so every row is rebound and the menu action
        // becomes enabled.
        viewModel.progress.observe(this) {
            (binding.recyclerView.adapter as MusicAdapter).notifyDataSetChanged()
            updateMenuState(true)
        }

        setupNavigation(binding.toolBar, null)

        binding.toolBar.inflateMenu(R.menu.menu_main)

        // The action stays disabled until the first progress value is observed.
        updateMenuState(false)

        binding.toolBar.setOnMenuItemClickListener(BgmSaveMenuItemListener(this))

        window.statusBarColor = resources.getColor(R.color.black)
        viewModel.loadMusic()

        EventTracker.logEvent("r_6_4_2video_editpage_bgm_add")
    }

    /**
     * Reads menu item 0, so the menu must already be inflated before this is called.
     */
    fun updateMenuState(enabled: Boolean) {
        val menuItem = binding.toolBar.menu.getItem(0)
        menuItem.isEnabled = enabled
        // The whole title is wrapped in one color span, white when enabled and gray when disabled.
        val string = SpannableString(menuItem.title)


        if (enabled) {
            string.setSpan(ForegroundColorSpan(resources.getColor(R.color.white)),
                0,
                string.length,
                0
            )
        } else {
            string.setSpan(ForegroundColorSpan(resources.getColor(R.color.gray)),
                0,
                string.length,
                0
            )
        }
        menuItem.title = string

        binding.toolBar.postInvalidate()
    }

    class MusicViewHolder(val binding: ViewDataBinding, val viewModel: BGMListViewModel) :
        RecyclerView.ViewHolder(binding.root)

    inner class MusicAdapter(private val musicViewModel: BGMListViewModel) :
        androidx.recyclerview.widget.ListAdapter<MusicData, MusicViewHolder>(MusicDiffCallback) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicViewHolder {
            val binding: ViewDataBinding =
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.edit_music_item_layout,
                    parent,
                    false
                )

            return MusicViewHolder(binding, musicViewModel)

        }

        override fun onBindViewHolder(holder: MusicViewHolder, position: Int) {
            val binding = holder.binding
            val viewModel = holder.viewModel
            // Rows receive their data only through numbered binding variables, so these ids must
            // match the item layout.
            val item = getItem(position)
            // generated variable ids of edit_music_item_layout
            binding.setVariable(3, viewModel)
            binding.setVariable(8, item)

            // An empty title falls back to the text after the last slash: "/music/a.mp3" gives
            // "a.mp3", while a path ending in a slash or containing none gives "default song".
            var name = item.title
            if (TextUtils.isEmpty(name)) {
                val path = item.path
                val index = path.lastIndexOf('/')
                name = if (index < 0 || index + 1 >= path.length) {
                    "default song"
                } else {
                    path.substring(index + 1)
                }
            }

            binding.setVariable(9, name)
            binding.setVariable(10, position)
            // A null progress checks no row, and a progress of 2 checks only the third row.
            val isChecked = viewModel.progress.value != null && position == viewModel.progress.value
            binding.setVariable(12, isChecked)


            // Applies the bindings immediately so a recycled row never shows the previous item's
            // values.
            binding.executePendingBindings()
        }


    }

    val viewModel get() = viewModelDelegate
}
