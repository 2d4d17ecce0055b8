/*
 * Exposes plain Int.toString as a file-private singleton Int-to-String function object.
 */
package de.dalravio

private object IntToStringFormatter : (Int) -> String {
    override fun invoke(value: Int): String = value.toString()
}
