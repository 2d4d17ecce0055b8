package de.dalravio.usage

import de.dalravio.data.local.LocalUsageSession
import java.security.MessageDigest
import java.time.Duration
import java.time.Instant

private const val MAXIMUM_SESSION_SECONDS = 6 * 60 * 60L

private const val MINIMUM_SESSION_SECONDS = 10L

private const val INITIAL_BACKFILL_DAYS = 30L

private const val USAGE_ALGORITHM = "usage-v2"

private const val REST_ALGORITHM = "rest-v1"

/**
 * Shared seconds of two intervals, zero when they are disjoint or only touch. Fractions of a
 * second are truncated.
 */
internal fun overlapSeconds(
    leftStart: Instant,
    leftEnd: Instant,
    rightStart: Instant,
    rightEnd: Instant
): Long {
    val start = maxInstant(leftStart, rightStart)

    val end = minInstant(leftEnd, rightEnd)

    return if (end.isAfter(start)) {
        Duration.between(start, end).seconds
    } else {
        0L
    }
}

/**
 * Clips sessions to the range, sorts them by start and merges overlaps so parallel sessions count
 * once. Intervals that only touch also merge. Example: 10:00–10:30 and 10:20–11:00 give 3600, not
 * 4200.
 */
internal fun mergedIntervalSeconds(
    sessions: List<LocalUsageSession>,
    rangeStart: Instant,
    rangeEnd: Instant
): Long {
    // Instant.parse throws on a malformed timestamp, which fails the whole sum. Sessions wholly
    // outside the range are dropped.
    val intervals = sessions
        .mapNotNull { session ->
            val start = maxInstant(rangeStart, Instant.parse(session.startAt))

            val end = minInstant(rangeEnd, Instant.parse(session.endAt))

            if (end.isAfter(start)) {
                start to end
            } else {
                null
            }
        }
        .sortedBy { it.first }

    if (intervals.isEmpty()) {
        return 0L
    }

    var mergedStart = intervals.first().first

    var mergedEnd = intervals.first().second

    var total = 0L

    intervals.drop(1).forEach { (start, end) ->
        if (start.isAfter(mergedEnd)) {
            total += Duration.between(mergedStart, mergedEnd).seconds

            mergedStart = start

            mergedEnd = end
        } else if (end.isAfter(mergedEnd)) {
            mergedEnd = end
        }
    }

    total += Duration.between(mergedStart, mergedEnd).seconds

    return total
}

private fun Instant.coerceAtLeast(minimum: Instant): Instant {
    return if (isBefore(minimum)) minimum else this
}

internal fun confidenceLevel(value: Double): String {
    return when {
        // Bounds are inclusive: exactly 0.75 is high and exactly 0.5 is medium.
        value >= 0.75 -> "high"

        value >= 0.5 -> "medium"

        else -> "low"
    }
}

private fun sha256(value: String): String {
    val digest = MessageDigest.getInstance("SHA-256")

    return digest
        .digest(value.toByteArray())
        .joinToString("") { byte ->
            "%02x".format(byte)
        }
}

private fun minInstant(first: Instant, second: Instant): Instant {
    return if (first <= second) first else second
}

private fun maxInstant(first: Instant, second: Instant): Instant {
    return if (first >= second) first else second
}
