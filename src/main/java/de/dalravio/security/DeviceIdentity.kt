package de.dalravio.security

import android.content.Context
import android.provider.Settings
import java.security.MessageDigest

/**
 * SHA-256 of the app's package and the device's ANDROID_ID, so the server can tell a re-paired
 * device from a new one without seeing the id itself; null when the device has no such id.
 */
fun deviceIdentityHash(context: Context): String? {
    val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: return null
    return MessageDigest.getInstance("SHA-256")
        .digest("${context.packageName}:$androidId".toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it) }
}
