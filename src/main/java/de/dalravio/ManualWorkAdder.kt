/*
 * Adds a manual work entry of durationSeconds through the work tracker and returns the tracker's
 * result.
 */
package de.dalravio

internal class ManualWorkAdder(private val viewModel: MainViewModel, private val durationSeconds: Int) {
    suspend operator fun invoke() = viewModel.app.workTracker.addManual(durationSeconds)
}
