/*
 * Lists seven states a locally stored item can have during sync.
 */
package de.dalravio.data.local

enum class SyncStatus {
    LOCAL_ONLY,
    PENDING_UPLOAD,
    SYNCED,
    MODIFIED_LOCALLY,
    PENDING_DELETE,
    CONFLICT,
    SYNC_ERROR,
}
