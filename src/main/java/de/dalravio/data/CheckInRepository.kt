/*
 * Turns check-in input into LocalCheckIn rows and records each create, edit or delete as a queued
 * sync operation. save builds a new entry from the current clock, update copies a stored entry
 * with new content and a higher revision, and delete only marks an entry for deletion. save and
 * update first pass input through validate, and all three write through store, which puts the row
 * and its queue entry in one Room transaction so neither is kept without the other. A subjective
 * sleep score is accepted only when no other check-in exists for the same local date.
 */
package de.dalravio.data

import androidx.room.withTransaction
import de.dalravio.data.local.AppDatabase
import de.dalravio.data.local.LocalCheckIn
import de.dalravio.data.local.SyncOperation
import de.dalravio.data.local.SyncStatus
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.flow.Flow

/**
 * Stores check-ins and matching sync operations in one transaction.
 */
class CheckInRepository(private val database: AppDatabase) {
    /** Live local check-ins. */
    val checkIns: Flow<List<LocalCheckIn>> = database.checkIns().observeAll()

    /** Validates and stores a new check-in for the current local date. */
    suspend fun save(input: CheckInInput): LocalCheckIn {
        // validate returns a normalized copy (trimmed note, trimmed and deduplicated tags), and
        // only that copy is used below.
        val validInput = validate(input)
        val now = OffsetDateTime.now()
        // Taken from the same instant as occurredAt, so the stored date and timestamp always
        // agree.
        val localDate = now.toLocalDate().toString()
        // The per-day check runs only when a sleep score is given, so entries without one can be
        // saved any number of times a day.
        if (validInput.subjectiveSleepScore != null) {
            require(database.checkIns().countForDate(localDate) == 0) {
                "Der subjektive Schlafscore ist nur beim ersten Check-in des Tages möglich."
            }
        }
        // The id is a fresh random UUID, so each save adds a new row; the offset is kept in whole
        // minutes, e.g. +02:00 gives 7200 / 60 = 120.
        val checkIn = LocalCheckIn(
            id = UUID.randomUUID().toString(),
            occurredAt = now.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
            timezoneId = ZoneId.systemDefault().id,
            utcOffsetMinutes = now.offset.totalSeconds / 60,
            localDate = localDate,
            energy = validInput.energy,
            mentalExhaustion = validInput.mentalExhaustion,
            stress = validInput.stress,
            sensoryLoad = validInput.sensoryLoad,
            socialCapacity = validInput.socialCapacity,
            subjectiveSleepScore = validInput.subjectiveSleepScore,
            physicalExhaustion = validInput.physicalExhaustion,
            mood = validInput.mood,
            anxiety = validInput.anxiety,
            innerTension = validInput.innerTension,
            concentration = validInput.concentration,
            functioning = validInput.functioning,
            note = validInput.note,
            tagsJson = tagsToJson(validInput.tags),
            templateCode = validInput.templateCode,
            scaleRevision = validInput.scaleRevision
        )
        // New entries are queued with the same "upsert" operation that update uses.
        store(checkIn, "upsert")
        return checkIn
    }

    /**
     * Overwrites an existing local check-in and enqueues an update operation.
     *
     * The identity, captured instant and server revision are kept from the stored entry,
     * which is loaded inside the repository.
     *
     * @throws IllegalArgumentException on invalid content or a missing identifier.
     */
    suspend fun update(id: String, input: CheckInInput): LocalCheckIn {
        val dao = database.checkIns()
        // An unknown id fails with IllegalArgumentException before validation, so nothing is
        // written.
        val existing = requireNotNull(dao.get(id)) { "Check-in wurde nicht gefunden." }
        val validInput = validate(input)
        if (validInput.subjectiveSleepScore != null) {
            // The entry itself is excluded from the count, so the only check-in of a day can keep
            // or gain its sleep score when edited; the stored localDate is used, not today's date.
            require(dao.countOthersForDate(existing.localDate, id) == 0) {
                "Der subjektive Schlafscore ist nur beim ersten Check-in des Tages möglich."
            }
        }
        // copy keeps id, occurredAt, timezoneId, utcOffsetMinutes, localDate and serverRevision
        // from the stored entry; the revision rises by one, e.g. 3 becomes 4, and any earlier sync
        // error is cleared.
        val updated = existing.copy(
            energy = validInput.energy,
            mentalExhaustion = validInput.mentalExhaustion,
            stress = validInput.stress,
            sensoryLoad = validInput.sensoryLoad,
            socialCapacity = validInput.socialCapacity,
            subjectiveSleepScore = validInput.subjectiveSleepScore,
            physicalExhaustion = validInput.physicalExhaustion,
            mood = validInput.mood,
            anxiety = validInput.anxiety,
            innerTension = validInput.innerTension,
            concentration = validInput.concentration,
            functioning = validInput.functioning,
            note = validInput.note,
            tagsJson = tagsToJson(validInput.tags),
            templateCode = validInput.templateCode,
            scaleRevision = validInput.scaleRevision,
            schemaVersion = "2.0",
            clientRevision = existing.clientRevision + 1,
            updatedAtClient = Instant.now().toString(),
            // Entries never acknowledged by the server stay pending upload;
            // entries with a server revision are marked as locally modified.
            syncStatus = if (existing.serverRevision == null) {
                SyncStatus.PENDING_UPLOAD
            } else {
                SyncStatus.MODIFIED_LOCALLY
            },
            syncError = null
        )
        store(updated, "upsert")
        return updated
    }

