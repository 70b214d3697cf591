/*
 * Click handler for the error screen: calls ShareHelper.share with argument 1 on the activity,
 * then finishes it.
 */
package recorder.ui.listeners

import android.view.View
import com.synerix.android.lib.recorder.ui.other.RecorderErrorActivity
import com.synerix.android.recorder.base.ShareHelper

internal class ErrorDismissListener(val activity: RecorderErrorActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        ShareHelper.share(activity, 1)
        activity.finish()
    }
}
