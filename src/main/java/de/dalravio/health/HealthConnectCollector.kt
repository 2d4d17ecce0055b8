package de.dalravio.health

import de.dalravio.data.local.HealthSyncState
import kotlin.math.ceil
import org.json.JSONArray

const val DERIVED_RESTING_HEART_RATE_TYPE = "resting_heart_rate_derived"

const val MIN_HEART_RATE_SAMPLES_FOR_RESTING_ESTIMATE = 120

private const val RESTING_HEART_RATE_PERCENTILE = 0.10

/**
 * Any single backfill field being set counts as a pending historical backfill.
 */
internal fun HealthSyncState.hasHistoricalBackfill(): Boolean =
    backfillStartAt != null || backfillEndAt != null || backfillCursorAt != null

internal fun incrementalHealthSyncState(
    recordType: String,
    changesToken: String,
): HealthSyncState = HealthSyncState(recordType = recordType, changesToken = changesToken)

internal fun HealthSyncState.withoutHistoricalBackfill(): HealthSyncState =
    copy(
        backfillStartAt = null,
        backfillEndAt = null,
        backfillCursorAt = null,
    )

internal fun JSONArray.doubleValues(): List<Double> =
    (0 until length()).map { index -> getDouble(index) }

internal fun healthCoverage(availableTypes: Set<String>, grantedTypes: Set<String>): Double {
    // Returns 0 for an empty grant set instead of dividing by zero.
    if (grantedTypes.isEmpty()) return 0.0
    val available = availableTypes.intersect(grantedTypes).size.toDouble()
    return (available / grantedTypes.size).coerceIn(0.0, 1.0)
}

internal fun restingHeartRateValue(
    explicitValues: List<Double>,
    heartRateSamples: List<Double>,
): RestingHeartRateValue {
    // Explicit readings always win over a derived estimate. Out-of-range values are dropped first,
    // so if all of them are dropped, derivation is tried instead.
    val explicit = explicitValues.filter { it in 35.0..220.0 }
    if (explicit.isNotEmpty()) return RestingHeartRateValue(explicit.average(), derived = false)

    val samples = heartRateSamples
        .filter { it in 35.0..220.0 }
        .sorted()
    // The minimum applies to the count after range filtering; below it bpm is null.
    if (samples.size < MIN_HEART_RATE_SAMPLES_FOR_RESTING_ESTIMATE) {
        return RestingHeartRateValue(null, derived = false)
    }

    // Linear interpolation between the neighbouring samples at the percentile position
    val position = (samples.lastIndex) * RESTING_HEART_RATE_PERCENTILE
    // Example with 120 samples: lastIndex 119 gives position 11.9, lower 11, upper 12, and
    // estimate s[11] + 0.9 * (s[12] - s[11]).
    val lowerIndex = position.toInt()
    val upperIndex = ceil(position).toInt()
    val estimate = samples[lowerIndex] +
        ((samples[upperIndex] - samples[lowerIndex]) * (position - lowerIndex))
    return RestingHeartRateValue(estimate, derived = true)
}
