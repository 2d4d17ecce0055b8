/*
 * Stores events and their crash-detail rows through the database's events DAO and exposes all
 * events with details as a flow. oneTap creates an event from the current time with an empty
 * details row, and save rewrites an existing event and its eight detail lists. Both write the
 * event and its details in one transaction. save relies on validateEventInput for the input rules
 * and on cleanDetails for the detail lists. delete does not remove the row but marks it for
 * pending deletion.
 */
package de.dalravio.data

import androidx.room.withTransaction
import de.dalravio.data.local.AppDatabase
import de.dalravio.data.local.LocalCrashDetails
import de.dalravio.data.local.LocalEvent
import de.dalravio.data.local.LocalEventWithDetails
import de.dalravio.data.local.SyncStatus
import java.time.OffsetDateTime
import java.time.ZoneId
import kotlinx.coroutines.flow.Flow
import org.json.JSONArray

class EventRepository(private val database: AppDatabase) {
    /**
     * Taken directly from the DAO's observeAll query; no filtering or mapping happens here.
     */
    val events: Flow<List<LocalEventWithDetails>> = database.events().observeAll()

    suspend fun oneTap(eventType: String): LocalEvent {
        // Only the six names in EVENT_TYPES pass, for example "panic"; any other value throws
        // IllegalArgumentException before anything is written.
        require(eventType in EVENT_TYPES) { "Unbekannter Ereignistyp." }
        // The clock is read once so that startAt, the offset and localDate describe the same
        // instant; at +02:00 the offset is 7200 / 60 = 120 minutes.
        val now = OffsetDateTime.now(ZoneId.systemDefault())
        val event = LocalEvent(
            eventType = eventType,
            startAt = now.toString(),
            timezoneId = ZoneId.systemDefault().id,
            utcOffsetMinutes = now.offset.totalSeconds / 60,
            localDate = now.toLocalDate().toString(),
        )
        // The event and its empty details row are written together, so a failure in either upsert
        // leaves neither in the database.
        database.withTransaction {
            database.events().upsertEvent(event)
            database.events().upsertDetails(LocalCrashDetails(event.id))
        }
        return event
    }

    suspend fun save(existingId: String, input: EventInput): LocalEvent {
        // Validation runs before the lookup, so bad input fails even when the ID does not exist.
        val (start, end) = validateEventInput(input)
        val current = database.events().get(existingId)
        requireNotNull(current) { "Ereignis wurde nicht gefunden." }
        // The order of this list matters, because indices 0 to 7 are read back below to fill the
        // matching JSON columns.
        val details = listOf(
            input.functionalImpairments,
            input.symptoms,
            input.warningSigns,
            input.suspectedTriggers,
            input.helpfulActions,
            input.aggravatingFactors,
            input.missedActivities,
            input.residualEffects,
        ).map(::cleanDetails)
        // The stored time zone ID is kept, but the offset and localDate follow the edited
        // start, and any edit marks the event for sync.
        val event = current.copy(
            eventType = input.eventType,
            startAt = start.toString(),
            endAt = end?.toString(),
            timezoneId = current.timezoneId,
            utcOffsetMinutes = start.offset.totalSeconds / 60,
            localDate = start.toLocalDate().toString(),
            status = input.status,
            severity = input.severity,
            note = input.note?.trim()?.takeIf(String::isNotBlank),
            syncStatus = SyncStatus.MODIFIED_LOCALLY,
        )
        // Each cleaned list is stored as a JSON array string, for example ["dizzy","tired"], and
        // an empty list becomes "[]".
        val itemDetails = LocalCrashDetails(
            eventId = existingId,
            functionalImpairmentsJson = JSONArray(details[0]).toString(),
            symptomsJson = JSONArray(details[1]).toString(),
            warningSignsJson = JSONArray(details[2]).toString(),
            suspectedTriggersJson = JSONArray(details[3]).toString(),
            helpfulActionsJson = JSONArray(details[4]).toString(),
            aggravatingFactorsJson = JSONArray(details[5]).toString(),
            missedActivitiesJson = JSONArray(details[6]).toString(),
            residualEffectsJson = JSONArray(details[7]).toString(),
        )
        database.withTransaction {
            database.events().upsertEvent(event)
            database.events().upsertDetails(itemDetails)
        }
        return event
    }

    /**
     * The event must exist, or IllegalArgumentException is thrown; an existing event is only
     * flagged through markPendingDelete.
     */
    suspend fun delete(id: String) {
        val current = database.events().get(id)
        requireNotNull(current) { "Ereignis wurde nicht gefunden." }
        database.events().markPendingDelete(id)
    }

    private fun cleanDetails(values: List<String>): List<String> {
        // Entries are trimmed, blanks are dropped and duplicates keep their first occurrence, so
        // [" a", "a ", ""] becomes ["a"]. The limits below therefore count only entries that
        // survive this cleaning.
        val cleaned = values.map(String::trim).filter(String::isNotEmpty).distinct()
        require(cleaned.size <= 50) { "Pro Detailfeld sind höchstens 50 Einträge möglich." }
        require(cleaned.all { it.length <= 200 }) { "Einzelne Detailangaben dürfen höchstens 200 Zeichen lang sein." }
        return cleaned
    }
}
