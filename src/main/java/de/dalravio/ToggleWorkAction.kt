/*
 * Adapts MainViewModel.toggleWork into a no-argument function value for callers.
 */
package de.dalravio

internal class ToggleWorkAction(private val viewModel: MainViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.toggleWork()
    }
}
