/*
 * A clickable text span, the action it triggers, and a tag string.
 */
package tip

import com.synerix.android.recorder.base.app.tip.ClickTextAction

data class ClickText(val clickableText: String, val action: ClickTextAction, val tag: String)
