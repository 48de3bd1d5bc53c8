/*
 * Keeps favourite batch ids and recently opened batches in one SharedPreferences file and mirrors
 * each in a MutableStateFlow, read once when the instance is built. Stored recent JSON that fails
 * to parse yields an empty list instead of an error.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velvito.app.data.dto.BatchDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Favourite batch ids and recently opened batches, kept in SharedPreferences. */
class AppPrefs private constructor(private val app: Context) {
    val sharedPrefs: SharedPreferences = app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    val gson = Gson()

    /**
     * A missing favourites key reads as an empty set.
     */
    val favoriteIds = MutableStateFlow<Set<String>>(sharedPrefs.getStringSet("favorites", null).orEmpty().toSet())
    val favoritesFlow: StateFlow<Set<String>> get() = favoriteIds

    /** Most recent first, written as JSON under "recent". */
    val recentBatches = MutableStateFlow(
        sharedPrefs.getString("recent", null)
            ?.let { runCatching { gson.fromJson<List<BatchDto>>(it, object : TypeToken<List<BatchDto>>() {}.type) }.getOrNull() }
            .orEmpty(),
    )

    companion object {
        @Volatile private var current: AppPrefs? = null

        /** One instance per application. */
        fun instance(context: Context): AppPrefs {
            val app = context.applicationContext
            // The cached instance is reused only while its application context is the very same
            // object, so a new Application, as Robolectric makes per test, gets a fresh instance.
            // The second check inside the lock stops two threads from each building one.
            return current?.takeIf { it.app === app } ?: synchronized(this) {
                current?.takeIf { it.app === app } ?: AppPrefs(app).also { current = it }
            }
        }
    }
}
