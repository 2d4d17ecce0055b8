/*
 * Names the CheckInInput fields that have defaults and may be left out.
 */
package de.dalravio.data

enum class CheckInOptionalField {
    PHYSICAL_EXHAUSTION,
    MOOD,
    ANXIETY,
    INNER_TENSION,
    CONCENTRATION,
    FUNCTIONING,
    NOTE,
    TAGS
}
