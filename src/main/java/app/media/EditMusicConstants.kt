/*
 * Holds string constants, each prefixed with EDIT_MUSIC_, for a log tag and a bind key.
 */
package app.media

object EditMusicConstants {
    val TAG = "EDIT_MUSIC_" + "EditMusicConstants"

    val bindKey = "EDIT_MUSIC_" + ("MUSIC").plus("BIND")
}
