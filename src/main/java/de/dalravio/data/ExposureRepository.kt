/*
 * Validates raw exposure input and writes it through the database's exposures DAO, either creating
 * a new LocalExposure or updating an existing one flagged MODIFIED_LOCALLY. Deletion does not
 * remove a row; it only marks it as pending delete. Callers see changes through the exposures
 * Flow. Every validation failure is thrown as IllegalArgumentException carrying a German
 * user-facing message.
 */
package de.dalravio.data

import de.dalravio.data.local.AppDatabase
import de.dalravio.data.local.LocalExposure
import de.dalravio.data.local.SyncStatus
import java.time.OffsetDateTime
import java.time.ZoneId
import kotlinx.coroutines.flow.Flow

class ExposureRepository(private val database: AppDatabase) {
    val exposures: Flow<List<LocalExposure>> = database.exposures().observeAll()

    suspend fun save(input: ExposureInput, existingId: String? = null): LocalExposure {
        val exposureType = input.exposureType.trim()
        val target = input.target.trim()
        require(
            input.durationHours in 0..24 &&
                    input.durationMinutes in 0..59
        ){ "Bitte gültige Stunden und Minuten eingeben." }
        // 24 hours is accepted only as exactly 24:00; 24 h 30 min passes the range check above but
        // would exceed one day.
        require(!(input.durationHours == 24 && input.durationMinutes != 0)) { "Die maximale Dauer beträgt 24 Stunden." }
        // Example: 1 h 30 min gives (60 + 30) * 60 = 5400 seconds.
        val durationSeconds = (input.durationHours * 60 + input.durationMinutes) * 60
        require(exposureType.isNotBlank()) { "Bitte eine Art der Exposition eingeben." }
        require(exposureType.length <= 120) { "Die Art darf höchstens 120 Zeichen lang sein." }
        require(target.isNotBlank()) { "Bitte ein Ziel eingeben." }
        require(target.length <= 500) { "Das Ziel darf höchstens 500 Zeichen lang sein." }
        // The upper bound is already guaranteed above, so in practice this rejects 0 h 0 min.
        require(durationSeconds in 60..86400) { "Die Dauer muss zwischen einer Minute und 24 Stunden liegen." }
        require(input.rating in 0..10) { "Die Bewertung muss zwischen 0 und 10 liegen." }
        val existing = existingId?.let { database.exposures().get(it) }
        // An id that matches no row is an error, not a silent insert.
        require(existingId == null || existing != null) { "Exposition wurde nicht gefunden." }
        // A missing or blank timestamp falls back to the current time in the system zone.
        val occurredAtTime =
            input.occurredAt?.trim()?.takeIf(String::isNotEmpty)?.let {
                // Text must be ISO-8601 with an offset; a parse failure is rethrown with a
                // user-facing message.
                runCatching { OffsetDateTime.parse(it) }
                    .getOrElse { throw IllegalArgumentException("Bitte prüfe Datum und Uhrzeit.") }
            } ?: OffsetDateTime.now(ZoneId.systemDefault())
        val occurredAt = occurredAtTime.toString()
        // Taken from the device's current zone rather than from occurredAt, so it can differ from
        // the stored offset.
        val timezone = ZoneId.systemDefault().id
        // Example: an offset of +02:00 is 7200 seconds, stored as 120.
        val offsetMinutes = occurredAtTime.offset.totalSeconds / 60
        // Calendar date in the timestamp's own offset, not UTC.
        val localDate = occurredAtTime.toLocalDate().toString()
        val saved =
            if (existing != null) {
                // copy keeps every field not listed here unchanged.
                existing.copy(
                    occurredAt = occurredAt,
                    timezoneId = timezone,
                    utcOffsetMinutes = offsetMinutes,
                    localDate = localDate,
                    exposureType = exposureType,
                    durationSeconds = durationSeconds,
                    target = target,
                    rating = input.rating,
                    syncStatus = SyncStatus.MODIFIED_LOCALLY
                )
            } else {
                LocalExposure(
                    occurredAt = occurredAt,
                    timezoneId = timezone,
                    utcOffsetMinutes = offsetMinutes,
                    localDate = localDate,
                    exposureType = exposureType,
                    durationSeconds = durationSeconds,
                    target = target,
                    rating = input.rating
                )
            }
        database.exposures().upsert(saved)
        return saved
    }

    suspend fun delete(id: String) {
        // A missing id throws instead of being ignored; the row is only marked, not removed.
        require(database.exposures().get(id) != null) { "Exposition wurde nicht gefunden." }
        database.exposures().markPendingDelete(id)
    }
}
