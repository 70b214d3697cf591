/*
 * An IllegalStateException subtype, constructible with or without a message.
 */
package com.synerix.android.lib.recorder.core.exception

class AudioInitializeException : IllegalStateException {
    constructor()

    constructor(message: String) : super(message)
}
