/*
 * Reads and writes single values in one private SharedPreferences file, keepmemo_prefs, opened
 * again from the given Context on each call. Each put commits with apply(), which writes to disk
 * in the background. A get that follows in the same process already sees the new value.
 */
package util.prefs

import android.content.Context
import android.content.SharedPreferences

/** The app's SharedPreferences file, read and written by key. */
object PrefsUtil {
    private const val FILE = "keepmemo_prefs"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun getString(context: Context, key: String, def: String): String =
        prefs(context).getString(key, def) ?: def

    fun putString2(context: Context, key: String, value: String) =
        prefs(context).edit().putString(key, value).apply()

    fun getInt2(context: Context, key: String, def: Int): Int = prefs(context).getInt(key, def)

    fun putInt2(context: Context, key: String, value: Int) =
        prefs(context).edit().putInt(key, value).apply()

    fun getLong2(context: Context, key: String, def: Long): Long = prefs(context).getLong(key, def)

    fun putLong2(context: Context, key: String, value: Long) =
        prefs(context).edit().putLong(key, value).apply()

    fun getBoolean2(context: Context, key: String, def: Boolean): Boolean =
        prefs(context).getBoolean(key, def)

    fun putBoolean2(context: Context, key: String, value: Boolean) =
        prefs(context).edit().putBoolean(key, value).apply()
}
