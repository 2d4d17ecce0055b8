/*
 * Wraps MainViewModel.disableMobility as a no-argument function value, calling it once per invoke.
 */
package de.dalravio

internal class LoadmetryDisableMobility(private val viewModel: MainViewModel) : () -> Unit {
    override fun invoke() = viewModel.disableMobility()
}
