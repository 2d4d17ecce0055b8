/*
 * Stores and reads notification data in three SQLite tables through Room: one row per notification
 * event, one summary row per local date, and a collector state row kept under the key 'main'.
 * Writes run through performSuspending as read-write transactions. Reads run read-only without a
 * transaction, and observeDaily returns a Flow that reruns its query whenever
 * local_notification_daily changes. Insert adapters built once in init bind entities to
 * statements, and readers rebuild entities from columns looked up by name. The sync queries move
 * rows between 'PENDING_UPLOAD', 'SYNC_ERROR' and 'SYNCED'.
 */
package de.dalravio.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "BooleanIsNullCheck")
class NotificationDao_Impl(
  __db: RoomDatabase,
) : NotificationDao {
  /**
   * Database every DAO call runs against; performSuspending and createFlow both take it to obtain
   * a connection, so every statement in this class goes through it.
   */
  private val __db: RoomDatabase

  /**
   * One Converters instance shared by the bind code of the event and daily adapters and by every
   * reader; it turns SyncStatus into the text stored in the syncStatus column and back again.
   * getRequiredConverters can stay empty because this class creates the instance itself.
   */
  private val __converters: Converters = Converters()

  /**
   * Adapter for event rows. Its INSERT OR IGNORE means an event that hits an existing key or
   * unique constraint is dropped, and the stored row, syncStatus included, is left exactly as it
   * was.
   */
  private val __insertAdapterOfLocalNotificationEvent: EntityInsertAdapter<LocalNotificationEvent>

  /**
   * Adapter for daily rows. INSERT OR REPLACE removes any conflicting row and writes the new one,
   * so an upsert overwrites every column, syncStatus included, with the caller's values rather
   * than merging them.
   */
  private val __insertAdapterOfLocalNotificationDaily: EntityInsertAdapter<LocalNotificationDaily>

  /**
   * Adapter for the collector state row; like the daily adapter it replaces a conflicting row
   * whole, so a field the caller passes as null is stored as NULL instead of keeping the old
   * value.
   */
  private val __insertAdapterOfNotificationCollectorState: EntityInsertAdapter<NotificationCollectorState>
  /**
   * Builds the three adapters once per DAO instance and reuses them for every insert; the fields
   * above are assigned only here, so they are set before any DAO method can run.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfLocalNotificationEvent = object : EntityInsertAdapter<LocalNotificationEvent>() {
      // The column order in this list fixes the 1-based placeholder numbers used in bind below;
      // adding or moving a column means renumbering every bind call after it, or values land in
      // the wrong columns.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `local_notification_events` (`id`,`occurredAt`,`timezoneId`,`utcOffsetMinutes`,`localDate`,`packageIdentifier`,`notificationFingerprint`,`importance`,`notificationCategory`,`isGrouped`,`isOngoing`,`eventAction`,`sourceFingerprint`,`collectorVersion`,`syncStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LocalNotificationEvent) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.occurredAt)
        // Nullable fields get an explicit bindNull so the column holds SQL NULL; the same pattern
        // covers importance at 8 and notificationCategory at 9, and the readers turn NULL back
        // into null.
        val _tmpTimezoneId: String? = entity.timezoneId
        if (_tmpTimezoneId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpTimezoneId)
        }
        // The Int offset is widened to Long for bindLong; the readers narrow it back with toInt,
        // so a stored value of -300 round-trips unchanged.
        statement.bindLong(4, entity.utcOffsetMinutes.toLong())
        statement.bindText(5, entity.localDate)
        statement.bindText(6, entity.packageIdentifier)
        statement.bindText(7, entity.notificationFingerprint)
        val _tmpImportance: Int? = entity.importance
        if (_tmpImportance == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpImportance.toLong())
        }
        val _tmpNotificationCategory: String? = entity.notificationCategory
        if (_tmpNotificationCategory == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpNotificationCategory)
        }
        // Booleans are stored as 1 or 0; the readers treat any nonzero value as true, so 1 reads
        // back as true and 0 as false.
        val _tmp: Int = if (entity.isGrouped) 1 else 0
        statement.bindLong(10, _tmp.toLong())
        val _tmp_1: Int = if (entity.isOngoing) 1 else 0
        statement.bindLong(11, _tmp_1.toLong())
        statement.bindText(12, entity.eventAction)
        statement.bindText(13, entity.sourceFingerprint)
        statement.bindText(14, entity.collectorVersion)
        // syncStatus is stored as the converter's text. The pending and mark queries below compare
        // against the literal strings 'PENDING_UPLOAD', 'SYNC_ERROR' and 'SYNCED', so the
        // converter's text for those statuses has to equal them for the rows to be found.
        statement.bindText(15, __converters.syncStatusToString(entity.syncStatus))
      }
    }
    this.__insertAdapterOfLocalNotificationDaily = object : EntityInsertAdapter<LocalNotificationDaily>() {
      // localDate is bound first and the thirteen placeholders follow this column order; the
      // upsert replaces the whole row that conflicts with it.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `local_notification_daily` (`localDate`,`postedCount`,`removedCount`,`updatedCount`,`appCount`,`highImportanceCount`,`nightCount`,`burstCount`,`hourlyCountsJson`,`coverageScore`,`algorithmVersion`,`computedAt`,`syncStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LocalNotificationDaily) {
        statement.bindText(1, entity.localDate)
        statement.bindLong(2, entity.postedCount.toLong())
        statement.bindLong(3, entity.removedCount.toLong())
        statement.bindLong(4, entity.updatedCount.toLong())
        statement.bindLong(5, entity.appCount.toLong())
        statement.bindLong(6, entity.highImportanceCount.toLong())
        statement.bindLong(7, entity.nightCount.toLong())
        statement.bindLong(8, entity.burstCount.toLong())
        statement.bindText(9, entity.hourlyCountsJson)
        // coverageScore is bound as a double and read back with getDouble, so the fractional value
        // is kept.
        statement.bindDouble(10, entity.coverageScore)
        statement.bindText(11, entity.algorithmVersion)
        statement.bindText(12, entity.computedAt)
        statement.bindText(13, __converters.syncStatusToString(entity.syncStatus))
      }
    }
    this.__insertAdapterOfNotificationCollectorState = object : EntityInsertAdapter<NotificationCollectorState>() {
      // Six placeholders in this order; key is bound first, and state() only ever reads the row
      // whose key is 'main'.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `notification_collector_state` (`key`,`permissionState`,`enabledAt`,`lastEventAt`,`lastSuccessfulUploadAt`,`lastError`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: NotificationCollectorState) {
        // The key is stored as the caller gives it, so a state saved under any key other than
        // 'main' is written but never returned by state().
        statement.bindText(1, entity.key)
        statement.bindText(2, entity.permissionState)
        val _tmpEnabledAt: String? = entity.enabledAt
        if (_tmpEnabledAt == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpEnabledAt)
        }
        val _tmpLastEventAt: String? = entity.lastEventAt
        if (_tmpLastEventAt == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpLastEventAt)
        }
        val _tmpLastSuccessfulUploadAt: String? = entity.lastSuccessfulUploadAt
        if (_tmpLastSuccessfulUploadAt == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpLastSuccessfulUploadAt)
        }
        val _tmpLastError: String? = entity.lastError
        if (_tmpLastError == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpLastError)
        }
      }
    }
  }

  /**
   * Inserts one event in a write transaction and returns the row id from insertAndReturnId; when
   * INSERT OR IGNORE skips the row, Room reports -1, which lets a caller tell a duplicate from a
   * new row.
   */
  public override suspend fun insertEvent(`value`: LocalNotificationEvent): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfLocalNotificationEvent.insertAndReturnId(_connection,
        value)
    _result
  }

  /**
   * Writes one daily summary in a write transaction; because of INSERT OR REPLACE, calling it
   * twice for the same key leaves only the second row.
   */
  public override suspend fun upsertDaily(`value`: LocalNotificationDaily): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLocalNotificationDaily.insert(_connection, value)
  }

  /**
   * Writes the collector state in a write transaction, replacing any conflicting row whole.
   */
  public override suspend fun saveState(`value`: NotificationCollectorState): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfNotificationCollectorState.insert(_connection, value)
  }

  /**
   * Reads the collector state read-only and outside a transaction; returns null when no row has
   * the key 'main'.
   */
  public override suspend fun state(): NotificationCollectorState? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM notification_collector_state WHERE `key` = 'main'"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
      val _columnIndexOfPermissionState: Int = getColumnIndexOrThrow(_stmt, "permissionState")
      val _columnIndexOfEnabledAt: Int = getColumnIndexOrThrow(_stmt, "enabledAt")
      val _columnIndexOfLastEventAt: Int = getColumnIndexOrThrow(_stmt, "lastEventAt")
      val _columnIndexOfLastSuccessfulUploadAt: Int = getColumnIndexOrThrow(_stmt,
          "lastSuccessfulUploadAt")
      val _columnIndexOfLastError: Int = getColumnIndexOrThrow(_stmt, "lastError")
      // Steps once, so only the first matching row is read; if there is none, the else branch
      // returns null.
      if (_stmt.step()) {
        val _tmpKey: String
        // key and permissionState are read without a null check because the entity declares them
        // non-null; the four following columns are nullable and checked with isNull first.
        _tmpKey = _stmt.getText(_columnIndexOfKey)
        val _tmpPermissionState: String
        _tmpPermissionState = _stmt.getText(_columnIndexOfPermissionState)
        val _tmpEnabledAt: String?
        if (_stmt.isNull(_columnIndexOfEnabledAt)) {
          _tmpEnabledAt = null
        } else {
          _tmpEnabledAt = _stmt.getText(_columnIndexOfEnabledAt)
        }
        val _tmpLastEventAt: String?
        if (_stmt.isNull(_columnIndexOfLastEventAt)) {
          _tmpLastEventAt = null
        } else {
          _tmpLastEventAt = _stmt.getText(_columnIndexOfLastEventAt)
        }
        val _tmpLastSuccessfulUploadAt: String?
        if (_stmt.isNull(_columnIndexOfLastSuccessfulUploadAt)) {
          _tmpLastSuccessfulUploadAt = null
        } else {
          _tmpLastSuccessfulUploadAt = _stmt.getText(_columnIndexOfLastSuccessfulUploadAt)
        }
        val _tmpLastError: String?
        if (_stmt.isNull(_columnIndexOfLastError)) {
          _tmpLastError = null
        } else {
          _tmpLastError = _stmt.getText(_columnIndexOfLastError)
        }
        NotificationCollectorState(
          key = _tmpKey,
          permissionState = _tmpPermissionState,
          enabledAt = _tmpEnabledAt,
          lastEventAt = _tmpLastEventAt,
          lastSuccessfulUploadAt = _tmpLastSuccessfulUploadAt,
          lastError = _tmpLastError,
        )
      } else {
        null
      }
    }
  }

  /**
   * Returns a Flow of up to limit daily rows, newest localDate first by text order. createFlow is
   * told not to use a transaction and to watch local_notification_daily, so every change to that
   * table reruns the query and emits a fresh list. With limit 7, each emission holds the seven
   * highest dates; in SQLite a negative LIMIT returns all rows.
   */
  public override fun observeDaily(limit: Int): Flow<List<LocalNotificationDaily>> {
    val _sql: String = "SELECT * FROM local_notification_daily ORDER BY localDate DESC LIMIT ?"
    return createFlow(__db, false, arrayOf("local_notification_daily")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // The single placeholder is the LIMIT, bound as a Long from the Int argument.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfPostedCount: Int = getColumnIndexOrThrow(_stmt, "postedCount")
        val _columnIndexOfRemovedCount: Int = getColumnIndexOrThrow(_stmt, "removedCount")
        val _columnIndexOfUpdatedCount: Int = getColumnIndexOrThrow(_stmt, "updatedCount")
        val _columnIndexOfAppCount: Int = getColumnIndexOrThrow(_stmt, "appCount")
        val _columnIndexOfHighImportanceCount: Int = getColumnIndexOrThrow(_stmt,
            "highImportanceCount")
        val _columnIndexOfNightCount: Int = getColumnIndexOrThrow(_stmt, "nightCount")
        val _columnIndexOfBurstCount: Int = getColumnIndexOrThrow(_stmt, "burstCount")
        val _columnIndexOfHourlyCountsJson: Int = getColumnIndexOrThrow(_stmt, "hourlyCountsJson")
        val _columnIndexOfCoverageScore: Int = getColumnIndexOrThrow(_stmt, "coverageScore")
        val _columnIndexOfAlgorithmVersion: Int = getColumnIndexOrThrow(_stmt, "algorithmVersion")
        val _columnIndexOfComputedAt: Int = getColumnIndexOrThrow(_stmt, "computedAt")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<LocalNotificationDaily> = mutableListOf()
        // Builds one entity per row in query order and returns an empty list when the table has no
        // rows.
        while (_stmt.step()) {
          val _item: LocalNotificationDaily
          val _tmpLocalDate: String
          _tmpLocalDate = _stmt.getText(_columnIndexOfLocalDate)
          val _tmpPostedCount: Int
          // Counts are read as Long and narrowed with toInt to match the entity's Int fields.
          _tmpPostedCount = _stmt.getLong(_columnIndexOfPostedCount).toInt()
          val _tmpRemovedCount: Int
          _tmpRemovedCount = _stmt.getLong(_columnIndexOfRemovedCount).toInt()
          val _tmpUpdatedCount: Int
          _tmpUpdatedCount = _stmt.getLong(_columnIndexOfUpdatedCount).toInt()
          val _tmpAppCount: Int
          _tmpAppCount = _stmt.getLong(_columnIndexOfAppCount).toInt()
          val _tmpHighImportanceCount: Int
          _tmpHighImportanceCount = _stmt.getLong(_columnIndexOfHighImportanceCount).toInt()
          val _tmpNightCount: Int
          _tmpNightCount = _stmt.getLong(_columnIndexOfNightCount).toInt()
          val _tmpBurstCount: Int
          _tmpBurstCount = _stmt.getLong(_columnIndexOfBurstCount).toInt()
          val _tmpHourlyCountsJson: String
          _tmpHourlyCountsJson = _stmt.getText(_columnIndexOfHourlyCountsJson)
          val _tmpCoverageScore: Double
          _tmpCoverageScore = _stmt.getDouble(_columnIndexOfCoverageScore)
          val _tmpAlgorithmVersion: String
          _tmpAlgorithmVersion = _stmt.getText(_columnIndexOfAlgorithmVersion)
          val _tmpComputedAt: String
          _tmpComputedAt = _stmt.getText(_columnIndexOfComputedAt)
          val _tmpSyncStatus: SyncStatus
          // Turns the stored text back into a SyncStatus through the same converter that wrote it.
          _tmpSyncStatus = __converters.stringToSyncStatus(_stmt.getText(_columnIndexOfSyncStatus))
          // Arguments are passed by position, so their order must match the constructor parameters
          // of LocalNotificationDaily.
          _item =
              LocalNotificationDaily(_tmpLocalDate,_tmpPostedCount,_tmpRemovedCount,_tmpUpdatedCount,_tmpAppCount,_tmpHighImportanceCount,_tmpNightCount,_tmpBurstCount,_tmpHourlyCountsJson,_tmpCoverageScore,_tmpAlgorithmVersion,_tmpComputedAt,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * Returns every event whose localDate equals the argument exactly as text, ordered by occurredAt
   * ascending as text; a date with no events gives an empty list.
   */
  public override suspend fun eventsForDate(localDate: String): List<LocalNotificationEvent> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM local_notification_events WHERE localDate = ? ORDER BY occurredAt"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // localDate is bound as the only placeholder, so the caller's string is never spliced into
      // the SQL.
      _stmt.bindText(_argIndex, localDate)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurredAt")
      val _columnIndexOfTimezoneId: Int = getColumnIndexOrThrow(_stmt, "timezoneId")
      val _columnIndexOfUtcOffsetMinutes: Int = getColumnIndexOrThrow(_stmt, "utcOffsetMinutes")
      val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
      val _columnIndexOfPackageIdentifier: Int = getColumnIndexOrThrow(_stmt, "packageIdentifier")
      val _columnIndexOfNotificationFingerprint: Int = getColumnIndexOrThrow(_stmt,
          "notificationFingerprint")
      val _columnIndexOfImportance: Int = getColumnIndexOrThrow(_stmt, "importance")
      val _columnIndexOfNotificationCategory: Int = getColumnIndexOrThrow(_stmt,
          "notificationCategory")
      val _columnIndexOfIsGrouped: Int = getColumnIndexOrThrow(_stmt, "isGrouped")
      val _columnIndexOfIsOngoing: Int = getColumnIndexOrThrow(_stmt, "isOngoing")
      val _columnIndexOfEventAction: Int = getColumnIndexOrThrow(_stmt, "eventAction")
      val _columnIndexOfSourceFingerprint: Int = getColumnIndexOrThrow(_stmt, "sourceFingerprint")
      val _columnIndexOfCollectorVersion: Int = getColumnIndexOrThrow(_stmt, "collectorVersion")
      val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
      val _result: MutableList<LocalNotificationEvent> = mutableListOf()
      while (_stmt.step()) {
        val _item: LocalNotificationEvent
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
        val _tmpLocalDate_1: String
        _tmpLocalDate_1 = _stmt.getText(_columnIndexOfLocalDate)
        val _tmpPackageIdentifier: String
        _tmpPackageIdentifier = _stmt.getText(_columnIndexOfPackageIdentifier)
        val _tmpNotificationFingerprint: String
        _tmpNotificationFingerprint = _stmt.getText(_columnIndexOfNotificationFingerprint)
        val _tmpImportance: Int?
        if (_stmt.isNull(_columnIndexOfImportance)) {
          _tmpImportance = null
        } else {
          _tmpImportance = _stmt.getLong(_columnIndexOfImportance).toInt()
        }
        val _tmpNotificationCategory: String?
        if (_stmt.isNull(_columnIndexOfNotificationCategory)) {
          _tmpNotificationCategory = null
        } else {
          _tmpNotificationCategory = _stmt.getText(_columnIndexOfNotificationCategory)
        }
        val _tmpIsGrouped: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsGrouped).toInt()
        // Any nonzero stored value maps to true, matching the 1 or 0 written by the insert
        // adapter.
        _tmpIsGrouped = _tmp != 0
        val _tmpIsOngoing: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfIsOngoing).toInt()
        _tmpIsOngoing = _tmp_1 != 0
        val _tmpEventAction: String
        _tmpEventAction = _stmt.getText(_columnIndexOfEventAction)
        val _tmpSourceFingerprint: String
        _tmpSourceFingerprint = _stmt.getText(_columnIndexOfSourceFingerprint)
        val _tmpCollectorVersion: String
        _tmpCollectorVersion = _stmt.getText(_columnIndexOfCollectorVersion)
        val _tmpSyncStatus: SyncStatus
        _tmpSyncStatus = __converters.stringToSyncStatus(_stmt.getText(_columnIndexOfSyncStatus))
        _item =
            LocalNotificationEvent(_tmpId,_tmpOccurredAt,_tmpTimezoneId,_tmpUtcOffsetMinutes,_tmpLocalDate_1,_tmpPackageIdentifier,_tmpNotificationFingerprint,_tmpImportance,_tmpNotificationCategory,_tmpIsGrouped,_tmpIsOngoing,_tmpEventAction,_tmpSourceFingerprint,_tmpCollectorVersion,_tmpSyncStatus)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Returns the eventAction of the newest event with this fingerprint, judged by occurredAt in
   * descending text order, or null when no event carries the fingerprint; with several events at
   * the same occurredAt, SQL leaves the pick among them unspecified.
   */
  public override suspend fun lastAction(fingerprint: String): String? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = """
        SELECT eventAction FROM local_notification_events
        WHERE notificationFingerprint = ?
        ORDER BY occurredAt DESC LIMIT 1
        """
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, fingerprint)
      val _result: String?
      if (_stmt.step()) {
        val _tmp: String?
        if (_stmt.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _stmt.getText(0)
        }
        _result = _tmp
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Returns the oldest unsynced events first, taking both never-sent rows and rows whose last
   * upload failed, up to limit. With limit 100 and 250 such rows, the oldest 100 come back, and
   * the rest surface on later calls once markEventsSynced has moved the first batch to 'SYNCED'.
   */
  public override suspend fun pendingEvents(limit: Int): List<LocalNotificationEvent> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = """
        SELECT * FROM local_notification_events
        WHERE syncStatus IN ('PENDING_UPLOAD', 'SYNC_ERROR')
        ORDER BY occurredAt LIMIT ?
        """
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // limit is the only placeholder; the status strings are fixed literals inside the SQL.
      _stmt.bindLong(_argIndex, limit.toLong())
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurredAt")
      val _columnIndexOfTimezoneId: Int = getColumnIndexOrThrow(_stmt, "timezoneId")
      val _columnIndexOfUtcOffsetMinutes: Int = getColumnIndexOrThrow(_stmt, "utcOffsetMinutes")
      val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
      val _columnIndexOfPackageIdentifier: Int = getColumnIndexOrThrow(_stmt, "packageIdentifier")
      val _columnIndexOfNotificationFingerprint: Int = getColumnIndexOrThrow(_stmt,
          "notificationFingerprint")
      val _columnIndexOfImportance: Int = getColumnIndexOrThrow(_stmt, "importance")
      val _columnIndexOfNotificationCategory: Int = getColumnIndexOrThrow(_stmt,
          "notificationCategory")
      val _columnIndexOfIsGrouped: Int = getColumnIndexOrThrow(_stmt, "isGrouped")
      val _columnIndexOfIsOngoing: Int = getColumnIndexOrThrow(_stmt, "isOngoing")
      val _columnIndexOfEventAction: Int = getColumnIndexOrThrow(_stmt, "eventAction")
      val _columnIndexOfSourceFingerprint: Int = getColumnIndexOrThrow(_stmt, "sourceFingerprint")
      val _columnIndexOfCollectorVersion: Int = getColumnIndexOrThrow(_stmt, "collectorVersion")
      val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
      val _result: MutableList<LocalNotificationEvent> = mutableListOf()
      while (_stmt.step()) {
        val _item: LocalNotificationEvent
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
        val _tmpPackageIdentifier: String
        _tmpPackageIdentifier = _stmt.getText(_columnIndexOfPackageIdentifier)
        val _tmpNotificationFingerprint: String
        _tmpNotificationFingerprint = _stmt.getText(_columnIndexOfNotificationFingerprint)
        val _tmpImportance: Int?
        if (_stmt.isNull(_columnIndexOfImportance)) {
          _tmpImportance = null
        } else {
          _tmpImportance = _stmt.getLong(_columnIndexOfImportance).toInt()
        }
        val _tmpNotificationCategory: String?
        if (_stmt.isNull(_columnIndexOfNotificationCategory)) {
          _tmpNotificationCategory = null
        } else {
          _tmpNotificationCategory = _stmt.getText(_columnIndexOfNotificationCategory)
        }
        val _tmpIsGrouped: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsGrouped).toInt()
        _tmpIsGrouped = _tmp != 0
        val _tmpIsOngoing: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfIsOngoing).toInt()
        _tmpIsOngoing = _tmp_1 != 0
        val _tmpEventAction: String
        _tmpEventAction = _stmt.getText(_columnIndexOfEventAction)
        val _tmpSourceFingerprint: String
        _tmpSourceFingerprint = _stmt.getText(_columnIndexOfSourceFingerprint)
        val _tmpCollectorVersion: String
        _tmpCollectorVersion = _stmt.getText(_columnIndexOfCollectorVersion)
        val _tmpSyncStatus: SyncStatus
        _tmpSyncStatus = __converters.stringToSyncStatus(_stmt.getText(_columnIndexOfSyncStatus))
        _item =
            LocalNotificationEvent(_tmpId,_tmpOccurredAt,_tmpTimezoneId,_tmpUtcOffsetMinutes,_tmpLocalDate,_tmpPackageIdentifier,_tmpNotificationFingerprint,_tmpImportance,_tmpNotificationCategory,_tmpIsGrouped,_tmpIsOngoing,_tmpEventAction,_tmpSourceFingerprint,_tmpCollectorVersion,_tmpSyncStatus)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Same selection as pendingEvents for daily rows, ordered by localDate ascending as text and
   * capped at limit, so the earliest unsent or failed days are returned first.
   */
  public override suspend fun pendingDaily(limit: Int): List<LocalNotificationDaily> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = """
        SELECT * FROM local_notification_daily
        WHERE syncStatus IN ('PENDING_UPLOAD', 'SYNC_ERROR')
        ORDER BY localDate LIMIT ?
        """
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, limit.toLong())
      val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
      val _columnIndexOfPostedCount: Int = getColumnIndexOrThrow(_stmt, "postedCount")
      val _columnIndexOfRemovedCount: Int = getColumnIndexOrThrow(_stmt, "removedCount")
      val _columnIndexOfUpdatedCount: Int = getColumnIndexOrThrow(_stmt, "updatedCount")
      val _columnIndexOfAppCount: Int = getColumnIndexOrThrow(_stmt, "appCount")
      val _columnIndexOfHighImportanceCount: Int = getColumnIndexOrThrow(_stmt,
          "highImportanceCount")
      val _columnIndexOfNightCount: Int = getColumnIndexOrThrow(_stmt, "nightCount")
      val _columnIndexOfBurstCount: Int = getColumnIndexOrThrow(_stmt, "burstCount")
      val _columnIndexOfHourlyCountsJson: Int = getColumnIndexOrThrow(_stmt, "hourlyCountsJson")
      val _columnIndexOfCoverageScore: Int = getColumnIndexOrThrow(_stmt, "coverageScore")
      val _columnIndexOfAlgorithmVersion: Int = getColumnIndexOrThrow(_stmt, "algorithmVersion")
      val _columnIndexOfComputedAt: Int = getColumnIndexOrThrow(_stmt, "computedAt")
      val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
      val _result: MutableList<LocalNotificationDaily> = mutableListOf()
      while (_stmt.step()) {
        val _item: LocalNotificationDaily
        val _tmpLocalDate: String
        _tmpLocalDate = _stmt.getText(_columnIndexOfLocalDate)
        val _tmpPostedCount: Int
        _tmpPostedCount = _stmt.getLong(_columnIndexOfPostedCount).toInt()
        val _tmpRemovedCount: Int
        _tmpRemovedCount = _stmt.getLong(_columnIndexOfRemovedCount).toInt()
        val _tmpUpdatedCount: Int
        _tmpUpdatedCount = _stmt.getLong(_columnIndexOfUpdatedCount).toInt()
        val _tmpAppCount: Int
        _tmpAppCount = _stmt.getLong(_columnIndexOfAppCount).toInt()
        val _tmpHighImportanceCount: Int
        _tmpHighImportanceCount = _stmt.getLong(_columnIndexOfHighImportanceCount).toInt()
        val _tmpNightCount: Int
        _tmpNightCount = _stmt.getLong(_columnIndexOfNightCount).toInt()
        val _tmpBurstCount: Int
        _tmpBurstCount = _stmt.getLong(_columnIndexOfBurstCount).toInt()
        val _tmpHourlyCountsJson: String
        _tmpHourlyCountsJson = _stmt.getText(_columnIndexOfHourlyCountsJson)
        val _tmpCoverageScore: Double
        _tmpCoverageScore = _stmt.getDouble(_columnIndexOfCoverageScore)
        val _tmpAlgorithmVersion: String
        _tmpAlgorithmVersion = _stmt.getText(_columnIndexOfAlgorithmVersion)
        val _tmpComputedAt: String
        _tmpComputedAt = _stmt.getText(_columnIndexOfComputedAt)
        val _tmpSyncStatus: SyncStatus
        _tmpSyncStatus = __converters.stringToSyncStatus(_stmt.getText(_columnIndexOfSyncStatus))
        _item =
            LocalNotificationDaily(_tmpLocalDate,_tmpPostedCount,_tmpRemovedCount,_tmpUpdatedCount,_tmpAppCount,_tmpHighImportanceCount,_tmpNightCount,_tmpBurstCount,_tmpHourlyCountsJson,_tmpCoverageScore,_tmpAlgorithmVersion,_tmpComputedAt,_tmpSyncStatus)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Counts stored rows per local date across both tables. UNION ALL keeps both per-table counts
   * before the outer SUM, so a date with three events and one daily row yields recordCount 4. A
   * date present in only one table still appears with that table's count. Results are ordered by
   * localDate text.
   */
  public override suspend fun inventoryBuckets(): List<InventoryBucketRow> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = """
        SELECT localDate, SUM(recordCount) AS recordCount FROM (
            SELECT localDate, COUNT(*) AS recordCount
            FROM local_notification_events GROUP BY localDate
            UNION ALL
            SELECT localDate, COUNT(*) AS recordCount
            FROM local_notification_daily GROUP BY localDate
        ) GROUP BY localDate ORDER BY localDate
        """
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfLocalDate: Int = 0
      val _columnIndexOfRecordCount: Int = 1
      val _result: MutableList<InventoryBucketRow> = mutableListOf()
      while (_stmt.step()) {
        val _item: InventoryBucketRow
        // SUM produces an integer that is read as Long and narrowed to Int.
        _item = InventoryBucketRow(localDate = _stmt.getText(_columnIndexOfLocalDate),
            recordCount = _stmt.getLong(_columnIndexOfRecordCount).toInt())
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Counts all rows still to upload: events plus daily rows whose status is 'PENDING_UPLOAD' or
   * 'SYNC_ERROR'. Five such events and two failed daily rows give 7.
   */
  public override suspend fun pendingUploadCount(): Int = performSuspending(__db, true, false) { _connection ->
    val _sql: String = """
        SELECT
            (SELECT COUNT(*) FROM local_notification_events
             WHERE syncStatus IN ('PENDING_UPLOAD', 'SYNC_ERROR')) +
            (SELECT COUNT(*) FROM local_notification_daily
             WHERE syncStatus IN ('PENDING_UPLOAD', 'SYNC_ERROR'))
        """
    _connection.prepare(_sql).use { _stmt ->
      val _result: Int
      // A SELECT of two scalar subqueries always returns exactly one row, so in practice the value
      // comes from this branch; the else branch only supplies 0.
      if (_stmt.step()) {
        val _tmp: Int
        _tmp = _stmt.getLong(0).toInt()
        _result = _tmp
      } else {
        _result = 0
      }
      _result
    }
  }

  /**
   * Marks the given event ids as 'SYNCED' in one write transaction. appendPlaceholders writes one
   * placeholder per id, so three ids give "IN (?,?,?)". The ids are bound in list order from index
   * 1. Ids not in the table match nothing, and a repeated id simply matches the same row again.
   */
  public override suspend fun markEventsSynced(ids: List<String>): Unit = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE local_notification_events SET syncStatus = 'SYNCED' WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      for (_item: String in ids) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      // A single step executes the UPDATE; it returns no rows, so the result is not read.
      _stmt.step()
    }
  }

  /**
   * Same as markEventsSynced for daily rows, matched on localDate; the newlines and spaces
   * appended around the statement only format the SQL text.
   */
  public override suspend fun markDailySynced(dates: List<String>): Unit = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        UPDATE local_notification_daily SET syncStatus = 'SYNCED'\n")
    _stringBuilder.append("        WHERE localDate IN (")
    val _inputSize: Int = dates.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n        ")
    val _sql: String = _stringBuilder.toString()
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      for (_item: String in dates) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      _stmt.step()
    }
  }

  /**
   * Sets events on the given dates back to 'PENDING_UPLOAD', but only those currently 'SYNCED';
   * rows already pending or marked 'SYNC_ERROR' are left alone and are not counted. For two dates
   * holding four synced events and one pending event, four rows change and 4 is returned.
   */
  public override suspend fun markDatesForReupload(dates: List<String>): Int = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        UPDATE local_notification_events SET syncStatus = 'PENDING_UPLOAD'\n")
    _stringBuilder.append("        WHERE localDate IN (")
    val _inputSize: Int = dates.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND syncStatus = 'SYNCED'")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      for (_item: String in dates) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      _stmt.step()
      // getTotalChangedRows asks SQLite for the changes made by the most recent statement on this
      // connection, so it has to run right after step and before any other statement.
      val _result: Int = getTotalChangedRows(_connection)
      _result
    }
  }

  /**
   * Daily counterpart of markDatesForReupload: only 'SYNCED' daily rows on the given dates return
   * to 'PENDING_UPLOAD'. For two dates where one row is 'SYNCED' and the other is 'SYNC_ERROR',
   * one row changes and 1 is returned.
   */
  public override suspend fun markDailyDatesForReupload(dates: List<String>): Int = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        UPDATE local_notification_daily SET syncStatus = 'PENDING_UPLOAD'\n")
    _stringBuilder.append("        WHERE localDate IN (")
    val _inputSize: Int = dates.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND syncStatus = 'SYNCED'")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      for (_item: String in dates) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      _stmt.step()
      val _result: Int = getTotalChangedRows(_connection)
      _result
    }
  }

  public companion object {
    /**
     * Returns an empty list because no converter has to be supplied from outside; the Converters
     * this DAO uses are created in its own field.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
