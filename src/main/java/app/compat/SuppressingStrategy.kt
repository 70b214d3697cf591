/*
 * Records a suppressed exception directly on the cause when the SDK level is unknown or at least
 * 19, and otherwise defers to PlatformSupport.
 */
package app.compat

import app.platform.PlatformSupport

open class SuppressingStrategy : PlatformSupport() {
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (AndroidSdk.sdkInt == null || AndroidSdk.sdkInt >= 19) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    object AndroidSdk {
        /**
         * Null when the reflective lookup fails or yields zero or less.
         */
        val sdkInt: Int? = runCatching {
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null) as? Int
        }.getOrNull()?.takeIf { it > 0 }
    }
}
