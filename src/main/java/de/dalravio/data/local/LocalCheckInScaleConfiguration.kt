/*
 * Holds a revisioned JSON blob of check-in scales with its receipt timestamp.
 */
package de.dalravio.data.local

import java.time.Instant

data class LocalCheckInScaleConfiguration(
    val key: String = "current",
    val revision: Int = 1,
    val scalesJson: String,
    val receivedAt: String = Instant.now().toString()
)
