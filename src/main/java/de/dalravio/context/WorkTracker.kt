/*
 * Tracks work time as context sessions: a running timer's start instant is persisted as
 * WorkTrackerState, and stopping it, adding manual time, editing or deleting an entry all go
 * through ContextSessions to save sessions and recompute daily aggregates. Call start before stop;
 * edits and deletes mark the old session pending delete and then reaggregate its date.
 */
package de.dalravio.context

import de.dalravio.data.local.AppDatabase
import de.dalravio.data.local.LocalContextSession
import de.dalravio.data.local.WorkTrackerState
import java.time.Instant

class WorkTracker(private val database: AppDatabase) {
    /**
     * Falls back to a freshly constructed state when none is stored.
     */
    suspend fun state(): WorkTrackerState = database.context().workState() ?: WorkTrackerState()

    suspend fun start(now: Instant = Instant.now()): WorkTrackerState {
        // Stored as ISO-8601 text, which stop reads back with Instant.parse; a second start
        // overwrites any running one.
        val state = WorkTrackerState(activeStartAt = now.toString())
        database.context().saveWorkState(state)
        return state
    }

    suspend fun stop(now: Instant = Instant.now()): List<LocalContextSession> {
        // With no active start there is nothing to stop, so an empty list is returned and nothing
        // is saved.
        val startText = state().activeStartAt ?: return emptyList()
        val sessions = ContextSessions.split("work", "work", Instant.parse(startText), now, "timer", 1.0)
        ContextSessions.saveAndAggregate(database, sessions)
        // Runs only after saving succeeds, so an exception from saveAndAggregate leaves the timer
        // running.
        database.context().saveWorkState(WorkTrackerState())
        return sessions
    }

    suspend fun addManual(durationSeconds: Int, end: Instant = Instant.now()): List<LocalContextSession> {
        // Accepts 60 through 86,400 seconds; 59 or 86,401 throws IllegalArgumentException.
        require(durationSeconds in 60..<86_401) {
            "Die Arbeitszeit muss zwischen einer Minute und 24 Stunden liegen."
        }
        // For example, 5400 seconds ending at 18:00 starts at 16:30.
        val start = end.minusSeconds(durationSeconds.toLong())
        val sessions = ContextSessions.split("work", "work", start, end, "manual", 1.0)
        ContextSessions.saveAndAggregate(database, sessions)
        return sessions
    }

    // Replaces the entry with a new one of the given duration that ends at the same time.
    suspend fun update(sessionId: String, durationSeconds: Int): List<LocalContextSession> {
        require(durationSeconds in 60..<86_401) {
            "Die Arbeitszeit muss zwischen einer Minute und 24 Stunden liegen."
        }
        val existing = database.context().session(sessionId)
            ?: throw IllegalArgumentException("Arbeitszeiteintrag wurde nicht gefunden.")
        require(existing.streamType == "work") { "Nur Arbeitszeiteinträge können bearbeitet werden." }
        database.context().markSessionPendingDelete(existing.id)
        val end = Instant.parse(existing.endAt)
        val start = end.minusSeconds(durationSeconds.toLong())
        val sessions = ContextSessions.split("work", "work", start, end, "manual", 1.0)
        ContextSessions.saveAndAggregate(database, sessions)
        // Recomputes the replaced entry's date, which may differ from the dates the new sessions
        // cover.
        ContextSessions.reaggregate(database, setOf(existing.localDate))
        return sessions
    }

    suspend fun delete(sessionId: String) {
        val existing = database.context().session(sessionId)
            ?: throw IllegalArgumentException("Arbeitszeiteintrag wurde nicht gefunden.")
        require(existing.streamType == "work") { "Nur Arbeitszeiteinträge können gelöscht werden." }
        database.context().markSessionPendingDelete(existing.id)
        ContextSessions.reaggregate(database, setOf(existing.localDate))
    }
}
