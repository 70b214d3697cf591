/*
 * A settings row that can show a badge drawable to the right of its title. The drawable resource
 * is read once, from the BadgePreference styleable, when the preference is constructed. Each bind
 * stores the title TextView and calls updateBadgeVisibility, which callers can run again later to
 * re-apply the state to the last bound view. The badge appears only when AppUtils.canShowAds() is
 * true and the "bug_hunter_red_in_setting" flag is true (it defaults to true). Showing the badge
 * also logs an event.
 */
package com.synerix.android.screen.recorder.ui.view

import analytics.EventTracker
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import com.synerix.android.recorder.base.AppUtils
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.lib.recorder.util.dp2px

class BadgePreference : Preference {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.preferenceStyle)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : this(context, attrs, defStyleAttr, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.BadgePreference,
            defStyleAttr,
            defStyleRes
        )
        badgeDrawableRes = try {
            // Reads styleable index 0 and falls back to 0 when it is unset; a 0 here leaves the
            // end slot empty, so no badge shows even when the conditions pass.
            typedArray.getResourceId(0, 0)
        } finally {
            // The recycle is in finally, so the TypedArray is returned even if the read throws.
            typedArray.recycle()
        }
    }

    private val badgeDrawableRes: Int

    private var titleTextView: TextView? = null

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        holder.isDividerAllowedAbove = false
        // This is a non-null cast, so a row layout without android.R.id.title throws here.
        titleTextView = holder.findViewById(android.R.id.title) as TextView
        updateBadgeVisibility()
    }

    fun updateBadgeVisibility() {
        if (AppUtils.canShowAds() && AppPrefs.appPrefs.getBoolean("bug_hunter_red_in_setting", true)) {
            titleTextView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, badgeDrawableRes, 0)
            titleTextView?.compoundDrawablePadding = dp2px(4.0f)
            // The event is logged on every bind that shows the badge, not once per screen.
            EventTracker.logEvent("setting_bug_hunter_view")
        } else {
            // Passing 0 for every slot clears all four compound drawables, including any start
            // drawable.
            titleTextView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }
}
