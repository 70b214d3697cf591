/*
 * Supplies the rows of a resolution list, with each string in items becoming one row that getView
 * fills in. For each position, the ResolutionClickListener decides whether the row shows the ad
 * icon, the VIP crown with theme-coloured text, or the extra ad label. Ad rows take precedence and
 * skip the other two checks. Positions double as item IDs.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.core.content.ContextCompat
import androidx.core.widget.TintableCompoundDrawablesView
import androidx.databinding.DataBindingUtil
import app.binding2.ResolutionBaseBinding
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class ResolutionAdapter(
    val items: Array<String>,
    val context: Context,
    val resolutionRules: ResolutionClickListener
) : BaseAdapter() {
    val selectedIndex = -1

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(pos: Int): Any {
        return items[pos]
    }

    override fun getItemId(pos: Int): Long {
        return pos.toLong()
    }

    @SuppressLint("InflateParams", "ViewHolder")
    override fun getView(pos: Int, view: View?, parent: ViewGroup?): View {
        // Reuses the binding already attached to a recycled row. Otherwise it inflates a new row
        // with no parent, because the list view attaches the row itself.
        val itemBinding: ResolutionBaseBinding =
            view?.let {
                DataBindingUtil.getBinding<ResolutionBaseBinding>(it)
            } ?: DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.dialog_item_select_resolution,
                null,
                false
            )
        val cl = ColorStateList.valueOf(
            ContextCompat.getColor(context, R.color.themeColor)
        )
        val tv = itemBinding.resolutionText
        // On API 24 and later, compoundDrawableTintList can be set directly. On older versions,
        // the tint is applied only if the view implements the AndroidX tintable interface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv.compoundDrawableTintList = cl
        } else {
            if (tv is TintableCompoundDrawablesView) {
                tv.supportCompoundDrawablesTintList = cl
            }
        }
        tv.text = items[pos]
        tv.isChecked = selectedIndex == pos

        val adTV = itemBinding.videoAdText
        // Badges and text colour are reset first because a recycled row may still carry the state
        // set for a different position.
        adTV.visibility = View.GONE

        val proTV = itemBinding.vipIcon
        proTV.visibility = View.GONE
        tv.setTextColor(context.resources.getColor(R.color.black))

        if (resolutionRules.isAdItem(pos)) {
            proTV.visibility = View.VISIBLE
            proTV.setImageResource(R.drawable.ic_settings_ad)
        } else {
            if (resolutionRules.isVipItem(pos)) {
                tv.setTextColor(context.resources.getColor(R.color.themeColor))
                proTV.visibility = View.VISIBLE
                proTV.setImageResource(R.drawable.vip_crown)
            }
            if (resolutionRules.isIndicatorShown(pos)) {
                adTV.visibility = View.VISIBLE
            }
        }
        return itemBinding.root
    }
}
