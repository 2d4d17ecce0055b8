package de.dalravio

/**
 * Passes hours, minutes and onResult unchanged; no range check happens here.
 */
internal class CheckInAddManualWork(private val viewModel: MainViewModel) : (Int, Int, (Boolean) -> Unit) -> Unit { override fun invoke(hours: Int, minutes: Int, onResult: (Boolean) -> Unit) = viewModel.addManualWork(hours, minutes, onResult) }
