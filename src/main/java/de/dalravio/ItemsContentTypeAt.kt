/*
 * Turns an index into contentType(items[index]), so an out-of-range index throws
 * IndexOutOfBoundsException.
 */
package de.dalravio

internal class ItemsContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
