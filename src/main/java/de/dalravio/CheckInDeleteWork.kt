package de.dalravio

/**
 * sessionId is forwarded as given; success reporting depends entirely on onResult.
 */
internal class CheckInDeleteWork(private val viewModel: MainViewModel) : (String, (Boolean) -> Unit) -> Unit { override fun invoke(sessionId: String, onResult: (Boolean) -> Unit) = viewModel.deleteWork(sessionId, onResult) }
