/*
 * Deletes the work session with the given sessionId through the app's work tracker, suspending
 * until done.
 */
package de.dalravio

internal class WorkDeleter(private val viewModel: MainViewModel, private val sessionId: String) {
    suspend operator fun invoke() {
        viewModel.app.workTracker.delete(sessionId)
    }
}
