/*
 * Declares two steps for opening the editor: prepare takes a MediaEditBean, and launch takes a
 * MediaEditorWrapper plus an optional Intent.
 */
package media.editor.api

import android.content.Context
import android.content.Intent
import com.synerix.android.lib.media.editor.bean.MediaEditorWrapper
import edit.MediaEditBean

interface EditorLauncher {

    fun prepare(context: Context, bean: MediaEditBean)

    fun launch(context: Context, wrapper: MediaEditorWrapper, intent: Intent?)
}
