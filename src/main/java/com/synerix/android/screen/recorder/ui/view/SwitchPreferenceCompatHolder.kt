/*
 * A switch preference whose row does not respond to taps. Only switchWidget, or viewWidgetDelegate
 * when the layout has one, toggles the value. The tap handler flips isChecked and then calls
 * performClick(switchWidget), so click listeners run with the new value. onClick is overridden to
 * do nothing, so the base class does not toggle the value a second time.
 */
package com.synerix.android.screen.recorder.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreferenceCompat
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class SwitchPreferenceCompatHolder : SwitchPreferenceCompat {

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

    @SuppressLint("RestrictedApi", "ShowToast")
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val realView = holder.itemView
        // Removes the row listener that super set, so a tap on the row does not toggle the switch.
        realView.setOnClickListener(null)
        // Clearing the background removes any pressed feedback from the row itself.
        realView.background = null
        // The layout must contain switchWidget; both branches use it without a null check.
        val switchWidget = holder.findViewById(R.id.switchWidget)
        val viewWidgetDelegate = holder.findViewById(R.id.viewWidgetDelegate)
        // Only the switch (or its delegate view) toggles the preference, not the whole row
        if (viewWidgetDelegate == null) {
            switchWidget.setOnClickListener {
                // The state is flipped before performClick, so listeners that run from it already
                // see the new value.
                isChecked = !isChecked
                performClick(switchWidget)
            }
        } else {
            viewWidgetDelegate.setOnClickListener {
                isChecked = !isChecked
                performClick(switchWidget)
            }
        }
    }

    /**
     * Left empty because the toggling happens in the widget handlers above; a row-level onClick
     * would flip the value back.
     */
    override fun onClick() {}
}
