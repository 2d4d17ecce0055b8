package de.dalravio

/**
 * Turns an index into key(items[index]), so an out-of-range index throws from the list.
 */
internal class ItemsKeyAt(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
