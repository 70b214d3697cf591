/*
 * Removes the image at a fixed position from the view model, publishes the list again and
 * refreshes the adapter. A position out of range only refreshes.
 */
package com.synerix.android.lib.feedback

import android.view.View

class RemoveImageClickListener(
    val adapter: FeedbackActivity.ImageAdapter,
    val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.model.run {
            images.apply {
                if (size > position) {
                    removeAt(position)
                    imagesLiveData.value = this
                }
            }
        }
        adapter.notifyDataSetChanged()
    }
}
