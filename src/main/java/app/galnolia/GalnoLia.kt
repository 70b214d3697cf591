package app.galnolia

import androidx.lifecycle.y_2

object GalnoLia {

    @JvmField
    val flag = y_2<Boolean>()
}
