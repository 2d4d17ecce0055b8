/*
 * Adapts MainViewModel.deleteExposure into a function value that forwards the id and the result
 * callback unchanged.
 */
package de.dalravio

internal class DeleteExposureAction(private val viewModel: MainViewModel) : (String, (Boolean) -> Unit) -> Unit {
    override fun invoke(id: String, onResult: (Boolean) -> Unit) {
        viewModel.deleteExposure(id, onResult)
    }
}
