/*
 * Renders one lazy-list row by casting items at the given index to LocalCheckIn and passing it to
 * CheckInRow; a null or non-LocalCheckIn element makes the cast fail.
 */
package de.dalravio

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import de.dalravio.data.local.LocalCheckIn

class CheckInItemContent(private val items: List<Any?>) : @Composable (LazyItemScope, Int) -> Unit { @Composable override fun invoke(scope: LazyItemScope, index: Int) { CheckInRow(items[index] as LocalCheckIn) } }
