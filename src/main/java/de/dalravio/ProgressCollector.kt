/*
 * Writes each received progress value into the view model's state, replacing only the progress
 * field.
 */
package de.dalravio

internal class ProgressCollector(private val viewModel: MainViewModel) {
    suspend operator fun invoke(progress: Int) {
        viewModel.mutableState.value = viewModel.mutableState.value.copy(progress = progress)
    }
}
