/*
 * Adapts MainViewModel.save into a function value that forwards a CheckInInput unchanged, without
 * a result callback.
 */
package de.dalravio

import de.dalravio.data.CheckInInput

internal class SaveCheckInAction(private val viewModel: MainViewModel) : (CheckInInput) -> Unit {
    override fun invoke(checkIn: CheckInInput) {
        viewModel.save(checkIn)
    }
}