    /**
     * Marks an existing local check-in for server deletion.
     */
    suspend fun delete(id: String) {
        val dao = database.checkIns()
        val existing = requireNotNull(dao.get(id)) { "Check-in wurde nicht gefunden." }
        // Content is left as it is; the row stays in the local table, marked PENDING_DELETE, and a
        // "delete" operation is queued.
        val deleted = existing.copy(
            clientRevision = existing.clientRevision + 1,
            updatedAtClient = Instant.now().toString(),
            syncStatus = SyncStatus.PENDING_DELETE,
            syncError = null
        )
        store(deleted, "delete")
    }

    private suspend fun store(value: LocalCheckIn, operation: String) {
        // If enqueue throws, the transaction rolls back the upsert as well.
        database.withTransaction {
            database.checkIns().upsert(value)
            // The sync operation refers to the check-in by its id.
            database.sync().enqueue(
                SyncOperation(
                    entityType = "check_in",
                    entityId = value.id,
                    operation = operation
                )
            )
        }
    }

    private fun validate(input: CheckInInput): CheckInInput {
        // The five core scales are non-null and must each lie in 0 to 10 inclusive.
        require(input.energy in 0..10 && input.mentalExhaustion in 0..10 && input.stress in 0..10 && input.sensoryLoad in 0..10 && input.socialCapacity in 0..10) { "Skalenwerte müssen zwischen 0 und 10 liegen." }
        // listOfNotNull skips absent optional scales, so null is allowed, but any given value must
        // be in 0 to 10.
        listOfNotNull(
            input.subjectiveSleepScore,
            input.physicalExhaustion,
            input.mood,
            input.anxiety,
            input.innerTension,
            input.concentration,
            input.functioning
        ).forEach { value -> require(value in 0..10) { "Skalenwerte müssen zwischen 0 und 10 liegen." } }
        // The code must equal the code of one of the CheckInTemplate entries.
        require(input.templateCode in CheckInTemplate.entries.map { template -> template.code }) { "Unbekannte Check-in-Vorlage." }
        require(input.scaleRevision >= 1) { "Die Skalenangabe ist ungültig." }
        // A blank note becomes null, e.g. "  " gives null and " ok " gives "ok".
        val trimmedNote = input.note?.trim()?.takeIf { text -> text.isNotBlank() }
        // The 10000-character limit applies after trimming; a missing note counts as length 0.
        require((trimmedNote?.length ?: 0) <= 10000) { "Die Notiz ist zu lang." }
        // Tags are checked after trimming, so " a " passes as "a" and "   " fails as blank.
        val trimmedTags = input.tags.map { tag -> tag.trim() }
        trimmedTags.forEach { tag ->
            require(tag.isNotBlank()) { "Tags dürfen nicht leer sein." }
            require(tag.length <= 64) { "Tags dürfen höchstens 64 Zeichen lang sein." }
        }
        // The first spelling of a tag is kept, e.g. ["Work", "work"] gives ["Work"]; the limit of
        // 20 counts tags after this step, so 25 tags with 5 case duplicates pass.
        val uniqueTags = trimmedTags
            .distinctBy { tag -> tag.lowercase(Locale.ROOT) }
        require(uniqueTags.size <= 20) { "Höchstens 20 Tags sind möglich." }
        return input.copy(note = trimmedNote, tags = uniqueTags)
    }
}
