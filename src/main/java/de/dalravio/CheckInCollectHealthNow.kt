/*
 * Wraps MainViewModel.collectHealthNow as a no-argument function value, calling it once per
 * invoke.
 */
package de.dalravio

internal class CheckInCollectHealthNow(private val viewModel: MainViewModel) : () -> Unit { override fun invoke() = viewModel.collectHealthNow() }
