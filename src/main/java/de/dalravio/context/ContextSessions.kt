/*
 * Cuts an activity interval into one session per local calendar day and rebuilds daily summaries
 * from stored sessions. split walks the interval from midnight to midnight. saveAndAggregate
 * upserts the resulting sessions, then reloads each affected date's sessions and passes them to
 * aggregate. reaggregate repeats only that recompute step for the dates it is given. Summaries are
 * always recomputed from the stored sessions, never adjusted step by step.
 */
package de.dalravio.context

import de.dalravio.data.local.AppDatabase
import de.dalravio.data.local.LocalContextDaily
import de.dalravio.data.local.LocalContextSession
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID

/**
 * Conversion of activity intervals into on-device context sessions and daily
 * summaries. Midnight splitting keeps daily aggregates exact; the session id is
 * derived from the interval, so re-splitting the same interval yields the same ids.
 */
object ContextSessions {

    /** Split [start, end) into per-local-day context sessions of one activity type. */
    fun split(
        streamType: String,
        activityType: String,
        start: Instant,
        end: Instant,
        captureMethod: String,
        confidenceScore: Double,
        zone: ZoneId = ZoneId.systemDefault(),
    ): List<LocalContextSession> {
        // An empty or reversed interval yields no sessions.
        if (!end.isAfter(start)) return emptyList()
        val result = mutableListOf<LocalContextSession>()
        var cursor = start
        while (cursor.isBefore(end)) {
            val zoned = cursor.atZone(zone)
            // Midnight comes from the zone's rules, so a daylight-saving day can last 23 or 25
            // hours. For example, 22:00 on day 1 to 02:00 on day 3 gives segments of 7200, 86400
            // and 7200 seconds.
            val nextMidnight = zoned.toLocalDate().plusDays(1)
                .atStartOfDay(zone).toInstant()
            val segmentEnd = minOf(end, nextMidnight)
            // Sub-second remainders are dropped. A segment shorter than one second becomes 0 and
            // is skipped, but the cursor still moves past it.
            val durationSeconds = Duration.between(cursor, segmentEnd).seconds.toInt()
            if (durationSeconds > 0) {
                // A name-based UUID built from the segment's fields, so the same inputs always
                // give the same id.
                val id = UUID.nameUUIDFromBytes(
                    "$streamType|$activityType|$cursor|$segmentEnd|$captureMethod"
                        .toByteArray()
                ).toString()
                // Offset and local date are read at the segment start, which always lies on the
                // segment's own day.
                result.add(
                    LocalContextSession(
                        id = id,
                        streamType = streamType,
                        activityType = activityType,
                        startAt = cursor.toString(),
                        endAt = segmentEnd.toString(),
                        timezoneId = zone.id,
                        utcOffsetMinutes = zoned.offset.totalSeconds / 60,
                        localDate = zoned.toLocalDate().toString(),
                        durationSeconds = durationSeconds,
                        captureMethod = captureMethod,
                        confidenceScore = confidenceScore,
                        sourceFingerprint = "context-$id",
                    ),
                )
            }
            cursor = segmentEnd
        }
        return result
    }

    /** Rebuild one day's summary from that day's sessions (mobility + work). */
    fun aggregate(
        localDate: LocalDate,
        sessions: List<LocalContextSession>,
        now: Instant = Instant.now(),
    ): LocalContextDaily {
        // Sums durations by activity type across all streams, not just mobility.
        fun secondsOf(type: String) = sessions
            .filter { it.activityType == type }.sumOf { it.durationSeconds }
        val mobility = sessions.filter { it.streamType == "mobility" }
        // Coverage is mobility seconds over 86400. For example, 43200 seconds gives 0.5, and
        // totals above a day are capped at 1.0.
        return LocalContextDaily(
            localDate = localDate.toString(),
            workSeconds = secondsOf("work"),
            workSessionCount = sessions.count { it.activityType == "work" },
            inVehicleSeconds = secondsOf("in_vehicle"),
            walkingSeconds = secondsOf("walking"),
            runningSeconds = secondsOf("running"),
            bicycleSeconds = secondsOf("on_bicycle"),
            stillSeconds = secondsOf("still"),
            mobilitySessionCount = mobility.size,
            coverageScore = (mobility.sumOf { it.durationSeconds } / 86_400.0)
                .coerceIn(0.0, 1.0),
            computedAt = now.toString(),
        )
    }

    /** Persist sessions and rebuild the affected days' summaries. */
    suspend fun saveAndAggregate(database: AppDatabase, sessions: List<LocalContextSession>) {
        // Sessions are written before aggregation so that sessionsForDate already includes them.
        sessions.forEach { database.context().upsertSession(it) }
        sessions.map { it.localDate }.distinct().forEach { localDate ->
            val daily = aggregate(
                LocalDate.parse(localDate),
                database.context().sessionsForDate(localDate),
            )
            database.context().upsertDaily(daily)
        }
    }

    /** Rebuild the daily summaries of the given local dates. */
    suspend fun reaggregate(database: AppDatabase, localDates: Set<String>) {
        // Each date must be ISO-formatted, or LocalDate.parse throws before that date's summary is
        // written.
        localDates.forEach { localDate ->
            database.context().upsertDaily(
                aggregate(
                    LocalDate.parse(localDate),
                    database.context().sessionsForDate(localDate),
                ),
            )
        }
    }
}
