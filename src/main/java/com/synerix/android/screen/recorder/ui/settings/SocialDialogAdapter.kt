/*
 * Supplies one list row per SocialBean value for the social dialog, filling each row's icon, title
 * and subtitle from that value.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class SocialDialogAdapter(fragment: SettingsFragment) : BaseAdapter() {
    private val inflater = LayoutInflater.from(fragment.requireContext())

    /**
     * Count and items follow SocialBean declaration order, which must match the which index used
     * by SocialDialogClickListener.
     */
    override fun getCount(): Int = SocialBean.values().size

    override fun getItem(position: Int) = SocialBean.values()[position]

    override fun getItemId(position: Int): Long = position.toLong()

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, view: View?, viewGroup: ViewGroup?): View {
        // A new row is inflated on every call and the recycled view is ignored, hence the lint
        // suppression; viewGroup only supplies layout params.
        val socialView = inflater.inflate(R.layout.social_dialog_item, viewGroup,false)
        val socialBean = SocialBean.values()[position]
        socialView.findViewById<ImageView>(R.id.ivSocialIcon)
            .setImageResource(socialBean.iconRes)
        socialView.findViewById<TextView>(R.id.tvSocialTitle)
            .setText(socialBean.title)
        socialView.findViewById<TextView>(R.id.tvSocialSubtitle)
            .setText(socialBean.subtitle)
        return socialView
    }
}
