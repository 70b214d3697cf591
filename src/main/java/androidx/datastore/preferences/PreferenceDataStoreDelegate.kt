/*
 * Creates a preferences store delegate with no migrations, on a scope built by y_2.a from g0_2.b
 * plus l1_2(null).
 */
package androidx.datastore.preferences

import kotlinx.coroutines.g0_2
import kotlinx.coroutines.l1_2
import t9.y_2

fun preferencesDataStore(): PreferenceDataStoreSingletonDelegate {
    return PreferenceDataStoreSingletonDelegate(
        { emptyList() },
        scope = y_2.a(g0_2.b + l1_2(null)),
    )
}
