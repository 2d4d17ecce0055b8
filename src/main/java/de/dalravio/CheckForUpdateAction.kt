/*
 * Adapts MainViewModel.checkForUpdate into a no-argument function value for callers.
 */
package de.dalravio

internal class CheckForUpdateAction(private val viewModel: MainViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.checkForUpdate()
    }
}
