/*
 * Dialog button handler that reads the EditText and calls onRenameAction only when the text
 * differs from the original name. Which button was pressed is ignored.
 */
package com.synerix.android.screen.recorder.ui.main

import android.content.DialogInterface
import android.widget.EditText

class RenameDialogClickListener(
    val fragment: VideosFragment,
    val editText: EditText,
    val name: String,
    val onRenameAction: Function1<String, Unit>
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        val string: String = editText.getText().toString()
        if (!name.contentEquals(string)) {
            onRenameAction.invoke(string)
        }
    }
}
