/*
 * Holds the fixed check-in templates, each with a stable string code, a display label and the set
 * of optional fields it reveals. shows answers whether one field is visible, and fromCode turns a
 * stored code back into a template.
 */
package de.dalravio.data

/**
 * Wählbare Eingabe-Vorlagen. Eine Vorlage bestimmt, welche der optionalen Felder
 * sichtbar sind.
 */
enum class CheckInTemplate(
    val code: String,
    val label: String,
    val optionalFields: Set<CheckInOptionalField>,
) {
    /**
     * Has an empty field set, so shows returns false for every field.
     */
    MINIMAL(
        code = "minimal",
        label = "Minimal",
        optionalFields = emptySet(),
    ),
    MORNING(
        code = "morning",
        label = "Morgen",
        optionalFields = setOf(
            CheckInOptionalField.PHYSICAL_EXHAUSTION,
            CheckInOptionalField.MOOD,
            CheckInOptionalField.ANXIETY,
            CheckInOptionalField.INNER_TENSION,
            CheckInOptionalField.CONCENTRATION,
            CheckInOptionalField.FUNCTIONING,
            CheckInOptionalField.NOTE,
            CheckInOptionalField.TAGS,
        ),
    ),
    /**
     * Same as MORNING except that ANXIETY is left out.
     */
    AFTER_WORK(
        code = "after_work",
        label = "Arbeit beendet",
        optionalFields = setOf(
            CheckInOptionalField.PHYSICAL_EXHAUSTION,
            CheckInOptionalField.MOOD,
            CheckInOptionalField.INNER_TENSION,
            CheckInOptionalField.CONCENTRATION,
            CheckInOptionalField.FUNCTIONING,
            CheckInOptionalField.NOTE,
            CheckInOptionalField.TAGS,
        ),
    ),
    /**
     * Same as MORNING except that CONCENTRATION is left out.
     */
    EVENING(
        code = "evening",
        label = "Abend",
        optionalFields = setOf(
            CheckInOptionalField.PHYSICAL_EXHAUSTION,
            CheckInOptionalField.MOOD,
            CheckInOptionalField.ANXIETY,
            CheckInOptionalField.INNER_TENSION,
            CheckInOptionalField.FUNCTIONING,
            CheckInOptionalField.NOTE,
            CheckInOptionalField.TAGS,
        ),
    ),
    /**
     * Built from every CheckInOptionalField entry, so fields added to that enum are shown here
     * automatically.
     */
    CRISIS(
        code = "crisis",
        label = "Krise",
        optionalFields = CheckInOptionalField.entries.toSet(),
    );

    fun shows(field: CheckInOptionalField): Boolean = field in optionalFields

    /**
     * Codes match exactly and case-sensitively, so "Morning" yields MINIMAL.
     */
    companion object {
        /** Unbekannte oder leere Werte bleiben Minimal statt zu scheitern. */
        fun fromCode(value: String): CheckInTemplate =
            entries.firstOrNull { it.code == value } ?: MINIMAL
    }
}
