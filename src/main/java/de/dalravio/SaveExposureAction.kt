package de.dalravio

import de.dalravio.data.ExposureInput

/**
 * A null existingId is passed on as null to saveExposure.
 */
internal class SaveExposureAction(private val viewModel: MainViewModel) : (String?, ExposureInput, (Boolean) -> Unit) -> Unit {
    override fun invoke(existingId: String?, exposure: ExposureInput, onResult: (Boolean) -> Unit) {
        viewModel.saveExposure(existingId, exposure, onResult)
    }
}
