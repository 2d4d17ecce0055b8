package de.dalravio.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.annotation.processing.Generated
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ExposureDao_Impl(
  __db: RoomDatabase,
) : ExposureDao {
  private val __db: RoomDatabase

  private val __converters: Converters = Converters()

  private val __insertAdapterOfLocalExposure: EntityInsertAdapter<LocalExposure>
  init {
    this.__db = __db
    this.__insertAdapterOfLocalExposure = object : EntityInsertAdapter<LocalExposure>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `local_exposures` (`id`,`occurredAt`,`timezoneId`,`utcOffsetMinutes`,`localDate`,`exposureType`,`durationSeconds`,`target`,`rating`,`syncStatus`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LocalExposure) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.occurredAt)
        val _tmpTimezoneId: String? = entity.timezoneId
        if (_tmpTimezoneId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpTimezoneId)
        }
        statement.bindLong(4, entity.utcOffsetMinutes.toLong())
        statement.bindText(5, entity.localDate)
        statement.bindText(6, entity.exposureType)
        statement.bindLong(7, entity.durationSeconds.toLong())
        statement.bindText(8, entity.target)
        statement.bindLong(9, entity.rating.toLong())
        statement.bindText(10, __converters.syncStatusToString(entity.syncStatus))
      }
    }
  }

  public override suspend fun upsert(value: LocalExposure): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfLocalExposure.insert(_connection, value)
  }

  public override fun observeAll(): Flow<List<LocalExposure>> {
    val _sql: String = """
        |
        |        SELECT * FROM local_exposures
        |        WHERE syncStatus != 'PENDING_DELETE'
        |        ORDER BY occurredAt DESC
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("local_exposures")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurredAt")
        val _columnIndexOfTimezoneId: Int = getColumnIndexOrThrow(_stmt, "timezoneId")
        val _columnIndexOfUtcOffsetMinutes: Int = getColumnIndexOrThrow(_stmt, "utcOffsetMinutes")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfExposureType: Int = getColumnIndexOrThrow(_stmt, "exposureType")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfTarget: Int = getColumnIndexOrThrow(_stmt, "target")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<LocalExposure> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalExposure
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpOccurredAt: String
          _tmpOccurredAt = _stmt.getText(_columnIndexOfOccurredAt)
          val _tmpTimezoneId: String?
          if (_stmt.isNull(_columnIndexOfTimezoneId)) {
            _tmpTimezoneId = null
          } else {
            _tmpTimezoneId = _stmt.getText(_columnIndexOfTimezoneId)
          }
          val _tmpUtcOffsetMinutes: Int
          _tmpUtcOffsetMinutes = _stmt.getLong(_columnIndexOfUtcOffsetMinutes).toInt()
          val _tmpLocalDate: String
          _tmpLocalDate = _stmt.getText(_columnIndexOfLocalDate)
          val _tmpExposureType: String
          _tmpExposureType = _stmt.getText(_columnIndexOfExposureType)
          val _tmpDurationSeconds: Int
          _tmpDurationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds).toInt()
          val _tmpTarget: String
          _tmpTarget = _stmt.getText(_columnIndexOfTarget)
          val _tmpRating: Int
          _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
          val _tmpSyncStatus: SyncStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          _item =
              LocalExposure(_tmpId,_tmpOccurredAt,_tmpTimezoneId,_tmpUtcOffsetMinutes,_tmpLocalDate,_tmpExposureType,_tmpDurationSeconds,_tmpTarget,_tmpRating,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun get(id: String): LocalExposure? {
    val _sql: String = "SELECT * FROM local_exposures WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurredAt")
        val _columnIndexOfTimezoneId: Int = getColumnIndexOrThrow(_stmt, "timezoneId")
        val _columnIndexOfUtcOffsetMinutes: Int = getColumnIndexOrThrow(_stmt, "utcOffsetMinutes")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfExposureType: Int = getColumnIndexOrThrow(_stmt, "exposureType")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfTarget: Int = getColumnIndexOrThrow(_stmt, "target")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: LocalExposure?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpOccurredAt: String
          _tmpOccurredAt = _stmt.getText(_columnIndexOfOccurredAt)
          val _tmpTimezoneId: String?
          if (_stmt.isNull(_columnIndexOfTimezoneId)) {
            _tmpTimezoneId = null
          } else {
            _tmpTimezoneId = _stmt.getText(_columnIndexOfTimezoneId)
          }
          val _tmpUtcOffsetMinutes: Int
          _tmpUtcOffsetMinutes = _stmt.getLong(_columnIndexOfUtcOffsetMinutes).toInt()
          val _tmpLocalDate: String
          _tmpLocalDate = _stmt.getText(_columnIndexOfLocalDate)
          val _tmpExposureType: String
          _tmpExposureType = _stmt.getText(_columnIndexOfExposureType)
          val _tmpDurationSeconds: Int
          _tmpDurationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds).toInt()
          val _tmpTarget: String
          _tmpTarget = _stmt.getText(_columnIndexOfTarget)
          val _tmpRating: Int
          _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
          val _tmpSyncStatus: SyncStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          _result =
              LocalExposure(_tmpId,_tmpOccurredAt,_tmpTimezoneId,_tmpUtcOffsetMinutes,_tmpLocalDate,_tmpExposureType,_tmpDurationSeconds,_tmpTarget,_tmpRating,_tmpSyncStatus)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun all(): List<LocalExposure> {
    val _sql: String = "SELECT * FROM local_exposures"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurredAt")
        val _columnIndexOfTimezoneId: Int = getColumnIndexOrThrow(_stmt, "timezoneId")
        val _columnIndexOfUtcOffsetMinutes: Int = getColumnIndexOrThrow(_stmt, "utcOffsetMinutes")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfExposureType: Int = getColumnIndexOrThrow(_stmt, "exposureType")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfTarget: Int = getColumnIndexOrThrow(_stmt, "target")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<LocalExposure> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalExposure
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpOccurredAt: String
          _tmpOccurredAt = _stmt.getText(_columnIndexOfOccurredAt)
          val _tmpTimezoneId: String?
          if (_stmt.isNull(_columnIndexOfTimezoneId)) {
            _tmpTimezoneId = null
          } else {
            _tmpTimezoneId = _stmt.getText(_columnIndexOfTimezoneId)
          }
          val _tmpUtcOffsetMinutes: Int
          _tmpUtcOffsetMinutes = _stmt.getLong(_columnIndexOfUtcOffsetMinutes).toInt()
          val _tmpLocalDate: String
          _tmpLocalDate = _stmt.getText(_columnIndexOfLocalDate)
          val _tmpExposureType: String
          _tmpExposureType = _stmt.getText(_columnIndexOfExposureType)
          val _tmpDurationSeconds: Int
          _tmpDurationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds).toInt()
          val _tmpTarget: String
          _tmpTarget = _stmt.getText(_columnIndexOfTarget)
          val _tmpRating: Int
          _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
          val _tmpSyncStatus: SyncStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          _item =
              LocalExposure(_tmpId,_tmpOccurredAt,_tmpTimezoneId,_tmpUtcOffsetMinutes,_tmpLocalDate,_tmpExposureType,_tmpDurationSeconds,_tmpTarget,_tmpRating,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun pending(limit: Int): List<LocalExposure> {
    val _sql: String = """
        |
        |        SELECT * FROM local_exposures
        |        WHERE syncStatus IN ('PENDING_UPLOAD', 'MODIFIED_LOCALLY', 'SYNC_ERROR')
        |        ORDER BY occurredAt
        |        LIMIT ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurredAt")
        val _columnIndexOfTimezoneId: Int = getColumnIndexOrThrow(_stmt, "timezoneId")
        val _columnIndexOfUtcOffsetMinutes: Int = getColumnIndexOrThrow(_stmt, "utcOffsetMinutes")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfExposureType: Int = getColumnIndexOrThrow(_stmt, "exposureType")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfTarget: Int = getColumnIndexOrThrow(_stmt, "target")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<LocalExposure> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalExposure
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpOccurredAt: String
          _tmpOccurredAt = _stmt.getText(_columnIndexOfOccurredAt)
          val _tmpTimezoneId: String?
          if (_stmt.isNull(_columnIndexOfTimezoneId)) {
            _tmpTimezoneId = null
          } else {
            _tmpTimezoneId = _stmt.getText(_columnIndexOfTimezoneId)
          }
          val _tmpUtcOffsetMinutes: Int
          _tmpUtcOffsetMinutes = _stmt.getLong(_columnIndexOfUtcOffsetMinutes).toInt()
          val _tmpLocalDate: String
          _tmpLocalDate = _stmt.getText(_columnIndexOfLocalDate)
          val _tmpExposureType: String
          _tmpExposureType = _stmt.getText(_columnIndexOfExposureType)
          val _tmpDurationSeconds: Int
          _tmpDurationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds).toInt()
          val _tmpTarget: String
          _tmpTarget = _stmt.getText(_columnIndexOfTarget)
          val _tmpRating: Int
          _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
          val _tmpSyncStatus: SyncStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          _item =
              LocalExposure(_tmpId,_tmpOccurredAt,_tmpTimezoneId,_tmpUtcOffsetMinutes,_tmpLocalDate,_tmpExposureType,_tmpDurationSeconds,_tmpTarget,_tmpRating,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun pendingDeletes(limit: Int): List<LocalExposure> {
    val _sql: String = """
        |
        |        SELECT * FROM local_exposures
        |        WHERE syncStatus = 'PENDING_DELETE'
        |        ORDER BY occurredAt
        |        LIMIT ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurredAt")
        val _columnIndexOfTimezoneId: Int = getColumnIndexOrThrow(_stmt, "timezoneId")
        val _columnIndexOfUtcOffsetMinutes: Int = getColumnIndexOrThrow(_stmt, "utcOffsetMinutes")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfExposureType: Int = getColumnIndexOrThrow(_stmt, "exposureType")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfTarget: Int = getColumnIndexOrThrow(_stmt, "target")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<LocalExposure> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalExposure
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpOccurredAt: String
          _tmpOccurredAt = _stmt.getText(_columnIndexOfOccurredAt)
          val _tmpTimezoneId: String?
          if (_stmt.isNull(_columnIndexOfTimezoneId)) {
            _tmpTimezoneId = null
          } else {
            _tmpTimezoneId = _stmt.getText(_columnIndexOfTimezoneId)
          }
          val _tmpUtcOffsetMinutes: Int
          _tmpUtcOffsetMinutes = _stmt.getLong(_columnIndexOfUtcOffsetMinutes).toInt()
          val _tmpLocalDate: String
          _tmpLocalDate = _stmt.getText(_columnIndexOfLocalDate)
          val _tmpExposureType: String
          _tmpExposureType = _stmt.getText(_columnIndexOfExposureType)
          val _tmpDurationSeconds: Int
          _tmpDurationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds).toInt()
          val _tmpTarget: String
          _tmpTarget = _stmt.getText(_columnIndexOfTarget)
          val _tmpRating: Int
          _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
          val _tmpSyncStatus: SyncStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          _item =
              LocalExposure(_tmpId,_tmpOccurredAt,_tmpTimezoneId,_tmpUtcOffsetMinutes,_tmpLocalDate,_tmpExposureType,_tmpDurationSeconds,_tmpTarget,_tmpRating,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun inventoryBuckets(): List<InventoryBucketRow> {
    val _sql: String = """
        |
        |        SELECT localDate, COUNT(*) AS recordCount FROM local_exposures
        |        WHERE syncStatus != 'PENDING_DELETE'
        |        GROUP BY localDate ORDER BY localDate
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<InventoryBucketRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: InventoryBucketRow
          val _tmpLocalDate: String
          _tmpLocalDate = _stmt.getText(0)
          val _tmpRecordCount: Int
          _tmpRecordCount = _stmt.getLong(1).toInt()
          _item = InventoryBucketRow(_tmpLocalDate,_tmpRecordCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun pendingUploadCount(): Int {
    val _sql: String = """
        |
        |        SELECT COUNT(*) FROM local_exposures
        |        WHERE syncStatus IN ('PENDING_UPLOAD', 'MODIFIED_LOCALLY', 'SYNC_ERROR')
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun markSynced(ids: List<String>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE local_exposures SET syncStatus = 'SYNCED' WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND syncStatus != 'PENDING_DELETE'")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun markPendingDelete(id: String): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "UPDATE local_exposures SET syncStatus = 'PENDING_DELETE' WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteByIds(ids: List<String>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM local_exposures WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun markDatesForReupload(dates: List<String>): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("""
        |
        |        UPDATE local_exposures SET syncStatus = 'PENDING_UPLOAD'
        |        WHERE localDate IN (""".trimMargin())
    val _inputSize: Int = dates.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(""") AND syncStatus = 'SYNCED'""")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in dates) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
