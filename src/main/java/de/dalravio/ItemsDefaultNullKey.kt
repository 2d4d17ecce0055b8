package de.dalravio

/**
 * A single shared function object that ignores its item and always returns null.
 */
internal object ItemsDefaultNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
