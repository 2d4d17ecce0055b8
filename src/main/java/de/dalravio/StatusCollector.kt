package de.dalravio

internal class StatusCollector(private val viewModel: MainViewModel) {
    suspend operator fun invoke(status: String) {
        // Replaces only message and keeps every other field of the current state.
        viewModel.mutableState.value = viewModel.mutableState.value.copy(message = status)
    }
}
