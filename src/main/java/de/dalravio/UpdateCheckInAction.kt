/*
 * Adapts MainViewModel.updateCheckIn into a function value forwarding the id and the updated
 * CheckInInput, without a result callback.
 */
package de.dalravio

import de.dalravio.data.CheckInInput

internal class UpdateCheckInAction(private val viewModel: MainViewModel) : (String, CheckInInput) -> Unit {
    override fun invoke(id: String, updatedCheckIn: CheckInInput) {
        viewModel.updateCheckIn(id, updatedCheckIn)
    }
}
