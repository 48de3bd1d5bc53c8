/*
 * Stores the verified access key and its expiry in private SharedPreferences and answers whether
 * the key is still usable.
 */
package storage

import android.content.Context

/** The access key that the key server verified, and when it expires. */
class AccessPrefs private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("access", Context.MODE_PRIVATE)

    fun saveAccessKey(key: String, expiryMillis: Long) {
        // apply() writes to disk in the background, but later reads through the same preferences
        // see the new values at once.
        prefs.edit().putString(KEY, key).putLong(EXPIRY, expiryMillis).apply()
    }

    /** True only while a stored key has not yet expired. */
    fun hasValidKey(): Boolean =
        !prefs.getString(KEY, null).isNullOrBlank() && prefs.getLong(EXPIRY, 0L) > System.currentTimeMillis()

    companion object {
        private const val KEY = "access_key"
        private const val EXPIRY = "access_expiry"

        // Builds a new wrapper on every call; all wrappers share the same preferences file.
        fun getInstance(context: Context): AccessPrefs = AccessPrefs(context.applicationContext)
    }
}
