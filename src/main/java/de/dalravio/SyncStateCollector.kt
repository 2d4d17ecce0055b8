/*
 * Watches sync state and, when re-pairing is needed, marks the state not busy, not paired and
 * session expired, with a message.
 */
package de.dalravio

import de.dalravio.data.local.SyncState

internal class SyncStateCollector(private val viewModel: MainViewModel) {
    suspend operator fun invoke(sync: SyncState?) {
        // A null sync or any other status leaves the state unchanged. The fixed German message is
        // used only when lastError is null.
        if (sync?.status == "auth_required") {
            viewModel.mutableState.value = viewModel.mutableState.value.copy(
                isBusy = false,
                paired = false,
                message = sync.lastError ?: "Die Gerätekopplung ist abgelaufen. Bitte erneut koppeln.",
                sessionExpired = true,
            )
        }
    }
}
