/*
 * Wraps MainViewModel.openUsageSettings as a no-argument function value, calling it once per
 * invoke.
 */
package de.dalravio

internal class LoadmetryOpenUsageSettings(private val viewModel: MainViewModel) : () -> Unit {
    override fun invoke() = viewModel.openUsageSettings()
}
