/*
 * Reads Android usage events for a time window, turns foreground transitions into per-app sessions
 * split at local midnight, stores them, and then rebuilds daily aggregates and nightly rest
 * windows from the stored sessions. collect() drives the run: it checks the app-op permission,
 * picks the window from the persisted collector state, and calls querySessions (which uses
 * splitAtLocalMidnight). It then calls aggregateDaily and deriveRestWindows on sessions read back
 * from the DAO and saves the new state. The collector state row carries lastCollectedAt,
 * initialBackfillAt and coverageStartAt from one run to the next. Top-level helpers measure
 * interval overlaps and merged interval lengths.
 */
package de.dalravio.usage

import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import de.dalravio.data.local.AppDatabase
import de.dalravio.data.local.LocalRestWindow
import de.dalravio.data.local.LocalUsageDaily
import de.dalravio.data.local.LocalUsageSession
import de.dalravio.data.local.UsageCollectorState
import de.dalravio.diagnostics.DiagnosticLogger
import java.security.MessageDigest
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps no mutable fields of its own, so everything that must survive between runs goes through
 * the collector state in the database.
 */
class UsageCollector(
    private val context: Context,
    private val database: AppDatabase,
    private val diagnostics: DiagnosticLogger,
) {
    private val usageManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager

    /**
     * Checks the usage-stats app op for this app's own uid and package, and returns true only for
     * MODE_ALLOWED; every other mode counts as not granted.
     */
    fun hasPermission(): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // From API 29 on, the op is checked with unsafeCheckOpNoThrow, and older levels fall back
        // to the deprecated checkOpNoThrow.
        val mode = if (Build.VERSION.SDK_INT >= 29) {
            appOps.unsafeCheckOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(),
                context.packageName,
            )
        } else {
            @Suppress("DEPRECATION")
            appOps.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(),
                context.packageName,
            )
        }
        return mode == AppOpsManager.MODE_ALLOWED
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the screen start from a non-Activity context, and nothing
     * happens when no activity can handle the intent.
     */
    fun openPermissionSettings() {
        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Returns false without querying when access is missing, after storing the denied state; on
     * any failure it stores the error message and rethrows.
     */
    suspend fun collect(): UsageCollectionResult {
        val dao = database.usage()
        // When no state row exists yet, a default-constructed state is used in its place.
        val existingState = dao.collectorState() ?: UsageCollectorState()
        if (!hasPermission()) {
            diagnostics.warning("usage", "permission_missing")
            dao.saveCollectorState(
                existingState.copy(
                    permissionState = "denied",
                    lastError = "Nutzungszugriff ist nicht freigegeben.",
                ),
            )
            return UsageCollectionResult(false)
        }

        // Truncation to whole seconds keeps the stored ISO strings free of fractions, and this
        // same instant later becomes lastCollectedAt.
        val end = Instant.now().truncatedTo(ChronoUnit.SECONDS)
        val isInitialBackfill = existingState.initialBackfillAt == null
        // A lastCollectedAt that cannot be parsed is treated as absent.
        val lastCollected = existingState.lastCollectedAt?.let { runCatching { Instant.parse(it) }.getOrNull() }
        // The first run reaches back 30 days; a later run without a usable lastCollectedAt falls
        // back to two days.
        var start = if (isInitialBackfill) {
            end.minus(INITIAL_BACKFILL_DAYS, ChronoUnit.DAYS)
        } else {
            end.minus(2, ChronoUnit.DAYS)
        }
        // Example: if the last run ended at 10:00 and now is 14:00, start becomes 09:55; if the
        // last run was five days ago, start is clamped to now minus 72 hours.
        if (!isInitialBackfill) {
            // Resume shortly before the last run, but look back no further than 72 hours.
            start = lastCollected
                ?.let { previous -> previous.minus(5, ChronoUnit.MINUTES).coerceAtLeast(end.minus(72, ChronoUnit.HOURS)) }
                ?: start
        }

        diagnostics.info(
            "usage",
            "collection_started",
            attributes = mapOf(
                "initial_backfill" to isInitialBackfill,
                "window_hours" to Duration.between(start, end).toHours(),
            ),
        )

        try {
            val sessions = querySessions(start, end)
            if (sessions.isNotEmpty()) {
                dao.upsertSessions(sessions)
            }

            // Daily rows are rebuilt only for dates that received sessions in this run.
            val affectedDates = sessions.map { it.localDate }.distinct()
            // Each rest window search begins at 18:00 on the day before its target, so it reads the
            // stored sessions of every date from the window start's on; the touched dates lie among
            // them.
            val zone = ZoneId.systemDefault()
            // Lists every local date from the window start through the window end inclusive, e.g.
            // start Mar 1 22:00 and end Mar 3 14:00 gives Mar 1, Mar 2 and Mar 3.
            val searchDates = generateSequence(start.atZone(zone).toLocalDate()) { it.plusDays(1) }
                .takeWhile { !it.isAfter(end.atZone(zone).toLocalDate()) }
                .map(LocalDate::toString).toList()
            // Reading back from the store means aggregates also include sessions saved by earlier
            // runs, not just the ones queried now.
            val storedSessions = dao.sessionsForDates(searchDates)
            val allAffectedSessions = storedSessions.filter { it.localDate in affectedDates }
            // While this run resumes where the last one ended, the hours that earlier runs
            // collected since coverageStartAt count as observed too.
            val resumed = lastCollected?.isAfter(start) == true
            val observedFrom = existingState.coverageStartAt?.takeIf { resumed }?.let(Instant::parse) ?: start
            val daily = aggregateDaily(allAffectedSessions, observedFrom, end)
            val windows = deriveRestWindows(storedSessions, start, end)
            if (daily.isNotEmpty()) dao.upsertDaily(daily)
            if (windows.isNotEmpty()) dao.upsertRestWindows(windows)

            // State advances only after all upserts succeed; initialBackfillAt and coverageStartAt
            // are written once and then kept.
            dao.saveCollectorState(
                existingState.copy(
                    lastCollectedAt = end.toString(),
                    permissionState = "granted",
                    lastError = null,
                    initialBackfillAt = existingState.initialBackfillAt ?: end.toString(),
                    coverageStartAt = existingState.coverageStartAt ?: start.toString(),
                ),
            )
            diagnostics.info(
                "usage",
                "collection_completed",
                attributes = mapOf(
                    "sessions" to sessions.size,
                    "daily" to daily.size,
                    "rest_windows" to windows.size,
                    "initial_backfill" to isInitialBackfill,
                ),
            )
            return UsageCollectionResult(true, sessions.size, daily.size, windows.size)
        } catch (throwable: Throwable) {
            diagnostics.error(
                "usage",
                "collection_failed",
                throwable.message,
                mapOf("error_type" to (throwable::class.simpleName ?: "Exception")),
            )
            dao.saveCollectorState(
                existingState.copy(
                    permissionState = "granted",
                    lastError = throwable.message ?: "Nutzungsdaten konnten nicht gelesen werden.",
                ),
            )
            throw throwable
        }
    }

    /**
     * Walks events in time order and keeps at most one open foreground candidate, described by
     * foregroundPackage, foregroundStart and activeFlags.
     */
    private fun querySessions(start: Instant, end: Instant): List<LocalUsageSession> {
        val events = usageManager.queryEvents(start.toEpochMilli(), end.toEpochMilli())
        val raw = mutableListOf<CandidateSession>()
        var foregroundPackage: String? = null
        var foregroundStart: Instant? = null
        val activeFlags = mutableSetOf<String>()

        // Does nothing while no candidate is open. Example: an app opened at 01:00 and closed by a
        // screen-off event at 08:30 runs 7.5 hours, so its end becomes 07:00 with the flags
        // duration_capped and screen_non_interactive.
        fun closeActive(endAt: Instant, reason: String? = null) {
            val packageName = foregroundPackage ?: return
            val sessionStart = foregroundStart ?: return
            // An end earlier than the start is clamped to the start, which yields a zero-length
            // candidate that the 10-second minimum then drops.
            var sessionEnd = if (endAt.isAfter(sessionStart)) endAt else sessionStart
            // Sessions are capped at six hours.
            if (Duration.between(sessionStart, sessionEnd).seconds > MAXIMUM_SESSION_SECONDS) {
                activeFlags += "duration_capped"
                sessionEnd = sessionStart.plusSeconds(MAXIMUM_SESSION_SECONDS)
            }
            if (reason != null) activeFlags += reason
            // Candidates shorter than 10 seconds are discarded, but the open state is still reset
            // below.
            if (Duration.between(sessionStart, sessionEnd).seconds >= MINIMUM_SESSION_SECONDS) {
                raw += CandidateSession(
                    packageIdentifier = packageName,
                    start = sessionStart,
                    end = sessionEnd,
                    confidence = if ("open_ended" in activeFlags) 0.55 else 0.9,
                    flags = activeFlags.toSet(),
                )
            }
            foregroundPackage = null
            foregroundStart = null
            activeFlags.clear()
        }

        if (events != null) {
            val event = UsageEvents.Event()
            while (events.hasNextEvent()) {
                events.getNextEvent(event)
                val eventTime = Instant.ofEpochMilli(event.timeStamp)
                when (event.eventType) {
                    // A resume of the package that is already in the foreground is ignored, so
                    // several activity resumes within one app extend a single session.
                    UsageEvents.Event.ACTIVITY_RESUMED, UsageEvents.Event.MOVE_TO_FOREGROUND -> {
                        val packageIdentifier = event.packageName.orEmpty()
                        // A blank or excluded package ends the current session without opening a
                        // new one.
                        if (packageIdentifier.isBlank() || packageIdentifier.isExcludedPackage()) {
                            closeActive(eventTime, "excluded_transition")
                        } else if (foregroundPackage != packageIdentifier) {
                            closeActive(eventTime, "foreground_replaced")
                            foregroundPackage = packageIdentifier
                            foregroundStart = eventTime
                        }
                    }
                    UsageEvents.Event.ACTIVITY_PAUSED, UsageEvents.Event.ACTIVITY_STOPPED -> {
                        // Pause or stop events from any package other than the current one are
                        // ignored.
                        if (event.packageName == foregroundPackage) closeActive(eventTime)
                    }
                    UsageEvents.Event.SCREEN_NON_INTERACTIVE -> closeActive(eventTime, "screen_non_interactive")
                    UsageEvents.Event.KEYGUARD_SHOWN -> closeActive(eventTime, "keyguard_shown")
                    UsageEvents.Event.DEVICE_SHUTDOWN -> closeActive(eventTime, "device_shutdown")
                    // After a reboot any still open session is discarded.
                    UsageEvents.Event.DEVICE_STARTUP -> {
                        foregroundPackage = null
                        foregroundStart = null
                        activeFlags.clear()
                    }
                }
            }
        }
        // A session still running at the window end is closed at that end and flagged open_ended.
        closeActive(end, "open_ended")

        // Parts with the same package and part start share a fingerprint, so duplicates collapse
        // here, and the same session seen again in a later run gets the same id.
        return raw
            .flatMap { splitAtLocalMidnight(it) }
            .distinctBy { it.sourceFingerprint }
            .sortedBy { it.startAt }
    }

    /**
     * Example: 23:50 to 00:20 becomes a 600-second part and a 1200-second part, each flagged
     * split_at_local_midnight; for 23:59:55 to 00:05 the 5-second first part is dropped.
     */
    private fun splitAtLocalMidnight(value: CandidateSession): List<LocalUsageSession> {
        val zone = ZoneId.systemDefault()
        val parts = mutableListOf<LocalUsageSession>()
        var cursor = value.start
        while (cursor.isBefore(value.end)) {
            val localStart = cursor.atZone(zone)
            val nextMidnight = localStart.toLocalDate().plusDays(1).atStartOfDay(zone).toInstant()
            val partEnd = minInstant(value.end, nextMidnight)
            val duration = Duration.between(cursor, partEnd).seconds
            if (duration >= MINIMUM_SESSION_SECONDS) {
                // The UTC offset in effect at the part start, in minutes.
                val offset = localStart.offset.totalSeconds / 60
                val fingerprintSeed = listOf(value.packageIdentifier, cursor.toString(), "usage-v2").joinToString("|")
                val fingerprint = sha256(fingerprintSeed)
                val flags = value.flags + if (cursor == value.start && partEnd == value.end) emptySet() else setOf("split_at_local_midnight")
                parts += LocalUsageSession(
                    id = UUID.nameUUIDFromBytes(fingerprint.toByteArray()).toString(),
                    packageIdentifier = value.packageIdentifier,
                    startAt = cursor.toString(),
                    endAt = partEnd.toString(),
                    timezoneId = zone.id,
                    utcOffsetMinutes = offset,
                    localDate = localStart.toLocalDate().toString(),
                    durationSeconds = duration.toInt(),
                    confidenceScore = value.confidence,
                    flagsJson = JSONArray(flags.sorted()).toString(),
                    algorithmVersion = "usage-v2",
                    sourceFingerprint = "sha256:$fingerprint",
                )
            }
            cursor = partEnd
        }
        return parts
    }

    /**
     * Builds one row per local date found in the sessions. Coverage is the share of that day
     * falling inside coverageStart to coverageEnd.
     */
    private fun aggregateDaily(
        sessions: List<LocalUsageSession>,
        coverageStart: Instant,
        coverageEnd: Instant,
    ): List<LocalUsageDaily> {
        val zone = ZoneId.systemDefault()
        return sessions.groupBy { LocalDate.parse(it.localDate) }.map { (date, values) ->
            val sorted = values.sortedBy { it.startAt }
            // The median takes the upper middle for even counts, e.g. [60, 120, 300, 900] gives
            // index 2, which is 300.
            val durations = sorted.map { it.durationSeconds }.sorted()
            val dayStart = date.atStartOfDay(zone).toInstant()
            val dayEnd = date.plusDays(1).atStartOfDay(zone).toInstant()
            val coverage = overlapSeconds(dayStart, dayEnd, coverageStart, coverageEnd)
            val daySeconds = Duration.between(dayStart, dayEnd).seconds
            // Each hour counts merged seconds, so overlapping sessions are not counted twice, and
            // each value is capped at 3600.
            val hourly = IntArray(24) { hour ->
                val hourStart = date.atTime(hour, 0).atZone(zone).toInstant()
                val hourEnd = date.atTime(hour, 0).plusHours(1).atZone(zone).toInstant()
                mergedIntervalSeconds(sorted, hourStart, hourEnd).toInt().coerceAtMost(3_600)
            }
            // Night means hours 0 to 5 and 22 to 23.
            val night = hourly.withIndex().sumOf { (hour, seconds) -> if (hour in 6..21) 0 else seconds }
            LocalUsageDaily(
                localDate = date.toString(),
                activeSeconds = minOf(
                    daySeconds.toInt(),
                    mergedIntervalSeconds(sorted, dayStart, dayEnd).toInt(),
                ),
                sessionCount = sorted.size,
                appCount = sorted.map { it.packageIdentifier }.distinct().size,
                switchCount = sorted.zipWithNext().count { (left, right) -> left.packageIdentifier != right.packageIdentifier },
                medianSessionSeconds = durations.getOrElse(durations.size / 2) { 0 },
                maxSessionSeconds = durations.maxOrNull() ?: 0,
                nightActiveSeconds = minOf(86_400, night),
                firstMeaningfulUseAt = sorted.firstOrNull()?.startAt,
                lastMeaningfulUseAt = sorted.lastOrNull()?.endAt,
                hourlyActiveSecondsJson = JSONObject().apply {
                    IntRange(0, 23).forEach { hour -> if (hourly[hour] > 0) put(hour.toString(), hourly[hour]) }
                }.toString(),
                coverageScore = if (daySeconds > 0) (coverage / daySeconds.toDouble()).coerceIn(0.0, 1.0) else 0.0,
                algorithmVersion = "usage-v2",
                computedAt = Instant.now().toString(),
            )
        }.sortedBy { it.localDate }
    }

    /**
     * For each target date, from the day after the window start's date through the end's date,
     * finds the longest stretch without sessions between 18:00 the day before and 12:00 on the
     * target.
     */
    private fun deriveRestWindows(
        allSessions: List<LocalUsageSession>,
        coverageStart: Instant,
        coverageEnd: Instant,
    ): List<LocalRestWindow> {
        val zone = ZoneId.systemDefault()
        val firstTarget = coverageStart.atZone(zone).toLocalDate().plusDays(1)
        val lastTarget = coverageEnd.atZone(zone).toLocalDate()
        if (firstTarget.isAfter(lastTarget)) return emptyList()
        return generateSequence(firstTarget) { current -> current.plusDays(1).takeIf { !it.isAfter(lastTarget) } }
            .mapNotNull { target ->
                // Search window runs from 18:00 on the previous day to 12:00 on the target day.
                val searchStart = target.minusDays(1).atTime(18, 0).atZone(zone).toInstant()
                val searchEnd = target.atTime(12, 0).atZone(zone).toInstant()
                // A target is skipped when its noon lies after the window end; e.g. a run at 09:00
                // produces nothing for today.
                if (searchEnd.isAfter(coverageEnd)) return@mapNotNull null
                val relevant = allSessions
                    .filter { session ->
                        val start = Instant.parse(session.startAt)
                        val end = Instant.parse(session.endAt)
                        end.isAfter(searchStart) && start.isBefore(searchEnd)
                    }
                    .sortedBy { it.startAt }
                val gaps = mutableListOf<Pair<Instant, Instant>>()
                var cursor = searchStart
                // Sessions are sorted by start, and a gap is recorded only when a session begins
                // after the furthest end seen so far; overlapping sessions just push the cursor
                // forward.
                for (session in relevant) {
                    val start = maxInstant(searchStart, Instant.parse(session.startAt))
                    val end = minInstant(searchEnd, Instant.parse(session.endAt))
                    if (start.isAfter(cursor)) gaps += cursor to start
                    if (end.isAfter(cursor)) cursor = end
                }
                if (cursor.isBefore(searchEnd)) gaps += cursor to searchEnd
                val best = gaps.maxByOrNull { Duration.between(it.first, it.second).seconds } ?: return@mapNotNull null
                val minutes = Duration.between(best.first, best.second).toMinutes()
                // Gaps under three hours yield no rest window.
                if (minutes < 180L) return@mapNotNull null
                val boundaryStart = best.first == searchStart
                val boundaryEnd = best.second == searchEnd
                val coverageSeconds = overlapSeconds(searchStart, searchEnd, coverageStart, coverageEnd)
                val coverage = (coverageSeconds / Duration.between(searchStart, searchEnd).seconds.toDouble()).coerceIn(0.0, 1.0)
                // A gap touching neither edge of the search range gets 0.82, one edge 0.58, and
                // both edges 0.38 (no session in range). This is scaled by coverage, e.g. 0.82 ×
                // 0.5 = 0.41, which is rated low.
                val base = when {
                    boundaryStart && boundaryEnd -> 0.38
                    boundaryStart || boundaryEnd -> 0.58
                    else -> 0.82
                }
                val confidence = (base * coverage).coerceIn(0.0, 1.0)
                val flags = mutableSetOf("digital_rest_is_not_sleep")
                if (boundaryStart || boundaryEnd) flags += "search_boundary"
                if (coverage < 0.9) flags += "partial_coverage"
                LocalRestWindow(
                    restWindowDate = target.toString(),
                    startAt = best.first.toString(),
                    endAt = best.second.toString(),
                    durationMinutes = minutes.toInt(),
                    lastMeaningfulUseAt = if (boundaryStart) null else best.first.toString(),
                    firstMeaningfulUseAt = if (boundaryEnd) null else best.second.toString(),
                    interruptionsCount = 0,
                    nightUseMinutes = relevant.sumOf { session ->
                        val hour = Instant.parse(session.startAt).atZone(zone).hour
                        if (hour >= 22 || hour < 6) session.durationSeconds / 60 else 0
                    },
                    confidenceScore = confidence,
                    confidenceLevel = confidenceLevel(confidence),
                    flagsJson = JSONArray(flags.sorted()).toString(),
                    algorithmVersion = "rest-v1",
                    sourceCoverageStart = coverageStart.toString(),
                    sourceCoverageEnd = coverageEnd.toString(),
                    computedAt = Instant.now().toString(),
                )
            }.toList()
    }

    /**
     * This app itself and the listed system UI and launcher packages never open a session;
     * resuming them ends the current one.
     */
    private fun String.isExcludedPackage(): Boolean =
        this == context.packageName ||
            this in setOf(
                "com.android.systemui",
                "com.google.android.apps.nexuslauncher",
                "com.sec.android.app.launcher",
                "com.miui.home",
            )
}

