/*
 * Wraps MainViewModel.installUpdate as a no-argument function value, calling it once per invoke.
 */
package de.dalravio

internal class CheckInInstallUpdate(private val viewModel: MainViewModel) : () -> Unit { override fun invoke() = viewModel.installUpdate() }
