/*
 * Returns (str.hashCode() + toHash) * multiplier in int arithmetic that wraps on overflow, e.g.
 * "abc", 4, 31 gives (96354 + 4) * 31 = 2987098; str must be non-null.
 */
package util;

public final class HashCombiner {
    public static int hashCombine(String str, int toHash, int multiplier) {
        return (str.hashCode() + toHash) * multiplier;
    }
}
