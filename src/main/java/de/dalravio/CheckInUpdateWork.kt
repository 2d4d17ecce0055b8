package de.dalravio

/**
 * sessionId, hours and minutes pass through unvalidated; onResult is never called here.
 */
internal class CheckInUpdateWork(private val viewModel: MainViewModel) : (String, Int, Int, (Boolean) -> Unit) -> Unit { override fun invoke(sessionId: String, hours: Int, minutes: Int, onResult: (Boolean) -> Unit) = viewModel.updateWork(sessionId, hours, minutes, onResult) }
