/*
 * Runnable that sets the save screen's progress bar, capped at 99, when the binding exists.
 */
package com.synerix.android.lib.media.editor.save

class ProgressUpdateTask(
    private val progress: Int,
    private val activity: BaseSaveActivity
) : Runnable {

    override fun run() {
        activity.binding?.let { binding ->
            binding.progressBar?.setProgress(if (progress > 99) 99 else progress)
        }
    }
}
