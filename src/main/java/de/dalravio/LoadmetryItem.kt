/*
 * Renders one lazy-list entry by taking the check-in at index and handing it to CheckInRow with
 * shared anchors, busy flag and view-model callbacks.
 */
package de.dalravio

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import de.dalravio.data.ScaleAnchors
import de.dalravio.data.local.LocalCheckIn
import de.dalravio.data.local.LocalCheckInScaleConfiguration

@Composable
internal fun LazyItemScope.LoadmetryItem(
    index: Int,
    items: List<LocalCheckIn>,
    checkInAnchors: Map<String, ScaleAnchors>,
    state: AppUiState,
    viewModel: MainViewModel,
    scaleConfigurationState: State<LocalCheckInScaleConfiguration?>
) {
    // Reading the state's value here makes this item recompose on configuration changes, and
    // revision falls back to 1 while it is null.
    CheckInRow(
        checkIn = items[index],
        checkInAnchors = checkInAnchors,
        scaleRevision = scaleConfigurationState.value?.revision ?: 1,
        busy = state.isBusy,
        openCheckIn = viewModel::openCheckIn,
        requestDelete = viewModel::requestDelete
    )
}
