/*
 * Builds log tags by prefixing a name, so "Main" becomes "RECORD_Main".
 */
package app.recorder

object LogTagFactory {

    fun createTag(name: String): String = "RECORD_$name"
}
