/*
 * Deletes the exposure with the given id through the app's exposures, suspending until that call
 * returns.
 */
package de.dalravio

internal class ExposureDeleter(private val viewModel: MainViewModel, private val id: String) {
    suspend operator fun invoke() {
        viewModel.app.exposures.delete(id)
    }
}
