/*
 * Picks a Random by Android API level: FallbackRandom below 34, otherwise ModernRandom, which
 * includes the case where the level is unknown.
 */
package random.provider

import app.compat.SuppressingStrategy
import fallback.FallbackRandom
import modern.ModernRandom
import kotlin.random.Random

open class RandomProvider : SuppressingStrategy() {

    final override fun createRandom(): Random {
        val sdk = SdkLevel.sdkInt

        // A null level, such as when Build cannot be loaded, leads to ModernRandom.
        return if (sdk != null && sdk < 34) {
            FallbackRandom()
        } else {
            ModernRandom()
        }
    }

    object SdkLevel {
        // Read reflectively so this also works where android.os.Build is absent
        @JvmField
        val sdkInt: Int? = try {
            // Any failure, or a value of zero or less, turns into null.
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
