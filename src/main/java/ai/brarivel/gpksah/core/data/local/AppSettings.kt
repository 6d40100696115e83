/*
 * Wraps one private SharedPreferences file that holds the session flag, token and user fields.
 * Writes use apply, so reads see them at once while the disk write happens later.
 */
package ai.brarivel.gpksah.core.data.local

import android.content.Context

/** Key-value settings kept in the "gpksah" SharedPreferences. */
class AppSettings(context: Context) {
    private val prefs = context.getSharedPreferences("gpksah", Context.MODE_PRIVATE)

    fun getBoolean(key: String, default: Boolean) = prefs.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getString(key: String): String? = prefs.getString(key, null)

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun remove(key: String) = prefs.edit().remove(key).apply()
}
