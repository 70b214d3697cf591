/*
 * Exposes the default FirebaseStorage instance through a static accessor for Java callers.
 */
package androidx.datastore.preferences

import com.google.firebase.storage.FirebaseStorage

object b_2 {

    @JvmStatic
    fun getStorageInstance(): FirebaseStorage {
        return FirebaseStorage.getInstance()
    }

}
