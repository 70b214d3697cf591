/*
 * A ListPreference subclass that adds no behavior of its own: each constructor only forwards the
 * context, attributes and style arguments to the matching ListPreference constructor, so it
 * inflates and works like a plain list preference.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.content.Context
import android.util.AttributeSet
import androidx.preference.ListPreference

class VipListPreference : ListPreference {
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


}
