/*
 * Creates one PreferenceDataStore per delegate instance the first time a delegated property is
 * read. Double-checked locking on lock ensures concurrent readers share that single store. The
 * store's file sits in the application's files directory under a fixed name. Migrations are
 * produced from the application context.
 */
package androidx.datastore.preferences

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.PreferenceDataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import java.io.File
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope

class PreferenceDataStoreSingletonDelegate(
    val produceMigrations: (Context) -> List<DataMigration<Preferences>>,
    val scope: CoroutineScope
) {
    val fileName = "firebase_session_settings"
    val lock = Any()

    /**
     * Volatile so a thread taking the unlocked fast path sees a fully published store.
     */
    @Volatile
    var INSTANCE: PreferenceDataStore? = null

    operator fun getValue(thisRef: Any, property: KProperty<*>): PreferenceDataStore {
        // Throws ClassCastException if the property's owner is not a Context.
        val context = thisRef as Context
        return INSTANCE ?: synchronized(lock) {
            // Checked again under the lock because another thread may have created the store
            // between the first check and taking the lock.
            if (INSTANCE == null) {
                // Using the application context keeps a short-lived context, such as an Activity,
                // from being held by the long-lived store.
                val applicationContext = context.applicationContext
                INSTANCE = PreferenceDataStoreFactory.create(
                    migrations = produceMigrations(applicationContext),
                    scope = scope,
                    produceFile = {
                        File(applicationContext.filesDir, fileName)
                    }
                )
            }
            INSTANCE!!
        }
    }

}
