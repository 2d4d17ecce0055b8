/*
 * Pairs the diagnostics pending count with the last upload value, read separately.
 */
package de.dalravio

suspend fun MainViewModel.diagnosticStatus(): Pair<Int, String?> {
    val pending = app.database.diagnostics().pendingCount()
    val lastUpload = app.database.diagnostics().lastUploadedAt()
    return pending to lastUpload
}