/**
 * A session before the midnight split; confidence and flags carry over to every part.
 */
private data class CandidateSession(
    val packageIdentifier: String,
    val start: Instant,
    val end: Instant,
    val confidence: Double,
    val flags: Set<String>,
)

/**
 * Six hours, or 21,600 seconds.
 */
private const val MAXIMUM_SESSION_SECONDS = 6 * 60 * 60L

/**
 * Applied both before and after the midnight split.
 */
private const val MINIMUM_SESSION_SECONDS = 10L

private const val INITIAL_BACKFILL_DAYS = 30L

private const val USAGE_ALGORITHM = "usage-v2"

private const val REST_ALGORITHM = "rest-v1"

/**
 * Length in seconds of the intersection of two ranges, or 0 when they are disjoint or only touch;
 * e.g. 08:00–12:00 and 10:00–14:00 gives 7200.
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
 * Clips each session to the range, sorts the pieces by start, and merges pieces that overlap or
 * touch. Example: 10:00–10:30, 10:20–11:00 and 11:30–11:40 inside 10:00–12:00 give 3600 + 600 =
 * 4200.
 */
internal fun mergedIntervalSeconds(
    sessions: List<LocalUsageSession>,
    rangeStart: Instant,
    rangeEnd: Instant
): Long {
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

/**
 * Used to keep the resume point no earlier than 72 hours before the window end.
 */
private fun Instant.coerceAtLeast(minimum: Instant): Instant {
    return if (isBefore(minimum)) minimum else this
}

/**
 * Thresholds are 0.75 for high and 0.5 for medium, both inclusive.
 */
internal fun confidenceLevel(value: Double): String {
    return when {
        value >= 0.75 -> "high"

        value >= 0.5 -> "medium"

        else -> "low"
    }
}

/**
 * Returns the lowercase hex SHA-256 of the UTF-8 bytes, which is 64 characters long.
 */
private fun sha256(value: String): String {
    val digest = MessageDigest.getInstance("SHA-256")

    return digest
        .digest(value.toByteArray())
        .joinToString("") { byte ->
            "%02x".format(byte)
        }
}

/**
 * On equal instants the first argument is returned, and maxInstant below does the same.
 */
private fun minInstant(first: Instant, second: Instant): Instant {
    return if (first <= second) first else second
}

private fun maxInstant(first: Instant, second: Instant): Instant {
    return if (first >= second) first else second
}
