/*
 * Feeds an array of option labels into a single-choice dialog list, one row per label, checking
 * the row whose position equals defaultIndex. Each row's icon, extra text and text color come from
 * the listener's isAdItem, isVipItem and isIndicatorShown answers for that position. In
 * VideoSettingActivity.showOptionDialog the same listener object also handles the dialog's clicks.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.databinding.DataBindingUtil
import app.binding2.ResolutionBaseBinding
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class OptionAdapter(
    private val options: Array<String>,
    private val context: Context,
    private val defaultIndex: Int,
    private val itemClickListener: VideoSettingActivity.OptionClickListener
) : BaseAdapter() {

    override fun getItem(position: Int) = options[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getCount() = options.size

    @SuppressLint("InflateParams", "ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused only if data binding created it; otherwise a new row is
        // inflated with no parent, so layout params from the parent list are not applied.
        val binding: ResolutionBaseBinding? = convertView?.let {
            DataBindingUtil.getBinding<ResolutionBaseBinding>(it)
        }
        val actualBinding = binding ?: DataBindingUtil.inflate<ResolutionBaseBinding>(
            LayoutInflater.from(context),
            R.layout.dialog_item_select_resolution,
            null, false, null
        )

        val text = options[position]
        actualBinding.resolutionText.run {
            this.text = text
            this.isChecked = defaultIndex == position
        }
        // The icon, extra text and color are reset on every call because recycled rows keep
        // whatever the previous position set on them.
        actualBinding.videoAdText.visibility = View.GONE
        actualBinding.vipIcon.visibility = View.GONE
        actualBinding.resolutionText.setTextColor(context.resources.getColor(R.color.black))
        with(itemClickListener) {
            // An ad item shows only the ad icon and skips the other two checks, while a non-ad row
            // may show both the crown and the extra text.
            if (isAdItem(position)) {
                actualBinding.vipIcon.visibility = View.VISIBLE
                actualBinding.vipIcon.setImageResource(R.drawable.ic_settings_ad)
            } else {
                if (isVipItem(position)) {
                    actualBinding.resolutionText.setTextColor(context.resources.getColor(R.color.themeColor))
                    actualBinding.vipIcon.visibility = View.VISIBLE
                    actualBinding.vipIcon.setImageResource(R.drawable.vip_crown)
                }

                if (isIndicatorShown(position)) {
                    actualBinding.videoAdText.visibility = View.VISIBLE
                }
            }
        }

        return actualBinding.root
    }
}
