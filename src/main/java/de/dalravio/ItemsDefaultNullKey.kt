package de.dalravio

/**
 * Gives every item a null key, whatever the item is.
 */
internal object ItemsDefaultNullKey : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? {
        return null
    }
}
