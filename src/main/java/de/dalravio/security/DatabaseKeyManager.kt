package de.dalravio.security

import android.content.Context
import android.util.Base64
import java.security.SecureRandom

/**
 * Makes the database key once per install and keeps it in the app's private preferences; later
 * calls return the same key.
 */
class DatabaseKeyManager(context: Context) {
    private val preferences = context.getSharedPreferences("database_key", Context.MODE_PRIVATE)

    @Synchronized
    fun getOrCreateDatabaseKey(): ByteArray {
        preferences.getString(KEY, null)?.let { return Base64.decode(it, Base64.NO_WRAP) }
        val key = ByteArray(32).also(SecureRandom()::nextBytes)
        preferences.edit().putString(KEY, Base64.encodeToString(key, Base64.NO_WRAP)).commit()
        return key
    }

    private companion object {
        const val KEY = "key"
    }
}
