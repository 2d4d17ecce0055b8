/*
 * Wraps MainViewModel.openUsageSettings as a no-argument function value, calling it once per
 * invoke.
 */
package de.dalravio

internal class CheckInOpenUsageSettings(private val viewModel: MainViewModel) : () -> Unit { override fun invoke() = viewModel.openUsageSettings() }
