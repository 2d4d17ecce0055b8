package de.dalravio.security

import android.content.Context

/**
 * Keeps the session in the app's private preferences; load() is null until a session was saved.
 */
class SecureSessionStore(context: Context) {
    private val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    @Synchronized
    fun load(): SessionTokens? {
        val serverUrl = preferences.getString(SERVER_URL, null) ?: return null
        val accessToken = preferences.getString(ACCESS_TOKEN, null) ?: return null
        val refreshToken = preferences.getString(REFRESH_TOKEN, null) ?: return null
        val deviceId = preferences.getString(DEVICE_ID, null) ?: return null
        return SessionTokens(serverUrl, accessToken, refreshToken, deviceId)
    }

    @Synchronized
    fun save(tokens: SessionTokens) {
        preferences.edit()
            .putString(SERVER_URL, tokens.serverUrl)
            .putString(ACCESS_TOKEN, tokens.accessToken)
            .putString(REFRESH_TOKEN, tokens.refreshToken)
            .putString(DEVICE_ID, tokens.deviceId)
            .commit()
    }

    private companion object {
        const val SERVER_URL = "server_url"
        const val ACCESS_TOKEN = "access_token"
        const val REFRESH_TOKEN = "refresh_token"
        const val DEVICE_ID = "device_id"
    }
}
