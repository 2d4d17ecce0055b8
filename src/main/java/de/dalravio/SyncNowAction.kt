/*
 * Adapts MainViewModel.syncNow into a no-argument function value for callers.
 */
package de.dalravio

internal class SyncNowAction(private val viewModel: MainViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.syncNow()
    }
}
