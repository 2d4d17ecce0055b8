/*
 * Adapts MainViewModel.deleteEvent into a function value, passing the id and result callback
 * through.
 */
package de.dalravio

internal class DeleteEventAction(private val viewModel: MainViewModel) : (String, (Boolean) -> Unit) -> Unit {
    override fun invoke(id: String, onResult: (Boolean) -> Unit) {
        viewModel.deleteEvent(id, onResult)
    }
}
