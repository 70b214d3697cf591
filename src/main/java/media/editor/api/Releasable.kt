/*
 * Single-method contract for objects whose resources are freed by release.
 */
package media.editor.api

interface Releasable {

    fun release()
}
