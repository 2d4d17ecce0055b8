package de.dalravio.security

/**
 * The paired server's base address and the device's current tokens.
 */
data class SessionTokens(
    val serverUrl: String,
    val accessToken: String,
    val refreshToken: String,
    val deviceId: String,
)
