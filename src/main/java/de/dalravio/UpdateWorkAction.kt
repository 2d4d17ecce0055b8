/*
 * Adapts MainViewModel.updateWork into a function value, forwarding session id, hours, minutes and
 * the result callback in that order.
 */
package de.dalravio

internal class UpdateWorkAction(private val viewModel: MainViewModel) : (String, Int, Int, (Boolean) -> Unit) -> Unit {
    override fun invoke(sessionId: String, hours: Int, minutes: Int, onResult: (Boolean) -> Unit) {
        viewModel.updateWork(sessionId, hours, minutes, onResult)
    }
}
