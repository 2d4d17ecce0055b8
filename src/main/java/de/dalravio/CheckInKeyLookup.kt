/*
 * Maps a list position to key applied to items at that index; an out-of-range index fails on the
 * list lookup.
 */
package de.dalravio

class CheckInKeyLookup(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? { override fun invoke(index: Int): Any? = key(items[index]) }
