/*
 * Shared, mutable tables that map integer codec constants to their names;
 * VideoEncodeConfig.toString fills them on first use.
 */
package encode.config

import android.util.SparseArray

object CodecNameTables {
    @JvmField
    val objectTypeNames = SparseArray<String>()

    @JvmField
    val profileNames = SparseArray<String>()

    @JvmField
    val levelNames = SparseArray<String>()
}
