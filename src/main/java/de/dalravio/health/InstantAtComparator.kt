/*
 * Orders LocalHealthRecord values by instantAt; compareValues sorts null instants first.
 */
package de.dalravio.health

import de.dalravio.data.local.LocalHealthRecord

private class InstantAtComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((a as LocalHealthRecord).instantAt, (b as LocalHealthRecord).instantAt)
}
