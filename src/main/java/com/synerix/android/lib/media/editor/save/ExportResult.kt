/*
 * Mutable holder for one export outcome: success flag, output path, dimensions, name and type tag.
 */
package com.synerix.android.lib.media.editor.save

class ExportResult {

    var success = false

    var path: String? = null

    var width = 0

    var height = 0

    var name = ""

    var type = "type_video_edit"
}
