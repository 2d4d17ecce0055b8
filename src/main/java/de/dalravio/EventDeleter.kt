/*
 * Deletes the event with the given id through the app's events, suspending until that call
 * returns.
 */
package de.dalravio

internal class EventDeleter(private val viewModel: MainViewModel, private val id: String) {
    suspend operator fun invoke() {
        viewModel.app.events.delete(id)
    }
}
