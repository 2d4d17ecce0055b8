/*
 * Maps a list position to contentType applied to items at that index; an out-of-range index fails
 * on the list lookup.
 */
package de.dalravio

class CheckInContentTypeLookup(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? { override fun invoke(index: Int): Any? = contentType(items[index]) }
