package de.dalravio.data.local

import androidx.collection.ArrayMap
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated("androidx.room.RoomProcessor")
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class EventDao_Impl(
  __db: RoomDatabase,
) : EventDao {
  private val __db: RoomDatabase

  private val __converters: Converters = Converters()

  private val __insertAdapterOfLocalEvent: EntityInsertAdapter<LocalEvent>

  private val __insertAdapterOfLocalCrashDetails: EntityInsertAdapter<LocalCrashDetails>

  init {
    this.__db = __db
    this.__insertAdapterOfLocalEvent = object : EntityInsertAdapter<LocalEvent>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `local_events` (`id`,`eventType`,`startAt`,`endAt`,`timezoneId`,`utcOffsetMinutes`,`localDate`,`status`,`severity`,`note`,`entryMode`,`timeCertainty`,`schemaVersion`,`syncStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LocalEvent) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.eventType)
        statement.bindText(3, entity.startAt)
        val _tmpEndAt: String? = entity.endAt
        if (_tmpEndAt == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpEndAt)
        }
        val _tmpTimezoneId: String? = entity.timezoneId
        if (_tmpTimezoneId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTimezoneId)
        }
        statement.bindLong(6, entity.utcOffsetMinutes.toLong())
        statement.bindText(7, entity.localDate)
        statement.bindText(8, entity.status)
        statement.bindLong(9, entity.severity.toLong())
        val _tmpNote: String? = entity.note
        if (_tmpNote == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpNote)
        }
        statement.bindText(11, entity.entryMode)
        statement.bindText(12, entity.timeCertainty)
        statement.bindText(13, entity.schemaVersion)
        statement.bindText(14, __converters.syncStatusToString(entity.syncStatus))
      }
    }
    this.__insertAdapterOfLocalCrashDetails = object : EntityInsertAdapter<LocalCrashDetails>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `local_crash_details` (`eventId`,`functionalImpairmentsJson`,`symptomsJson`,`warningSignsJson`,`suspectedTriggersJson`,`helpfulActionsJson`,`aggravatingFactorsJson`,`missedActivitiesJson`,`residualEffectsJson`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LocalCrashDetails) {
        statement.bindText(1, entity.eventId)
        statement.bindText(2, entity.functionalImpairmentsJson)
        statement.bindText(3, entity.symptomsJson)
        statement.bindText(4, entity.warningSignsJson)
        statement.bindText(5, entity.suspectedTriggersJson)
        statement.bindText(6, entity.helpfulActionsJson)
        statement.bindText(7, entity.aggravatingFactorsJson)
        statement.bindText(8, entity.missedActivitiesJson)
        statement.bindText(9, entity.residualEffectsJson)
      }
    }
  }

  public override suspend fun upsertEvent(value: LocalEvent): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfLocalEvent.insert(_connection, value)
  }

  public override suspend fun upsertDetails(value: LocalCrashDetails): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLocalCrashDetails.insert(_connection, value)
  }

  public override suspend fun upsert(value: LocalEventWithDetails) {
    return performInTransactionSuspending(__db) {
      super@EventDao_Impl.upsert(value)
    }
  }

  public override suspend fun deleteByIds(ids: List<String>) {
    return performInTransactionSuspending(__db) {
      super@EventDao_Impl.deleteByIds(ids)
    }
  }

  public override fun observeAll(): Flow<List<LocalEventWithDetails>> {
    val _sql: String = """
        |
        |        SELECT * FROM local_events
        |        WHERE syncStatus != 'PENDING_DELETE'
        |        ORDER BY startAt DESC
        |        
        """.trimMargin()
    return createFlow(__db, true, arrayOf("local_crash_details", "local_events")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEventType: Int = getColumnIndexOrThrow(_stmt, "eventType")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfTimezoneId: Int = getColumnIndexOrThrow(_stmt, "timezoneId")
        val _columnIndexOfUtcOffsetMinutes: Int = getColumnIndexOrThrow(_stmt, "utcOffsetMinutes")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSeverity: Int = getColumnIndexOrThrow(_stmt, "severity")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfEntryMode: Int = getColumnIndexOrThrow(_stmt, "entryMode")
        val _columnIndexOfTimeCertainty: Int = getColumnIndexOrThrow(_stmt, "timeCertainty")
        val _columnIndexOfSchemaVersion: Int = getColumnIndexOrThrow(_stmt, "schemaVersion")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _collectionDetails: ArrayMap<String, LocalCrashDetails?> =
            ArrayMap<String, LocalCrashDetails?>()
        while (_stmt.step()) {
          val _key: String = _stmt.getText(_columnIndexOfId)
          _collectionDetails.put(_key, null)
        }
        _stmt.reset()
        __fetchRelationshiplocalCrashDetailsAsdeDalravioDataLocalLocalCrashDetails(_connection,
            _collectionDetails)
        val _result: MutableList<LocalEventWithDetails> = mutableListOf<LocalEventWithDetails>()
        while (_stmt.step()) {
          val _item: LocalEventWithDetails
          val _tmpEvent: LocalEvent
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpEventType: String
          _tmpEventType = _stmt.getText(_columnIndexOfEventType)
          val _tmpStartAt: String
          _tmpStartAt = _stmt.getText(_columnIndexOfStartAt)
          val _tmpEndAt: String?
          if (_stmt.isNull(_columnIndexOfEndAt)) {
            _tmpEndAt = null
          } else {
            _tmpEndAt = _stmt.getText(_columnIndexOfEndAt)
          }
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
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpSeverity: Int
          _tmpSeverity = _stmt.getLong(_columnIndexOfSeverity).toInt()
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpEntryMode: String
          _tmpEntryMode = _stmt.getText(_columnIndexOfEntryMode)
          val _tmpTimeCertainty: String
          _tmpTimeCertainty = _stmt.getText(_columnIndexOfTimeCertainty)
          val _tmpSchemaVersion: String
          _tmpSchemaVersion = _stmt.getText(_columnIndexOfSchemaVersion)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpSyncStatus: SyncStatus
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          _tmpEvent = LocalEvent(_tmpId,_tmpEventType,_tmpStartAt,_tmpEndAt,_tmpTimezoneId,_tmpUtcOffsetMinutes,_tmpLocalDate,_tmpStatus,_tmpSeverity,_tmpNote,_tmpEntryMode,_tmpTimeCertainty,_tmpSchemaVersion,_tmpSyncStatus)
          val _tmpDetailsKey: String
          _tmpDetailsKey = _stmt.getText(_columnIndexOfId)
          val _tmpDetails: LocalCrashDetails?
          _tmpDetails = _collectionDetails.get(_tmpDetailsKey)
          if (_tmpDetails == null) {
            error("Relationship item 'details' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'id' and entityColumn named 'eventId'.")
          }
          _item = LocalEventWithDetails(_tmpEvent,_tmpDetails)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun get(id: String): LocalEvent? {
    val _sql: String = "SELECT * FROM local_events WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEventType: Int = getColumnIndexOrThrow(_stmt, "eventType")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfTimezoneId: Int = getColumnIndexOrThrow(_stmt, "timezoneId")
        val _columnIndexOfUtcOffsetMinutes: Int = getColumnIndexOrThrow(_stmt, "utcOffsetMinutes")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSeverity: Int = getColumnIndexOrThrow(_stmt, "severity")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfEntryMode: Int = getColumnIndexOrThrow(_stmt, "entryMode")
        val _columnIndexOfTimeCertainty: Int = getColumnIndexOrThrow(_stmt, "timeCertainty")
        val _columnIndexOfSchemaVersion: Int = getColumnIndexOrThrow(_stmt, "schemaVersion")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: LocalEvent?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpEventType: String
          _tmpEventType = _stmt.getText(_columnIndexOfEventType)
          val _tmpStartAt: String
          _tmpStartAt = _stmt.getText(_columnIndexOfStartAt)
          val _tmpEndAt: String?
          if (_stmt.isNull(_columnIndexOfEndAt)) {
            _tmpEndAt = null
          } else {
            _tmpEndAt = _stmt.getText(_columnIndexOfEndAt)
          }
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
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpSeverity: Int
          _tmpSeverity = _stmt.getLong(_columnIndexOfSeverity).toInt()
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpEntryMode: String
          _tmpEntryMode = _stmt.getText(_columnIndexOfEntryMode)
          val _tmpTimeCertainty: String
          _tmpTimeCertainty = _stmt.getText(_columnIndexOfTimeCertainty)
          val _tmpSchemaVersion: String
          _tmpSchemaVersion = _stmt.getText(_columnIndexOfSchemaVersion)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpSyncStatus: SyncStatus
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          _result =
              LocalEvent(_tmpId,_tmpEventType,_tmpStartAt,_tmpEndAt,_tmpTimezoneId,_tmpUtcOffsetMinutes,_tmpLocalDate,_tmpStatus,_tmpSeverity,_tmpNote,_tmpEntryMode,_tmpTimeCertainty,_tmpSchemaVersion,_tmpSyncStatus)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun details(eventId: String): LocalCrashDetails? {
    val _sql: String = "SELECT * FROM local_crash_details WHERE eventId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, eventId)
        val _columnIndexOfEventId: Int = getColumnIndexOrThrow(_stmt, "eventId")
        val _columnIndexOfFunctionalImpairmentsJson: Int = getColumnIndexOrThrow(_stmt,
            "functionalImpairmentsJson")
        val _columnIndexOfSymptomsJson: Int = getColumnIndexOrThrow(_stmt, "symptomsJson")
        val _columnIndexOfWarningSignsJson: Int = getColumnIndexOrThrow(_stmt, "warningSignsJson")
        val _columnIndexOfSuspectedTriggersJson: Int = getColumnIndexOrThrow(_stmt,
            "suspectedTriggersJson")
        val _columnIndexOfHelpfulActionsJson: Int = getColumnIndexOrThrow(_stmt,
            "helpfulActionsJson")
        val _columnIndexOfAggravatingFactorsJson: Int = getColumnIndexOrThrow(_stmt,
            "aggravatingFactorsJson")
        val _columnIndexOfMissedActivitiesJson: Int = getColumnIndexOrThrow(_stmt,
            "missedActivitiesJson")
        val _columnIndexOfResidualEffectsJson: Int = getColumnIndexOrThrow(_stmt,
            "residualEffectsJson")
        val _result: LocalCrashDetails?
        if (_stmt.step()) {
          val _tmpEventId: String
          _tmpEventId = _stmt.getText(_columnIndexOfEventId)
          val _tmpFunctionalImpairmentsJson: String
          _tmpFunctionalImpairmentsJson = _stmt.getText(_columnIndexOfFunctionalImpairmentsJson)
          val _tmpSymptomsJson: String
          _tmpSymptomsJson = _stmt.getText(_columnIndexOfSymptomsJson)
          val _tmpWarningSignsJson: String
          _tmpWarningSignsJson = _stmt.getText(_columnIndexOfWarningSignsJson)
          val _tmpSuspectedTriggersJson: String
          _tmpSuspectedTriggersJson = _stmt.getText(_columnIndexOfSuspectedTriggersJson)
          val _tmpHelpfulActionsJson: String
          _tmpHelpfulActionsJson = _stmt.getText(_columnIndexOfHelpfulActionsJson)
          val _tmpAggravatingFactorsJson: String
          _tmpAggravatingFactorsJson = _stmt.getText(_columnIndexOfAggravatingFactorsJson)
          val _tmpMissedActivitiesJson: String
          _tmpMissedActivitiesJson = _stmt.getText(_columnIndexOfMissedActivitiesJson)
          val _tmpResidualEffectsJson: String
          _tmpResidualEffectsJson = _stmt.getText(_columnIndexOfResidualEffectsJson)
          _result =
              LocalCrashDetails(_tmpEventId,_tmpFunctionalImpairmentsJson,_tmpSymptomsJson,_tmpWarningSignsJson,_tmpSuspectedTriggersJson,_tmpHelpfulActionsJson,_tmpAggravatingFactorsJson,_tmpMissedActivitiesJson,_tmpResidualEffectsJson)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun all(): List<LocalEvent> {
    val _sql: String = "SELECT * FROM local_events"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEventType: Int = getColumnIndexOrThrow(_stmt, "eventType")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfTimezoneId: Int = getColumnIndexOrThrow(_stmt, "timezoneId")
        val _columnIndexOfUtcOffsetMinutes: Int = getColumnIndexOrThrow(_stmt, "utcOffsetMinutes")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSeverity: Int = getColumnIndexOrThrow(_stmt, "severity")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfEntryMode: Int = getColumnIndexOrThrow(_stmt, "entryMode")
        val _columnIndexOfTimeCertainty: Int = getColumnIndexOrThrow(_stmt, "timeCertainty")
        val _columnIndexOfSchemaVersion: Int = getColumnIndexOrThrow(_stmt, "schemaVersion")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<LocalEvent> = mutableListOf<LocalEvent>()
        while (_stmt.step()) {
          val _item: LocalEvent
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpEventType: String
          _tmpEventType = _stmt.getText(_columnIndexOfEventType)
          val _tmpStartAt: String
          _tmpStartAt = _stmt.getText(_columnIndexOfStartAt)
          val _tmpEndAt: String?
          if (_stmt.isNull(_columnIndexOfEndAt)) {
            _tmpEndAt = null
          } else {
            _tmpEndAt = _stmt.getText(_columnIndexOfEndAt)
          }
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
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpSeverity: Int
          _tmpSeverity = _stmt.getLong(_columnIndexOfSeverity).toInt()
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpEntryMode: String
          _tmpEntryMode = _stmt.getText(_columnIndexOfEntryMode)
          val _tmpTimeCertainty: String
          _tmpTimeCertainty = _stmt.getText(_columnIndexOfTimeCertainty)
          val _tmpSchemaVersion: String
          _tmpSchemaVersion = _stmt.getText(_columnIndexOfSchemaVersion)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpSyncStatus: SyncStatus
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          _item =
              LocalEvent(_tmpId,_tmpEventType,_tmpStartAt,_tmpEndAt,_tmpTimezoneId,_tmpUtcOffsetMinutes,_tmpLocalDate,_tmpStatus,_tmpSeverity,_tmpNote,_tmpEntryMode,_tmpTimeCertainty,_tmpSchemaVersion,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun pending(limit: Int): List<LocalEvent> {
    val _sql: String = """
        |
        |        SELECT * FROM local_events
        |        WHERE syncStatus IN ('PENDING_UPLOAD', 'MODIFIED_LOCALLY', 'SYNC_ERROR')
        |        ORDER BY startAt
        |        LIMIT ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEventType: Int = getColumnIndexOrThrow(_stmt, "eventType")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfTimezoneId: Int = getColumnIndexOrThrow(_stmt, "timezoneId")
        val _columnIndexOfUtcOffsetMinutes: Int = getColumnIndexOrThrow(_stmt, "utcOffsetMinutes")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSeverity: Int = getColumnIndexOrThrow(_stmt, "severity")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfEntryMode: Int = getColumnIndexOrThrow(_stmt, "entryMode")
        val _columnIndexOfTimeCertainty: Int = getColumnIndexOrThrow(_stmt, "timeCertainty")
        val _columnIndexOfSchemaVersion: Int = getColumnIndexOrThrow(_stmt, "schemaVersion")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<LocalEvent> = mutableListOf<LocalEvent>()
        while (_stmt.step()) {
          val _item: LocalEvent
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpEventType: String
          _tmpEventType = _stmt.getText(_columnIndexOfEventType)
          val _tmpStartAt: String
          _tmpStartAt = _stmt.getText(_columnIndexOfStartAt)
          val _tmpEndAt: String?
          if (_stmt.isNull(_columnIndexOfEndAt)) {
            _tmpEndAt = null
          } else {
            _tmpEndAt = _stmt.getText(_columnIndexOfEndAt)
          }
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
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpSeverity: Int
          _tmpSeverity = _stmt.getLong(_columnIndexOfSeverity).toInt()
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpEntryMode: String
          _tmpEntryMode = _stmt.getText(_columnIndexOfEntryMode)
          val _tmpTimeCertainty: String
          _tmpTimeCertainty = _stmt.getText(_columnIndexOfTimeCertainty)
          val _tmpSchemaVersion: String
          _tmpSchemaVersion = _stmt.getText(_columnIndexOfSchemaVersion)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpSyncStatus: SyncStatus
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          _item =
              LocalEvent(_tmpId,_tmpEventType,_tmpStartAt,_tmpEndAt,_tmpTimezoneId,_tmpUtcOffsetMinutes,_tmpLocalDate,_tmpStatus,_tmpSeverity,_tmpNote,_tmpEntryMode,_tmpTimeCertainty,_tmpSchemaVersion,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun pendingDeletes(limit: Int): List<LocalEvent> {
    val _sql: String = """
        |
        |        SELECT * FROM local_events
        |        WHERE syncStatus = 'PENDING_DELETE'
        |        ORDER BY startAt
        |        LIMIT ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEventType: Int = getColumnIndexOrThrow(_stmt, "eventType")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfTimezoneId: Int = getColumnIndexOrThrow(_stmt, "timezoneId")
        val _columnIndexOfUtcOffsetMinutes: Int = getColumnIndexOrThrow(_stmt, "utcOffsetMinutes")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSeverity: Int = getColumnIndexOrThrow(_stmt, "severity")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfEntryMode: Int = getColumnIndexOrThrow(_stmt, "entryMode")
        val _columnIndexOfTimeCertainty: Int = getColumnIndexOrThrow(_stmt, "timeCertainty")
        val _columnIndexOfSchemaVersion: Int = getColumnIndexOrThrow(_stmt, "schemaVersion")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<LocalEvent> = mutableListOf<LocalEvent>()
        while (_stmt.step()) {
          val _item: LocalEvent
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpEventType: String
          _tmpEventType = _stmt.getText(_columnIndexOfEventType)
          val _tmpStartAt: String
          _tmpStartAt = _stmt.getText(_columnIndexOfStartAt)
          val _tmpEndAt: String?
          if (_stmt.isNull(_columnIndexOfEndAt)) {
            _tmpEndAt = null
          } else {
            _tmpEndAt = _stmt.getText(_columnIndexOfEndAt)
          }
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
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpSeverity: Int
          _tmpSeverity = _stmt.getLong(_columnIndexOfSeverity).toInt()
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpEntryMode: String
          _tmpEntryMode = _stmt.getText(_columnIndexOfEntryMode)
          val _tmpTimeCertainty: String
          _tmpTimeCertainty = _stmt.getText(_columnIndexOfTimeCertainty)
          val _tmpSchemaVersion: String
          _tmpSchemaVersion = _stmt.getText(_columnIndexOfSchemaVersion)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpSyncStatus: SyncStatus
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          _item =
              LocalEvent(_tmpId,_tmpEventType,_tmpStartAt,_tmpEndAt,_tmpTimezoneId,_tmpUtcOffsetMinutes,_tmpLocalDate,_tmpStatus,_tmpSeverity,_tmpNote,_tmpEntryMode,_tmpTimeCertainty,_tmpSchemaVersion,_tmpSyncStatus)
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
        |        SELECT localDate, COUNT(*) AS recordCount FROM local_events
        |        WHERE syncStatus != 'PENDING_DELETE'
        |        GROUP BY localDate ORDER BY localDate
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<InventoryBucketRow> = mutableListOf<InventoryBucketRow>()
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
        |        SELECT COUNT(*) FROM local_events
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

  public override suspend fun markSynced(ids: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE local_events SET syncStatus = 'SYNCED' WHERE id IN (")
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

  public override suspend fun markPendingDelete(id: String) {
    val _sql: String = "UPDATE local_events SET syncStatus = 'PENDING_DELETE' WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteDetails(ids: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM local_crash_details WHERE eventId IN (")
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

  public override suspend fun deleteEvents(ids: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM local_events WHERE id IN (")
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
        |        UPDATE local_events SET syncStatus = 'PENDING_UPLOAD'
        |        WHERE localDate IN (""".trimMargin())
    val _inputSize: Int = dates.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND syncStatus = 'SYNCED'")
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

  private
      fun __fetchRelationshiplocalCrashDetailsAsdeDalravioDataLocalLocalCrashDetails(_connection: SQLiteConnection,
      _map: ArrayMap<String, LocalCrashDetails?>) {
    val __mapKeySet: Set<String> = _map.keys
    if (__mapKeySet.isEmpty()) {
      return
    }
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, false) { _tmpMap ->
        __fetchRelationshiplocalCrashDetailsAsdeDalravioDataLocalLocalCrashDetails(_connection,
            _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `eventId`,`functionalImpairmentsJson`,`symptomsJson`,`warningSignsJson`,`suspectedTriggersJson`,`helpfulActionsJson`,`aggravatingFactorsJson`,`missedActivitiesJson`,`residualEffectsJson` FROM `local_crash_details` WHERE `eventId` IN (")
    val _inputSize: Int = __mapKeySet.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item: String in __mapKeySet) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      val _columnIndexOfEventId: Int = getColumnIndex(_stmt, "eventId")
      if (_columnIndexOfEventId == -1) {
        return
      }
      val _columnIndexOfEventId_1: Int = 0
      val _columnIndexOfFunctionalImpairmentsJson: Int = 1
      val _columnIndexOfSymptomsJson: Int = 2
      val _columnIndexOfWarningSignsJson: Int = 3
      val _columnIndexOfSuspectedTriggersJson: Int = 4
      val _columnIndexOfHelpfulActionsJson: Int = 5
      val _columnIndexOfAggravatingFactorsJson: Int = 6
      val _columnIndexOfMissedActivitiesJson: Int = 7
      val _columnIndexOfResidualEffectsJson: Int = 8
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_columnIndexOfEventId)
        if (_tmpKey in _map) {
          val _item_1: LocalCrashDetails?
          val _tmpEventId: String
          _tmpEventId = _stmt.getText(_columnIndexOfEventId_1)
          val _tmpFunctionalImpairmentsJson: String
          _tmpFunctionalImpairmentsJson = _stmt.getText(_columnIndexOfFunctionalImpairmentsJson)
          val _tmpSymptomsJson: String
          _tmpSymptomsJson = _stmt.getText(_columnIndexOfSymptomsJson)
          val _tmpWarningSignsJson: String
          _tmpWarningSignsJson = _stmt.getText(_columnIndexOfWarningSignsJson)
          val _tmpSuspectedTriggersJson: String
          _tmpSuspectedTriggersJson = _stmt.getText(_columnIndexOfSuspectedTriggersJson)
          val _tmpHelpfulActionsJson: String
          _tmpHelpfulActionsJson = _stmt.getText(_columnIndexOfHelpfulActionsJson)
          val _tmpAggravatingFactorsJson: String
          _tmpAggravatingFactorsJson = _stmt.getText(_columnIndexOfAggravatingFactorsJson)
          val _tmpMissedActivitiesJson: String
          _tmpMissedActivitiesJson = _stmt.getText(_columnIndexOfMissedActivitiesJson)
          val _tmpResidualEffectsJson: String
          _tmpResidualEffectsJson = _stmt.getText(_columnIndexOfResidualEffectsJson)
          _item_1 =
              LocalCrashDetails(_tmpEventId,_tmpFunctionalImpairmentsJson,_tmpSymptomsJson,_tmpWarningSignsJson,_tmpSuspectedTriggersJson,_tmpHelpfulActionsJson,_tmpAggravatingFactorsJson,_tmpMissedActivitiesJson,_tmpResidualEffectsJson)
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
