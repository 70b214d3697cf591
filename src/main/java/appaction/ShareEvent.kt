/*
 * Bundles a share request's Uri, extra and action strings with a weakly held Context, so a pending
 * event does not keep that Context from being collected and context.get() may return null.
 */
package appaction

import android.content.Context
import android.net.Uri
import java.lang.ref.WeakReference

class ShareEvent(
    val context: WeakReference<Context>,
    val uri: Uri,
    val extra: String,
    val action: String
)
