/*
 * Wraps MainViewModel.collectUsageNow as a no-argument function value, calling it once per invoke.
 */
package de.dalravio

internal class LoadmetryCollectUsageNow(private val viewModel: MainViewModel) : () -> Unit {
    override fun invoke() = viewModel.collectUsageNow()
}
