/*
 * Wraps MainViewModel.syncNow as a no-argument function value, calling it once per invoke.
 */
package de.dalravio

internal class LoadmetrySyncNow(private val viewModel: MainViewModel) : () -> Unit {
    override fun invoke() = viewModel.syncNow()
}
