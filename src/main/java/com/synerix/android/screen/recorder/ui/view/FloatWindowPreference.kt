/*
 * A settings row whose layout may hold an FBIconChronometer, which is asked to refreshIcon on each
 * bind. refresh() calls notifyChanged so the row binds again, which gives callers a way to redraw
 * the icon after outside state changes. Because of the as? cast, layouts without that id bind
 * normally.
 */
package com.synerix.android.screen.recorder.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.synerix.android.lib.recorder.ui.controller.floating.widget.FBIconChronometer
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class FloatWindowPreference : Preference {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * notifyChanged makes the adapter bind this row again, and that bind runs onBindViewHolder and
     * the icon refresh.
     */
    fun refresh() {
        notifyChanged()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val ibtFWChronometer =
            holder.findViewById(R.id.ibtFwChronometer) as? FBIconChronometer
        ibtFWChronometer?.let {
            it.refreshIcon()
        }
    }
}
