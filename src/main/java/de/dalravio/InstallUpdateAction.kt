/*
 * Adapts MainViewModel.installUpdate into a no-argument function value for callers.
 */
package de.dalravio

internal class InstallUpdateAction(private val viewModel: MainViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.installUpdate()
    }
}
