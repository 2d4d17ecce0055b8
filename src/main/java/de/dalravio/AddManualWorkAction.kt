/*
 * Adapts MainViewModel.addManualWork into a function value, forwarding hours, minutes and the
 * result callback unchanged.
 */
package de.dalravio

internal class AddManualWorkAction(private val viewModel: MainViewModel) : (Int, Int, (Boolean) -> Unit) -> Unit {
    override fun invoke(hours: Int, minutes: Int, onResult: (Boolean) -> Unit) {
        viewModel.addManualWork(hours, minutes, onResult)
    }
}
