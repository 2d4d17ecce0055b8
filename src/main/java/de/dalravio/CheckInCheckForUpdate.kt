/*
 * Wraps MainViewModel.checkForUpdate as a no-argument function value, calling it once per invoke.
 */
package de.dalravio

internal class CheckInCheckForUpdate(private val viewModel: MainViewModel) : () -> Unit { override fun invoke() = viewModel.checkForUpdate() }
