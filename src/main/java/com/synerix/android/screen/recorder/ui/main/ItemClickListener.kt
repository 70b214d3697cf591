/*
 * Click listener for two kinds of views, chosen by type. For type 0 the target is an image grid
 * holder and the payload its fragment. In select-all mode a tap toggles that item's selection by
 * its data id. Otherwise it logs the tap, clears the item's new flag in the adapter, marks the URI
 * viewed and opens ImageEditActivity for a result, passing the item's index among image rows. Any
 * other type forwards the click to a SwitchPreferenceCompatHolder.
 */
package com.synerix.android.screen.recorder.ui.main

import analytics.EventTracker
import android.content.Intent
import android.view.View
import com.synerix.android.lib.media.editor.ui.ImageEditActivity
import com.synerix.android.recorder.base.LatestDataMgr
import com.synerix.android.screen.recorder.ui.view.SwitchPreferenceCompatHolder

class ItemClickListener(
    val target: Any,
    val type: Int,
    val payload: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val target = target as ImagesFragment.ImageViewHolder
                val payload = payload as ImagesFragment
                val item =
                    target.binding.mediaItem ?: return
                val model =
                    target.binding.itemModel ?: return
                if (model.allSelected.get()) {
                    model.toggleSelection(item.data.id)
                } else {
                    EventTracker.logEvent("r_5_2home_pic_tap")
                    payload.shouldRefresh = true
                    if (item.isNew) {
                        item.isNew = false
                        // Finds the adapter entry with the same id, copies the cleared flag to it
                        // and redraws just that row.
                        val model = payload.binding?.itemList?.adapter as? ImagesFragment.ImageAdapter
                        if (model != null) {
                            val index =
                                model.currentList.indexOfFirst {
                                    it.data.id == item.data.id
                                }
                            if (index >= 0) {
                                model.currentList[index].isNew = item.isNew
                                model.notifyItemChanged(index)
                            }
                        }
                    }
                    LatestDataMgr.markViewed(item.data.uri.toString())
                    payload.shouldRefresh = false
                    val activity = payload.getActivity()
                    if (activity != null) {
                        val ins = Intent(activity, ImageEditActivity::class.java)
                        // 定位媒体
                        val holderPos = target.getAdapterPosition()
                        val pos =
                            (payload.binding?.itemList?.adapter as ImagesFragment.ImageAdapter).currentList
                                .let {
                                    // Turns the adapter position into an index among image rows by
                                    // subtracting each non-image row at or before it; rows
                                    // [header, img, img, header, img] with holderPos 4 give 4 - 2
                                    // = 2, the third image.
                                    var realIndex = holderPos
                                    it.forEachIndexed { index, item ->
                                        if (index > holderPos) return@forEachIndexed
                                        if (item.type != 1) {
                                            realIndex--
                                        }
                                    }
                                    realIndex
                                }
                        ins.putExtra("index", pos)
                        activity.startActivityForResult(ins, 118)
                        payload.clearResultOnDestroy = false
                    }
                }
            }

            else -> {
                // Every type other than 0 only performs the switch holder's click.
                val target = target as SwitchPreferenceCompatHolder
                val payload = payload as View
                target.performClick()
            }
        }

    }
}
