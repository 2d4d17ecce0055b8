/*
 * Delegates to compactDuration exactly as CompactDurationFormatter does, as a separate singleton.
 */
package de.dalravio

private object CompactDurationFormatterAlt : (Int) -> String {
    override fun invoke(value: Int): String = compactDuration(value)
}
