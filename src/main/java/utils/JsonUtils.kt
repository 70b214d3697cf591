/*
 * Gson parsing that yields null for null, blank or unparsable JSON instead of throwing.
 */
package utils

import com.google.gson.Gson

object JsonUtils {

    private val gson = Gson()

    fun <T> fromJson(clazz: Class<T>, json: String?): T? {
        if (json.isNullOrBlank()) {
            return null
        }
        return runCatching { gson.fromJson(json, clazz) }.getOrNull()
    }
}
