package de.dalravio

/**
 * Passes from, to and onResult unchanged; no range check happens here.
 */
internal class CheckInAddManualWork(private val viewModel: MainViewModel) : (Int, Int, (Boolean) -> Unit) -> Unit { override fun invoke(from: Int, to: Int, onResult: (Boolean) -> Unit) = viewModel.addManualWork(from, to, onResult) }
