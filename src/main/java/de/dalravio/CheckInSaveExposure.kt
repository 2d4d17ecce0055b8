/*
 * Forwards the nullable exposureId, the ExposureInput and onResult unchanged to
 * MainViewModel.saveExposure, so null handling and result reporting happen there.
 */
package de.dalravio

import de.dalravio.data.ExposureInput

internal class CheckInSaveExposure(private val viewModel: MainViewModel) : (String?, ExposureInput, (Boolean) -> Unit) -> Unit { override fun invoke(exposureId: String?, input: ExposureInput, onResult: (Boolean) -> Unit) = viewModel.saveExposure(exposureId, input, onResult) }
