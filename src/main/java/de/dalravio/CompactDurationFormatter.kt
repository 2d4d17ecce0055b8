/*
 * Wraps compactDuration as a file-private singleton Int-to-String function object.
 */
package de.dalravio

private object CompactDurationFormatter : (Int) -> String {
    override fun invoke(value: Int): String = compactDuration(value)
}
