/*
 * Lets Room store SyncStatus as its enum name; reading an unknown name makes valueOf throw.
 */
package de.dalravio.data.local

import androidx.room.TypeConverter

class Converters {
    @TypeConverter
    fun syncStatusToString(value: SyncStatus): String = value.name

    @TypeConverter
    fun stringToSyncStatus(value: String): SyncStatus = SyncStatus.valueOf(value)
}
