/*
 * Adapts MainViewModel.disableMobility into a no-argument function value for callers.
 */
package de.dalravio

internal class DisableMobilityAction(private val viewModel: MainViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.disableMobility()
    }
}
