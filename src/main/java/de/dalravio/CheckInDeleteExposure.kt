/*
 * Forwards exposureId and onResult unchanged to MainViewModel.deleteExposure, so any result
 * reporting comes from that method.
 */
package de.dalravio

internal class CheckInDeleteExposure(private val viewModel: MainViewModel) : (String, (Boolean) -> Unit) -> Unit { override fun invoke(exposureId: String, onResult: (Boolean) -> Unit) = viewModel.deleteExposure(exposureId, onResult) }
