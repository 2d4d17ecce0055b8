/*
 * A key function that ignores its item and always returns null.
 */
package de.dalravio

class CheckInDefaultKey : (Any?) -> Nothing? { override fun invoke(item: Any?): Nothing? = null }
