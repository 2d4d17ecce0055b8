/*
 * Wraps MainViewModel.disableMobility as a no-argument function value, calling it once per invoke.
 */
package de.dalravio

internal class CheckInDisableMobility(private val viewModel: MainViewModel) : () -> Unit { override fun invoke() = viewModel.disableMobility() }
