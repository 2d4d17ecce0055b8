/*
 * Adapts MainViewModel.markEvent into a function value, forwarding the event type string and the
 * result callback.
 */
package de.dalravio

internal class MarkEventAction(private val viewModel: MainViewModel) : (String, (Boolean) -> Unit) -> Unit {
    override fun invoke(eventType: String, onResult: (Boolean) -> Unit) {
        viewModel.markEvent(eventType, onResult)
    }
}
