/*
 * Adapts MainViewModel.uploadDiagnostics into a no-argument function value for callers.
 */
package de.dalravio

internal class UploadDiagnosticsAction(private val viewModel: MainViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.uploadDiagnostics()
    }
}
