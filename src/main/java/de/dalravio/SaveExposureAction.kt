package de.dalravio

import de.dalravio.data.ExposureInput

/**
 * A null occurredAt is passed on as null to saveExposure.
 */
internal class SaveExposureAction(private val viewModel: MainViewModel) : (String?, ExposureInput, (Boolean) -> Unit) -> Unit {
    override fun invoke(occurredAt: String?, exposure: ExposureInput, onResult: (Boolean) -> Unit) {
        viewModel.saveExposure(occurredAt, exposure, onResult)
    }
}
