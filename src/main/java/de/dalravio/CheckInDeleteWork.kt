package de.dalravio

/**
 * workName is forwarded as given; success reporting depends entirely on onResult.
 */
internal class CheckInDeleteWork(private val viewModel: MainViewModel) : (String, (Boolean) -> Unit) -> Unit { override fun invoke(workName: String, onResult: (Boolean) -> Unit) = viewModel.deleteWork(workName, onResult) }
