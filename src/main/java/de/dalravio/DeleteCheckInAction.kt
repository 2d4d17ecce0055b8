/*
 * Adapts MainViewModel.deleteCheckIn into a function of the id, with no result callback.
 */
package de.dalravio

internal class DeleteCheckInAction(private val viewModel: MainViewModel) : (String) -> Unit {
    override fun invoke(id: String) {
        viewModel.deleteCheckIn(id)
    }
}
