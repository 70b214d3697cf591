/*
 * Dismisses whichever dialog delivered the button click, no matter which button was pressed.
 */
package com.synerix.android.screen.recorder.ui.main;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final String tag_videos_fragment = VideosFragment.TAG;
        dialog.dismiss();
    }
}
