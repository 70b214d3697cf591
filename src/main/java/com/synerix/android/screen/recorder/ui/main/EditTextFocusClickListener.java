/*
 * Focuses the held EditText as a touch and selects all of its text.
 */
package com.synerix.android.screen.recorder.ui.main;

import android.view.View;
import android.widget.EditText;

public final class EditTextFocusClickListener implements View.OnClickListener {
    public final EditText editText;

    public EditTextFocusClickListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        final String tag_videos_fragment = VideosFragment.TAG;
        // This runs only when the field lacks focus, so tapping an already focused field keeps the
        // user's caret.
        if (!this.editText.isFocused()) {
            this.editText.requestFocusFromTouch();
            this.editText.selectAll();
        }
    }
}
