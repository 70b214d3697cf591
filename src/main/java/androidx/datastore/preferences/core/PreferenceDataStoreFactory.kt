/*
 * Builds a PreferenceDataStore around a store made by f_2.a from the migrations, scope and file
 * producer.
 */
package androidx.datastore.preferences.core

import androidx.datastore.core.DataMigration
import androidx.datastore.core.f_2
import java.io.File
import kotlinx.coroutines.CoroutineScope

object PreferenceDataStoreFactory {
    @JvmStatic
    fun create(
        migrations: List<DataMigration<Preferences>>,
        scope: CoroutineScope,
        produceFile: () -> File,
    ): PreferenceDataStore {
        val delegate = f_2.a(
            migrations,
            scope,
            { produceFile() },
        )
        return PreferenceDataStore(delegate)
    }

}
