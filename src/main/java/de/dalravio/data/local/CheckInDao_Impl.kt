package de.dalravio.`data`.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName")
@Generated(value = ["androidx.room.RoomProcessor"])
public class CheckInDao_Impl(
  __db: RoomDatabase,
) : CheckInDao {
  private val __db: RoomDatabase

  private val __converters: Converters = Converters()

  private val __insertAdapterOfLocalCheckIn: EntityInsertAdapter<LocalCheckIn>
  private val __insertAdapterOfLocalCheckInScaleConfiguration: EntityInsertAdapter<LocalCheckInScaleConfiguration>
  init {
    this.__db = __db
    this.__insertAdapterOfLocalCheckIn = object : EntityInsertAdapter<LocalCheckIn>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `local_check_ins` (`id`,`occurredAt`,`timezoneId`,`utcOffsetMinutes`,`localDate`,`energy`,`mentalExhaustion`,`stress`,`sensoryLoad`,`socialCapacity`,`subjectiveSleepScore`,`physicalExhaustion`,`mood`,`anxiety`,`innerTension`,`concentration`,`functioning`,`note`,`tagsJson`,`templateCode`,`scaleRevision`,`entryMode`,`timeCertainty`,`schemaVersion`,`clientRevision`,`serverRevision`,`updatedAtClient`,`serverUpdatedAt`,`syncStatus`,`syncError`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LocalCheckIn) {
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
        statement.bindLong(6, entity.energy.toLong())
        statement.bindLong(7, entity.mentalExhaustion.toLong())
        statement.bindLong(8, entity.stress.toLong())
        statement.bindLong(9, entity.sensoryLoad.toLong())
        statement.bindLong(10, entity.socialCapacity.toLong())
        val _tmpSubjectiveSleepScore: Int? = entity.subjectiveSleepScore
        if (_tmpSubjectiveSleepScore == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpSubjectiveSleepScore.toLong())
        }
        val _tmpPhysicalExhaustion: Int? = entity.physicalExhaustion
        if (_tmpPhysicalExhaustion == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpPhysicalExhaustion.toLong())
        }
        val _tmpMood: Int? = entity.mood
        if (_tmpMood == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpMood.toLong())
        }
        val _tmpAnxiety: Int? = entity.anxiety
        if (_tmpAnxiety == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpAnxiety.toLong())
        }
        val _tmpInnerTension: Int? = entity.innerTension
        if (_tmpInnerTension == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpInnerTension.toLong())
        }
        val _tmpConcentration: Int? = entity.concentration
        if (_tmpConcentration == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, _tmpConcentration.toLong())
        }
        val _tmpFunctioning: Int? = entity.functioning
        if (_tmpFunctioning == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, _tmpFunctioning.toLong())
        }
        val _tmpNote: String? = entity.note
        if (_tmpNote == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpNote)
        }
        statement.bindText(19, entity.tagsJson)
        statement.bindText(20, entity.templateCode)
        statement.bindLong(21, entity.scaleRevision.toLong())
        statement.bindText(22, entity.entryMode)
        statement.bindText(23, entity.timeCertainty)
        statement.bindText(24, entity.schemaVersion)
        statement.bindLong(25, entity.clientRevision.toLong())
        val _tmpServerRevision: Int? = entity.serverRevision
        if (_tmpServerRevision == null) {
          statement.bindNull(26)
        } else {
          statement.bindLong(26, _tmpServerRevision.toLong())
        }
        statement.bindText(27, entity.updatedAtClient)
        val _tmpServerUpdatedAt: String? = entity.serverUpdatedAt
        if (_tmpServerUpdatedAt == null) {
          statement.bindNull(28)
        } else {
          statement.bindText(28, _tmpServerUpdatedAt)
        }
        statement.bindText(29, __converters.syncStatusToString(entity.syncStatus))
        val _tmpSyncError: String? = entity.syncError
        if (_tmpSyncError == null) {
          statement.bindNull(30)
        } else {
          statement.bindText(30, _tmpSyncError)
        }
      }
    }
    this.__insertAdapterOfLocalCheckInScaleConfiguration = object :
        EntityInsertAdapter<LocalCheckInScaleConfiguration>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `local_check_in_scale_configuration` (`key`,`revision`,`scalesJson`,`receivedAt`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LocalCheckInScaleConfiguration) {
        statement.bindText(1, entity.key)
        statement.bindLong(2, entity.revision.toLong())
        statement.bindText(3, entity.scalesJson)
        statement.bindText(4, entity.receivedAt)
      }
    }
  }

  public override suspend fun upsert(value: LocalCheckIn): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfLocalCheckIn.insert(_connection, value)
  }

  public override suspend fun saveScaleConfiguration(value: LocalCheckInScaleConfiguration): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLocalCheckInScaleConfiguration.insert(_connection, value)
  }

  public override fun observeAll(): Flow<List<LocalCheckIn>> {
    val _sql: String = """
        |
        |        SELECT * FROM local_check_ins
        |        WHERE syncStatus != 'PENDING_DELETE'
        |        ORDER BY occurredAt DESC
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("local_check_ins")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurredAt")
        val _columnIndexOfTimezoneId: Int = getColumnIndexOrThrow(_stmt, "timezoneId")
        val _columnIndexOfUtcOffsetMinutes: Int = getColumnIndexOrThrow(_stmt, "utcOffsetMinutes")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfEnergy: Int = getColumnIndexOrThrow(_stmt, "energy")
        val _columnIndexOfMentalExhaustion: Int = getColumnIndexOrThrow(_stmt, "mentalExhaustion")
        val _columnIndexOfStress: Int = getColumnIndexOrThrow(_stmt, "stress")
        val _columnIndexOfSensoryLoad: Int = getColumnIndexOrThrow(_stmt, "sensoryLoad")
        val _columnIndexOfSocialCapacity: Int = getColumnIndexOrThrow(_stmt, "socialCapacity")
        val _columnIndexOfSubjectiveSleepScore: Int = getColumnIndexOrThrow(_stmt,
            "subjectiveSleepScore")
        val _columnIndexOfPhysicalExhaustion: Int = getColumnIndexOrThrow(_stmt,
            "physicalExhaustion")
        val _columnIndexOfMood: Int = getColumnIndexOrThrow(_stmt, "mood")
        val _columnIndexOfAnxiety: Int = getColumnIndexOrThrow(_stmt, "anxiety")
        val _columnIndexOfInnerTension: Int = getColumnIndexOrThrow(_stmt, "innerTension")
        val _columnIndexOfConcentration: Int = getColumnIndexOrThrow(_stmt, "concentration")
        val _columnIndexOfFunctioning: Int = getColumnIndexOrThrow(_stmt, "functioning")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfTagsJson: Int = getColumnIndexOrThrow(_stmt, "tagsJson")
        val _columnIndexOfTemplateCode: Int = getColumnIndexOrThrow(_stmt, "templateCode")
        val _columnIndexOfScaleRevision: Int = getColumnIndexOrThrow(_stmt, "scaleRevision")
        val _columnIndexOfEntryMode: Int = getColumnIndexOrThrow(_stmt, "entryMode")
        val _columnIndexOfTimeCertainty: Int = getColumnIndexOrThrow(_stmt, "timeCertainty")
        val _columnIndexOfSchemaVersion: Int = getColumnIndexOrThrow(_stmt, "schemaVersion")
        val _columnIndexOfClientRevision: Int = getColumnIndexOrThrow(_stmt, "clientRevision")
        val _columnIndexOfServerRevision: Int = getColumnIndexOrThrow(_stmt, "serverRevision")
        val _columnIndexOfUpdatedAtClient: Int = getColumnIndexOrThrow(_stmt, "updatedAtClient")
        val _columnIndexOfServerUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "serverUpdatedAt")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfSyncError: Int = getColumnIndexOrThrow(_stmt, "syncError")
        val _result: MutableList<LocalCheckIn> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalCheckIn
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
          val _tmpEnergy: Int
          _tmpEnergy = _stmt.getLong(_columnIndexOfEnergy).toInt()
          val _tmpMentalExhaustion: Int
          _tmpMentalExhaustion = _stmt.getLong(_columnIndexOfMentalExhaustion).toInt()
          val _tmpStress: Int
          _tmpStress = _stmt.getLong(_columnIndexOfStress).toInt()
          val _tmpSensoryLoad: Int
          _tmpSensoryLoad = _stmt.getLong(_columnIndexOfSensoryLoad).toInt()
          val _tmpSocialCapacity: Int
          _tmpSocialCapacity = _stmt.getLong(_columnIndexOfSocialCapacity).toInt()
          val _tmpSubjectiveSleepScore: Int?
          if (_stmt.isNull(_columnIndexOfSubjectiveSleepScore)) {
            _tmpSubjectiveSleepScore = null
          } else {
            _tmpSubjectiveSleepScore = _stmt.getLong(_columnIndexOfSubjectiveSleepScore).toInt()
          }
          val _tmpPhysicalExhaustion: Int?
          if (_stmt.isNull(_columnIndexOfPhysicalExhaustion)) {
            _tmpPhysicalExhaustion = null
          } else {
            _tmpPhysicalExhaustion = _stmt.getLong(_columnIndexOfPhysicalExhaustion).toInt()
          }
          val _tmpMood: Int?
          if (_stmt.isNull(_columnIndexOfMood)) {
            _tmpMood = null
          } else {
            _tmpMood = _stmt.getLong(_columnIndexOfMood).toInt()
          }
          val _tmpAnxiety: Int?
          if (_stmt.isNull(_columnIndexOfAnxiety)) {
            _tmpAnxiety = null
          } else {
            _tmpAnxiety = _stmt.getLong(_columnIndexOfAnxiety).toInt()
          }
          val _tmpInnerTension: Int?
          if (_stmt.isNull(_columnIndexOfInnerTension)) {
            _tmpInnerTension = null
          } else {
            _tmpInnerTension = _stmt.getLong(_columnIndexOfInnerTension).toInt()
          }
          val _tmpConcentration: Int?
          if (_stmt.isNull(_columnIndexOfConcentration)) {
            _tmpConcentration = null
          } else {
            _tmpConcentration = _stmt.getLong(_columnIndexOfConcentration).toInt()
          }
          val _tmpFunctioning: Int?
          if (_stmt.isNull(_columnIndexOfFunctioning)) {
            _tmpFunctioning = null
          } else {
            _tmpFunctioning = _stmt.getLong(_columnIndexOfFunctioning).toInt()
          }
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpTagsJson: String
          _tmpTagsJson = _stmt.getText(_columnIndexOfTagsJson)
          val _tmpTemplateCode: String
          _tmpTemplateCode = _stmt.getText(_columnIndexOfTemplateCode)
          val _tmpScaleRevision: Int
          _tmpScaleRevision = _stmt.getLong(_columnIndexOfScaleRevision).toInt()
          val _tmpEntryMode: String
          _tmpEntryMode = _stmt.getText(_columnIndexOfEntryMode)
          val _tmpTimeCertainty: String
          _tmpTimeCertainty = _stmt.getText(_columnIndexOfTimeCertainty)
          val _tmpSchemaVersion: String
          _tmpSchemaVersion = _stmt.getText(_columnIndexOfSchemaVersion)
          val _tmpClientRevision: Int
          _tmpClientRevision = _stmt.getLong(_columnIndexOfClientRevision).toInt()
          val _tmpServerRevision: Int?
          if (_stmt.isNull(_columnIndexOfServerRevision)) {
            _tmpServerRevision = null
          } else {
            _tmpServerRevision = _stmt.getLong(_columnIndexOfServerRevision).toInt()
          }
          val _tmpUpdatedAtClient: String
          _tmpUpdatedAtClient = _stmt.getText(_columnIndexOfUpdatedAtClient)
          val _tmpServerUpdatedAt: String?
          if (_stmt.isNull(_columnIndexOfServerUpdatedAt)) {
            _tmpServerUpdatedAt = null
          } else {
            _tmpServerUpdatedAt = _stmt.getText(_columnIndexOfServerUpdatedAt)
          }
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpSyncStatus: SyncStatus
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          val _tmpSyncError: String?
          if (_stmt.isNull(_columnIndexOfSyncError)) {
            _tmpSyncError = null
          } else {
            _tmpSyncError = _stmt.getText(_columnIndexOfSyncError)
          }
          _item =
              LocalCheckIn(_tmpId,_tmpOccurredAt,_tmpTimezoneId,_tmpUtcOffsetMinutes,_tmpLocalDate,_tmpEnergy,_tmpMentalExhaustion,_tmpStress,_tmpSensoryLoad,_tmpSocialCapacity,_tmpSubjectiveSleepScore,_tmpPhysicalExhaustion,_tmpMood,_tmpAnxiety,_tmpInnerTension,_tmpConcentration,_tmpFunctioning,_tmpNote,_tmpTagsJson,_tmpTemplateCode,_tmpScaleRevision,_tmpEntryMode,_tmpTimeCertainty,_tmpSchemaVersion,_tmpClientRevision,_tmpServerRevision,_tmpUpdatedAtClient,_tmpServerUpdatedAt,_tmpSyncStatus,_tmpSyncError)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun all(): List<LocalCheckIn> {
    val _sql: String = "SELECT * FROM local_check_ins"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurredAt")
        val _columnIndexOfTimezoneId: Int = getColumnIndexOrThrow(_stmt, "timezoneId")
        val _columnIndexOfUtcOffsetMinutes: Int = getColumnIndexOrThrow(_stmt, "utcOffsetMinutes")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfEnergy: Int = getColumnIndexOrThrow(_stmt, "energy")
        val _columnIndexOfMentalExhaustion: Int = getColumnIndexOrThrow(_stmt, "mentalExhaustion")
        val _columnIndexOfStress: Int = getColumnIndexOrThrow(_stmt, "stress")
        val _columnIndexOfSensoryLoad: Int = getColumnIndexOrThrow(_stmt, "sensoryLoad")
        val _columnIndexOfSocialCapacity: Int = getColumnIndexOrThrow(_stmt, "socialCapacity")
        val _columnIndexOfSubjectiveSleepScore: Int = getColumnIndexOrThrow(_stmt,
            "subjectiveSleepScore")
        val _columnIndexOfPhysicalExhaustion: Int = getColumnIndexOrThrow(_stmt,
            "physicalExhaustion")
        val _columnIndexOfMood: Int = getColumnIndexOrThrow(_stmt, "mood")
        val _columnIndexOfAnxiety: Int = getColumnIndexOrThrow(_stmt, "anxiety")
        val _columnIndexOfInnerTension: Int = getColumnIndexOrThrow(_stmt, "innerTension")
        val _columnIndexOfConcentration: Int = getColumnIndexOrThrow(_stmt, "concentration")
        val _columnIndexOfFunctioning: Int = getColumnIndexOrThrow(_stmt, "functioning")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfTagsJson: Int = getColumnIndexOrThrow(_stmt, "tagsJson")
        val _columnIndexOfTemplateCode: Int = getColumnIndexOrThrow(_stmt, "templateCode")
        val _columnIndexOfScaleRevision: Int = getColumnIndexOrThrow(_stmt, "scaleRevision")
        val _columnIndexOfEntryMode: Int = getColumnIndexOrThrow(_stmt, "entryMode")
        val _columnIndexOfTimeCertainty: Int = getColumnIndexOrThrow(_stmt, "timeCertainty")
        val _columnIndexOfSchemaVersion: Int = getColumnIndexOrThrow(_stmt, "schemaVersion")
        val _columnIndexOfClientRevision: Int = getColumnIndexOrThrow(_stmt, "clientRevision")
        val _columnIndexOfServerRevision: Int = getColumnIndexOrThrow(_stmt, "serverRevision")
        val _columnIndexOfUpdatedAtClient: Int = getColumnIndexOrThrow(_stmt, "updatedAtClient")
        val _columnIndexOfServerUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "serverUpdatedAt")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfSyncError: Int = getColumnIndexOrThrow(_stmt, "syncError")
        val _result: MutableList<LocalCheckIn> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalCheckIn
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
          val _tmpEnergy: Int
          _tmpEnergy = _stmt.getLong(_columnIndexOfEnergy).toInt()
          val _tmpMentalExhaustion: Int
          _tmpMentalExhaustion = _stmt.getLong(_columnIndexOfMentalExhaustion).toInt()
          val _tmpStress: Int
          _tmpStress = _stmt.getLong(_columnIndexOfStress).toInt()
          val _tmpSensoryLoad: Int
          _tmpSensoryLoad = _stmt.getLong(_columnIndexOfSensoryLoad).toInt()
          val _tmpSocialCapacity: Int
          _tmpSocialCapacity = _stmt.getLong(_columnIndexOfSocialCapacity).toInt()
          val _tmpSubjectiveSleepScore: Int?
          if (_stmt.isNull(_columnIndexOfSubjectiveSleepScore)) {
            _tmpSubjectiveSleepScore = null
          } else {
            _tmpSubjectiveSleepScore = _stmt.getLong(_columnIndexOfSubjectiveSleepScore).toInt()
          }
          val _tmpPhysicalExhaustion: Int?
          if (_stmt.isNull(_columnIndexOfPhysicalExhaustion)) {
            _tmpPhysicalExhaustion = null
          } else {
            _tmpPhysicalExhaustion = _stmt.getLong(_columnIndexOfPhysicalExhaustion).toInt()
          }
          val _tmpMood: Int?
          if (_stmt.isNull(_columnIndexOfMood)) {
            _tmpMood = null
          } else {
            _tmpMood = _stmt.getLong(_columnIndexOfMood).toInt()
          }
          val _tmpAnxiety: Int?
          if (_stmt.isNull(_columnIndexOfAnxiety)) {
            _tmpAnxiety = null
          } else {
            _tmpAnxiety = _stmt.getLong(_columnIndexOfAnxiety).toInt()
          }
          val _tmpInnerTension: Int?
          if (_stmt.isNull(_columnIndexOfInnerTension)) {
            _tmpInnerTension = null
          } else {
            _tmpInnerTension = _stmt.getLong(_columnIndexOfInnerTension).toInt()
          }
          val _tmpConcentration: Int?
          if (_stmt.isNull(_columnIndexOfConcentration)) {
            _tmpConcentration = null
          } else {
            _tmpConcentration = _stmt.getLong(_columnIndexOfConcentration).toInt()
          }
          val _tmpFunctioning: Int?
          if (_stmt.isNull(_columnIndexOfFunctioning)) {
            _tmpFunctioning = null
          } else {
            _tmpFunctioning = _stmt.getLong(_columnIndexOfFunctioning).toInt()
          }
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpTagsJson: String
          _tmpTagsJson = _stmt.getText(_columnIndexOfTagsJson)
          val _tmpTemplateCode: String
          _tmpTemplateCode = _stmt.getText(_columnIndexOfTemplateCode)
          val _tmpScaleRevision: Int
          _tmpScaleRevision = _stmt.getLong(_columnIndexOfScaleRevision).toInt()
          val _tmpEntryMode: String
          _tmpEntryMode = _stmt.getText(_columnIndexOfEntryMode)
          val _tmpTimeCertainty: String
          _tmpTimeCertainty = _stmt.getText(_columnIndexOfTimeCertainty)
          val _tmpSchemaVersion: String
          _tmpSchemaVersion = _stmt.getText(_columnIndexOfSchemaVersion)
          val _tmpClientRevision: Int
          _tmpClientRevision = _stmt.getLong(_columnIndexOfClientRevision).toInt()
          val _tmpServerRevision: Int?
          if (_stmt.isNull(_columnIndexOfServerRevision)) {
            _tmpServerRevision = null
          } else {
            _tmpServerRevision = _stmt.getLong(_columnIndexOfServerRevision).toInt()
          }
          val _tmpUpdatedAtClient: String
          _tmpUpdatedAtClient = _stmt.getText(_columnIndexOfUpdatedAtClient)
          val _tmpServerUpdatedAt: String?
          if (_stmt.isNull(_columnIndexOfServerUpdatedAt)) {
            _tmpServerUpdatedAt = null
          } else {
            _tmpServerUpdatedAt = _stmt.getText(_columnIndexOfServerUpdatedAt)
          }
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpSyncStatus: SyncStatus
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          val _tmpSyncError: String?
          if (_stmt.isNull(_columnIndexOfSyncError)) {
            _tmpSyncError = null
          } else {
            _tmpSyncError = _stmt.getText(_columnIndexOfSyncError)
          }
          _item =
              LocalCheckIn(_tmpId,_tmpOccurredAt,_tmpTimezoneId,_tmpUtcOffsetMinutes,_tmpLocalDate,_tmpEnergy,_tmpMentalExhaustion,_tmpStress,_tmpSensoryLoad,_tmpSocialCapacity,_tmpSubjectiveSleepScore,_tmpPhysicalExhaustion,_tmpMood,_tmpAnxiety,_tmpInnerTension,_tmpConcentration,_tmpFunctioning,_tmpNote,_tmpTagsJson,_tmpTemplateCode,_tmpScaleRevision,_tmpEntryMode,_tmpTimeCertainty,_tmpSchemaVersion,_tmpClientRevision,_tmpServerRevision,_tmpUpdatedAtClient,_tmpServerUpdatedAt,_tmpSyncStatus,_tmpSyncError)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun pending(limit: Int): List<LocalCheckIn> {
    val _sql: String = """
        |
        |        SELECT * FROM local_check_ins
        |        WHERE syncStatus IN ('PENDING_UPLOAD', 'MODIFIED_LOCALLY', 'PENDING_DELETE', 'SYNC_ERROR')
        |        ORDER BY updatedAtClient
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
        val _columnIndexOfEnergy: Int = getColumnIndexOrThrow(_stmt, "energy")
        val _columnIndexOfMentalExhaustion: Int = getColumnIndexOrThrow(_stmt, "mentalExhaustion")
        val _columnIndexOfStress: Int = getColumnIndexOrThrow(_stmt, "stress")
        val _columnIndexOfSensoryLoad: Int = getColumnIndexOrThrow(_stmt, "sensoryLoad")
        val _columnIndexOfSocialCapacity: Int = getColumnIndexOrThrow(_stmt, "socialCapacity")
        val _columnIndexOfSubjectiveSleepScore: Int = getColumnIndexOrThrow(_stmt,
            "subjectiveSleepScore")
        val _columnIndexOfPhysicalExhaustion: Int = getColumnIndexOrThrow(_stmt,
            "physicalExhaustion")
        val _columnIndexOfMood: Int = getColumnIndexOrThrow(_stmt, "mood")
        val _columnIndexOfAnxiety: Int = getColumnIndexOrThrow(_stmt, "anxiety")
        val _columnIndexOfInnerTension: Int = getColumnIndexOrThrow(_stmt, "innerTension")
        val _columnIndexOfConcentration: Int = getColumnIndexOrThrow(_stmt, "concentration")
        val _columnIndexOfFunctioning: Int = getColumnIndexOrThrow(_stmt, "functioning")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfTagsJson: Int = getColumnIndexOrThrow(_stmt, "tagsJson")
        val _columnIndexOfTemplateCode: Int = getColumnIndexOrThrow(_stmt, "templateCode")
        val _columnIndexOfScaleRevision: Int = getColumnIndexOrThrow(_stmt, "scaleRevision")
        val _columnIndexOfEntryMode: Int = getColumnIndexOrThrow(_stmt, "entryMode")
        val _columnIndexOfTimeCertainty: Int = getColumnIndexOrThrow(_stmt, "timeCertainty")
        val _columnIndexOfSchemaVersion: Int = getColumnIndexOrThrow(_stmt, "schemaVersion")
        val _columnIndexOfClientRevision: Int = getColumnIndexOrThrow(_stmt, "clientRevision")
        val _columnIndexOfServerRevision: Int = getColumnIndexOrThrow(_stmt, "serverRevision")
        val _columnIndexOfUpdatedAtClient: Int = getColumnIndexOrThrow(_stmt, "updatedAtClient")
        val _columnIndexOfServerUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "serverUpdatedAt")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfSyncError: Int = getColumnIndexOrThrow(_stmt, "syncError")
        val _result: MutableList<LocalCheckIn> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalCheckIn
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
          val _tmpEnergy: Int
          _tmpEnergy = _stmt.getLong(_columnIndexOfEnergy).toInt()
          val _tmpMentalExhaustion: Int
          _tmpMentalExhaustion = _stmt.getLong(_columnIndexOfMentalExhaustion).toInt()
          val _tmpStress: Int
          _tmpStress = _stmt.getLong(_columnIndexOfStress).toInt()
          val _tmpSensoryLoad: Int
          _tmpSensoryLoad = _stmt.getLong(_columnIndexOfSensoryLoad).toInt()
          val _tmpSocialCapacity: Int
          _tmpSocialCapacity = _stmt.getLong(_columnIndexOfSocialCapacity).toInt()
          val _tmpSubjectiveSleepScore: Int?
          if (_stmt.isNull(_columnIndexOfSubjectiveSleepScore)) {
            _tmpSubjectiveSleepScore = null
          } else {
            _tmpSubjectiveSleepScore = _stmt.getLong(_columnIndexOfSubjectiveSleepScore).toInt()
          }
          val _tmpPhysicalExhaustion: Int?
          if (_stmt.isNull(_columnIndexOfPhysicalExhaustion)) {
            _tmpPhysicalExhaustion = null
          } else {
            _tmpPhysicalExhaustion = _stmt.getLong(_columnIndexOfPhysicalExhaustion).toInt()
          }
          val _tmpMood: Int?
          if (_stmt.isNull(_columnIndexOfMood)) {
            _tmpMood = null
          } else {
            _tmpMood = _stmt.getLong(_columnIndexOfMood).toInt()
          }
          val _tmpAnxiety: Int?
          if (_stmt.isNull(_columnIndexOfAnxiety)) {
            _tmpAnxiety = null
          } else {
            _tmpAnxiety = _stmt.getLong(_columnIndexOfAnxiety).toInt()
          }
          val _tmpInnerTension: Int?
          if (_stmt.isNull(_columnIndexOfInnerTension)) {
            _tmpInnerTension = null
          } else {
            _tmpInnerTension = _stmt.getLong(_columnIndexOfInnerTension).toInt()
          }
          val _tmpConcentration: Int?
          if (_stmt.isNull(_columnIndexOfConcentration)) {
            _tmpConcentration = null
          } else {
            _tmpConcentration = _stmt.getLong(_columnIndexOfConcentration).toInt()
          }
          val _tmpFunctioning: Int?
          if (_stmt.isNull(_columnIndexOfFunctioning)) {
            _tmpFunctioning = null
          } else {
            _tmpFunctioning = _stmt.getLong(_columnIndexOfFunctioning).toInt()
          }
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpTagsJson: String
          _tmpTagsJson = _stmt.getText(_columnIndexOfTagsJson)
          val _tmpTemplateCode: String
          _tmpTemplateCode = _stmt.getText(_columnIndexOfTemplateCode)
          val _tmpScaleRevision: Int
          _tmpScaleRevision = _stmt.getLong(_columnIndexOfScaleRevision).toInt()
          val _tmpEntryMode: String
          _tmpEntryMode = _stmt.getText(_columnIndexOfEntryMode)
          val _tmpTimeCertainty: String
          _tmpTimeCertainty = _stmt.getText(_columnIndexOfTimeCertainty)
          val _tmpSchemaVersion: String
          _tmpSchemaVersion = _stmt.getText(_columnIndexOfSchemaVersion)
          val _tmpClientRevision: Int
          _tmpClientRevision = _stmt.getLong(_columnIndexOfClientRevision).toInt()
          val _tmpServerRevision: Int?
          if (_stmt.isNull(_columnIndexOfServerRevision)) {
            _tmpServerRevision = null
          } else {
            _tmpServerRevision = _stmt.getLong(_columnIndexOfServerRevision).toInt()
          }
          val _tmpUpdatedAtClient: String
          _tmpUpdatedAtClient = _stmt.getText(_columnIndexOfUpdatedAtClient)
          val _tmpServerUpdatedAt: String?
          if (_stmt.isNull(_columnIndexOfServerUpdatedAt)) {
            _tmpServerUpdatedAt = null
          } else {
            _tmpServerUpdatedAt = _stmt.getText(_columnIndexOfServerUpdatedAt)
          }
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpSyncStatus: SyncStatus
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          val _tmpSyncError: String?
          if (_stmt.isNull(_columnIndexOfSyncError)) {
            _tmpSyncError = null
          } else {
            _tmpSyncError = _stmt.getText(_columnIndexOfSyncError)
          }
          _item =
              LocalCheckIn(_tmpId,_tmpOccurredAt,_tmpTimezoneId,_tmpUtcOffsetMinutes,_tmpLocalDate,_tmpEnergy,_tmpMentalExhaustion,_tmpStress,_tmpSensoryLoad,_tmpSocialCapacity,_tmpSubjectiveSleepScore,_tmpPhysicalExhaustion,_tmpMood,_tmpAnxiety,_tmpInnerTension,_tmpConcentration,_tmpFunctioning,_tmpNote,_tmpTagsJson,_tmpTemplateCode,_tmpScaleRevision,_tmpEntryMode,_tmpTimeCertainty,_tmpSchemaVersion,_tmpClientRevision,_tmpServerRevision,_tmpUpdatedAtClient,_tmpServerUpdatedAt,_tmpSyncStatus,_tmpSyncError)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun countForDate(localDate: String): Int {
    val _sql: String = """
        |
        |        SELECT COUNT(*) FROM local_check_ins
        |        WHERE localDate = ? AND syncStatus != 'PENDING_DELETE'
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, localDate)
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

  public override suspend fun countOthersForDate(localDate: String, excludedId: String): Int {
    val _sql: String = """
        |
        |        SELECT COUNT(*) FROM local_check_ins
        |        WHERE localDate = ? AND id != ?
        |          AND syncStatus != 'PENDING_DELETE'
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, localDate)
        _argIndex = 2
        _stmt.bindText(_argIndex, excludedId)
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

  public override suspend fun `get`(id: String): LocalCheckIn? {
    val _sql: String = "SELECT * FROM local_check_ins WHERE id = ?"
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
        val _columnIndexOfEnergy: Int = getColumnIndexOrThrow(_stmt, "energy")
        val _columnIndexOfMentalExhaustion: Int = getColumnIndexOrThrow(_stmt, "mentalExhaustion")
        val _columnIndexOfStress: Int = getColumnIndexOrThrow(_stmt, "stress")
        val _columnIndexOfSensoryLoad: Int = getColumnIndexOrThrow(_stmt, "sensoryLoad")
        val _columnIndexOfSocialCapacity: Int = getColumnIndexOrThrow(_stmt, "socialCapacity")
        val _columnIndexOfSubjectiveSleepScore: Int = getColumnIndexOrThrow(_stmt,
            "subjectiveSleepScore")
        val _columnIndexOfPhysicalExhaustion: Int = getColumnIndexOrThrow(_stmt,
            "physicalExhaustion")
        val _columnIndexOfMood: Int = getColumnIndexOrThrow(_stmt, "mood")
        val _columnIndexOfAnxiety: Int = getColumnIndexOrThrow(_stmt, "anxiety")
        val _columnIndexOfInnerTension: Int = getColumnIndexOrThrow(_stmt, "innerTension")
        val _columnIndexOfConcentration: Int = getColumnIndexOrThrow(_stmt, "concentration")
        val _columnIndexOfFunctioning: Int = getColumnIndexOrThrow(_stmt, "functioning")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfTagsJson: Int = getColumnIndexOrThrow(_stmt, "tagsJson")
        val _columnIndexOfTemplateCode: Int = getColumnIndexOrThrow(_stmt, "templateCode")
        val _columnIndexOfScaleRevision: Int = getColumnIndexOrThrow(_stmt, "scaleRevision")
        val _columnIndexOfEntryMode: Int = getColumnIndexOrThrow(_stmt, "entryMode")
        val _columnIndexOfTimeCertainty: Int = getColumnIndexOrThrow(_stmt, "timeCertainty")
        val _columnIndexOfSchemaVersion: Int = getColumnIndexOrThrow(_stmt, "schemaVersion")
        val _columnIndexOfClientRevision: Int = getColumnIndexOrThrow(_stmt, "clientRevision")
        val _columnIndexOfServerRevision: Int = getColumnIndexOrThrow(_stmt, "serverRevision")
        val _columnIndexOfUpdatedAtClient: Int = getColumnIndexOrThrow(_stmt, "updatedAtClient")
        val _columnIndexOfServerUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "serverUpdatedAt")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfSyncError: Int = getColumnIndexOrThrow(_stmt, "syncError")
        val _result: LocalCheckIn?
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
          val _tmpEnergy: Int
          _tmpEnergy = _stmt.getLong(_columnIndexOfEnergy).toInt()
          val _tmpMentalExhaustion: Int
          _tmpMentalExhaustion = _stmt.getLong(_columnIndexOfMentalExhaustion).toInt()
          val _tmpStress: Int
          _tmpStress = _stmt.getLong(_columnIndexOfStress).toInt()
          val _tmpSensoryLoad: Int
          _tmpSensoryLoad = _stmt.getLong(_columnIndexOfSensoryLoad).toInt()
          val _tmpSocialCapacity: Int
          _tmpSocialCapacity = _stmt.getLong(_columnIndexOfSocialCapacity).toInt()
          val _tmpSubjectiveSleepScore: Int?
          if (_stmt.isNull(_columnIndexOfSubjectiveSleepScore)) {
            _tmpSubjectiveSleepScore = null
          } else {
            _tmpSubjectiveSleepScore = _stmt.getLong(_columnIndexOfSubjectiveSleepScore).toInt()
          }
          val _tmpPhysicalExhaustion: Int?
          if (_stmt.isNull(_columnIndexOfPhysicalExhaustion)) {
            _tmpPhysicalExhaustion = null
          } else {
            _tmpPhysicalExhaustion = _stmt.getLong(_columnIndexOfPhysicalExhaustion).toInt()
          }
          val _tmpMood: Int?
          if (_stmt.isNull(_columnIndexOfMood)) {
            _tmpMood = null
          } else {
            _tmpMood = _stmt.getLong(_columnIndexOfMood).toInt()
          }
          val _tmpAnxiety: Int?
          if (_stmt.isNull(_columnIndexOfAnxiety)) {
            _tmpAnxiety = null
          } else {
            _tmpAnxiety = _stmt.getLong(_columnIndexOfAnxiety).toInt()
          }
          val _tmpInnerTension: Int?
          if (_stmt.isNull(_columnIndexOfInnerTension)) {
            _tmpInnerTension = null
          } else {
            _tmpInnerTension = _stmt.getLong(_columnIndexOfInnerTension).toInt()
          }
          val _tmpConcentration: Int?
          if (_stmt.isNull(_columnIndexOfConcentration)) {
            _tmpConcentration = null
          } else {
            _tmpConcentration = _stmt.getLong(_columnIndexOfConcentration).toInt()
          }
          val _tmpFunctioning: Int?
          if (_stmt.isNull(_columnIndexOfFunctioning)) {
            _tmpFunctioning = null
          } else {
            _tmpFunctioning = _stmt.getLong(_columnIndexOfFunctioning).toInt()
          }
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpTagsJson: String
          _tmpTagsJson = _stmt.getText(_columnIndexOfTagsJson)
          val _tmpTemplateCode: String
          _tmpTemplateCode = _stmt.getText(_columnIndexOfTemplateCode)
          val _tmpScaleRevision: Int
          _tmpScaleRevision = _stmt.getLong(_columnIndexOfScaleRevision).toInt()
          val _tmpEntryMode: String
          _tmpEntryMode = _stmt.getText(_columnIndexOfEntryMode)
          val _tmpTimeCertainty: String
          _tmpTimeCertainty = _stmt.getText(_columnIndexOfTimeCertainty)
          val _tmpSchemaVersion: String
          _tmpSchemaVersion = _stmt.getText(_columnIndexOfSchemaVersion)
          val _tmpClientRevision: Int
          _tmpClientRevision = _stmt.getLong(_columnIndexOfClientRevision).toInt()
          val _tmpServerRevision: Int?
          if (_stmt.isNull(_columnIndexOfServerRevision)) {
            _tmpServerRevision = null
          } else {
            _tmpServerRevision = _stmt.getLong(_columnIndexOfServerRevision).toInt()
          }
          val _tmpUpdatedAtClient: String
          _tmpUpdatedAtClient = _stmt.getText(_columnIndexOfUpdatedAtClient)
          val _tmpServerUpdatedAt: String?
          if (_stmt.isNull(_columnIndexOfServerUpdatedAt)) {
            _tmpServerUpdatedAt = null
          } else {
            _tmpServerUpdatedAt = _stmt.getText(_columnIndexOfServerUpdatedAt)
          }
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpSyncStatus: SyncStatus
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          val _tmpSyncError: String?
          if (_stmt.isNull(_columnIndexOfSyncError)) {
            _tmpSyncError = null
          } else {
            _tmpSyncError = _stmt.getText(_columnIndexOfSyncError)
          }
          _result =
              LocalCheckIn(_tmpId,_tmpOccurredAt,_tmpTimezoneId,_tmpUtcOffsetMinutes,_tmpLocalDate,_tmpEnergy,_tmpMentalExhaustion,_tmpStress,_tmpSensoryLoad,_tmpSocialCapacity,_tmpSubjectiveSleepScore,_tmpPhysicalExhaustion,_tmpMood,_tmpAnxiety,_tmpInnerTension,_tmpConcentration,_tmpFunctioning,_tmpNote,_tmpTagsJson,_tmpTemplateCode,_tmpScaleRevision,_tmpEntryMode,_tmpTimeCertainty,_tmpSchemaVersion,_tmpClientRevision,_tmpServerRevision,_tmpUpdatedAtClient,_tmpServerUpdatedAt,_tmpSyncStatus,_tmpSyncError)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeScaleConfiguration(): Flow<LocalCheckInScaleConfiguration?> {
    val _sql: String = "SELECT * FROM local_check_in_scale_configuration WHERE `key` = 'current'"
    return createFlow(__db, false, arrayOf("local_check_in_scale_configuration")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfRevision: Int = getColumnIndexOrThrow(_stmt, "revision")
        val _columnIndexOfScalesJson: Int = getColumnIndexOrThrow(_stmt, "scalesJson")
        val _columnIndexOfReceivedAt: Int = getColumnIndexOrThrow(_stmt, "receivedAt")
        val _result: LocalCheckInScaleConfiguration?
        if (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfKey)
          val _tmpRevision: Int
          _tmpRevision = _stmt.getLong(_columnIndexOfRevision).toInt()
          val _tmpScalesJson: String
          _tmpScalesJson = _stmt.getText(_columnIndexOfScalesJson)
          val _tmpReceivedAt: String
          _tmpReceivedAt = _stmt.getText(_columnIndexOfReceivedAt)
          _result = LocalCheckInScaleConfiguration(_tmpKey,_tmpRevision,_tmpScalesJson,_tmpReceivedAt)
        } else {
          _result = null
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
        |        SELECT localDate, COUNT(*) AS recordCount FROM local_check_ins
        |        WHERE syncStatus != 'PENDING_DELETE'
        |        GROUP BY localDate ORDER BY localDate
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfLocalDate: Int = 0
        val _columnIndexOfRecordCount: Int = 1
        val _result: MutableList<InventoryBucketRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: InventoryBucketRow
          val _tmpLocalDate: String
          _tmpLocalDate = _stmt.getText(_columnIndexOfLocalDate)
          val _tmpRecordCount: Int
          _tmpRecordCount = _stmt.getLong(_columnIndexOfRecordCount).toInt()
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
        |        SELECT COUNT(*) FROM local_check_ins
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

  public override suspend fun conflictCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM local_check_ins WHERE syncStatus = 'CONFLICT'"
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

  public override suspend fun deleteByIds(ids: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM local_check_ins WHERE id IN (")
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

  public override suspend fun updateSyncResult(
    id: String,
    status: SyncStatus,
    serverRevision: Int?,
    serverUpdatedAt: String?,
    error: String?,
  ): Unit {
    val _sql: String = """
        |
        |        UPDATE local_check_ins
        |        SET syncStatus = ?,
        |            serverRevision = ?,
        |            serverUpdatedAt = ?,
        |            syncError = ?
        |        WHERE id = ?
        |        
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, __converters.syncStatusToString(status))
        _argIndex = 2
        if (serverRevision == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, serverRevision.toLong())
        }
        _argIndex = 3
        if (serverUpdatedAt == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, serverUpdatedAt)
        }
        _argIndex = 4
        if (error == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, error)
        }
        _argIndex = 5
        _stmt.bindText(_argIndex, id)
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
        |        UPDATE local_check_ins SET syncStatus = 'PENDING_UPLOAD'
        |        WHERE localDate IN (""".trimMargin())
    val _inputSize: Int = dates.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")").append("\n")
    _stringBuilder.append("          AND syncStatus NOT IN ('PENDING_UPLOAD', 'MODIFIED_LOCALLY',").append("\n")
    _stringBuilder.append("                                 'PENDING_DELETE', 'CONFLICT', 'SYNC_ERROR')").append("\n")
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
