/*
 * Asks the app's updater to check for an update and returns that check's result.
 */
package de.dalravio

internal class UpdateChecker(private val viewModel: MainViewModel) {
    suspend operator fun invoke() = viewModel.app.updater.check()
}
