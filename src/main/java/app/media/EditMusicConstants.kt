package app.media

object EditMusicConstants {
    val bindKey = "EDIT_MUSIC_" + ("MUSIC").plus("BIND")
}
