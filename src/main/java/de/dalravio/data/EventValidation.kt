/*
 * Defines the allowed event types and episode statuses and checks an EventInput against them. The
 * result is the parsed start with an optional end. Every failed check throws
 * IllegalArgumentException with a German message for the user.
 */
package de.dalravio.data

import java.time.OffsetDateTime

val EVENT_TYPES = setOf("overload", "sensory_overload", "panic", "shutdown", "meltdown", "crash")

val EPISODE_STATUSES = setOf("suspected", "active", "recovering", "resolved", "discarded")

fun validateEventInput(input: EventInput): Pair<OffsetDateTime, OffsetDateTime?> {
    require(input.eventType in EVENT_TYPES) { "Unbekannter Ereignistyp." }
    require(input.status in EPISODE_STATUSES) { "Unbekannter Episodenstatus." }
    require(input.severity in 0..5) { "Der Schweregrad muss zwischen 0 und 5 liegen." }

    val start = parseDateTime(input.startAt, "Beginn")
    // A null or blank end means no end rather than a parse error.
    val end = input.endAt?.takeIf(String::isNotBlank)?.let { parseDateTime(it, "Ende") }
    // An end equal to the start is accepted.
    require(end == null || !end.isBefore(start)) { "Das Ende darf nicht vor dem Beginn liegen." }
    // Only "resolved" requires an end; every other status may leave it open.
    require(input.status != "resolved" || end != null) {
        "Eine abgeschlossene Episode benötigt ein Ende."
    }
    return start to end
}

private fun parseDateTime(value: String, label: String): OffsetDateTime {
    try {
        return OffsetDateTime.parse(value.trim())
    } catch (_: Throwable) {
        throw IllegalArgumentException("Bitte prüfe Datum und Uhrzeit für $label.")
    }
}
