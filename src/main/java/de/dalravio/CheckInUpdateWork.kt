package de.dalravio

/**
 * workName, from and to pass through unvalidated; onResult is never called here.
 */
internal class CheckInUpdateWork(private val viewModel: MainViewModel) : (String, Int, Int, (Boolean) -> Unit) -> Unit { override fun invoke(workName: String, from: Int, to: Int, onResult: (Boolean) -> Unit) = viewModel.updateWork(workName, from, to, onResult) }
