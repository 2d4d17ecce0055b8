/*
 * Pairs the device with a server using a code, a local device id and an identity hash, then stores
 * the server-assigned id.
 */
package de.dalravio

import android.app.Application
import android.content.Context
import de.dalravio.security.SessionTokens
import de.dalravio.security.deviceIdentityHash
import java.util.UUID

suspend fun MainViewModel.pairDevice(serverUrl: String, code: String): SessionTokens {
    val prefs = getApplication<Application>().getSharedPreferences("device_identity", Context.MODE_PRIVATE)
    var localId = prefs.getString("device_id", null)
    // Generated once and saved before the request, so a failed pairing reuses it next time.
    if (localId == null) {
        localId = UUID.randomUUID().toString()
        prefs.edit().putString("device_id", localId).apply()
    }
    val result = app.api.pair(serverUrl, code, localId, deviceIdentityHash(getApplication<Application>()))
    // Keep the device id the server assigned during pairing.
    prefs.edit().putString("device_id", result.deviceId).apply()
    return result
}
