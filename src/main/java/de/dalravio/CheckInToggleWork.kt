/*
 * Wraps MainViewModel.toggleWork as a no-argument function value, calling it once per invoke.
 */
package de.dalravio

internal class CheckInToggleWork(private val viewModel: MainViewModel) : () -> Unit { override fun invoke() = viewModel.toggleWork() }
