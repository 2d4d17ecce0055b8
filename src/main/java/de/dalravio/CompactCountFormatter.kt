/*
 * Wraps compactCount as a file-private singleton Int-to-String function object.
 */
package de.dalravio

private object CompactCountFormatter : (Int) -> String {
    override fun invoke(value: Int): String = compactCount(value)
}
