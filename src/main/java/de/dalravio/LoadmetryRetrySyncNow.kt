/*
 * Calls the same MainViewModel.syncNow as LoadmetrySyncNow, once per invoke.
 */
package de.dalravio

internal class LoadmetryRetrySyncNow(private val viewModel: MainViewModel) : () -> Unit {
    override fun invoke() = viewModel.syncNow()
}
