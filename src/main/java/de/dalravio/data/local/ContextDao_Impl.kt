/*
 * Stores and queries locally captured context sessions, per-day context summaries and two
 * single-row state records (a work tracker and a mobility collector) in a Room database using raw
 * SQLite statements. Writes go through four insert adapters built once in init, and each adapter
 * turns an entity into an INSERT OR REPLACE. Reads prepare a statement, bind their arguments, map
 * each result row back into an entity by column name and close the statement. One-shot calls run
 * through performSuspending, with writes inside a transaction and reads outside one, while the two
 * observe methods return Flows that re-run their query when the watched table changes. A shared
 * syncStatus text column drives the upload cycle: rows are picked up while pending, marked SYNCED,
 * queued as PENDING_DELETE or flipped back to PENDING_UPLOAD for re-upload.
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

/**
 * Implements ContextDao with explicit SQL over one RoomDatabase. Besides the fields set once in
 * init, it holds no state of its own.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class ContextDao_Impl(
  __db: RoomDatabase,
) : ContextDao {
  /**
   * This is the database every call runs against. performSuspending and createFlow take it to
   * obtain a connection, so nothing in this class opens or closes connections itself.
   */
  private val __db: RoomDatabase

  /**
   * Converts SyncStatus to and from the text stored in the syncStatus columns. The status literals
   * in the WHERE clauses below only match rows if this text equals them, so a status must be
   * written as exactly 'PENDING_DELETE' for the delete filters to see it.
   */
  private val __converters: Converters = Converters()

  /**
   * Writes a whole LocalContextSession row. upsertSession reuses it on every call, so the SQL text
   * and the bind order are fixed once.
   */
  private val __insertAdapterOfLocalContextSession: EntityInsertAdapter<LocalContextSession>

  /**
   * Writes a whole LocalContextDaily row for upsertDaily.
   */
  private val __insertAdapterOfLocalContextDaily: EntityInsertAdapter<LocalContextDaily>

  /**
   * Writes the work tracker state row for saveWorkState.
   */
  private val __insertAdapterOfWorkTrackerState: EntityInsertAdapter<WorkTrackerState>

  /**
   * Writes the mobility collector state row for saveMobilityState.
   */
  private val __insertAdapterOfMobilityCollectorState: EntityInsertAdapter<MobilityCollectorState>
  /**
   * Builds the four adapters. Each one pairs an INSERT OR REPLACE text with a bind function whose
   * 1-based indexes must follow the column list in that text exactly, so adding or moving a column
   * means changing both together.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfLocalContextSession = object : EntityInsertAdapter<LocalContextSession>() {
      // OR REPLACE makes this an upsert. If the new row clashes with an existing row on a unique
      // or primary key, SQLite deletes the old row and inserts this one, so every column is
      // overwritten rather than merged.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `local_context_sessions` (`id`,`streamType`,`activityType`,`startAt`,`endAt`,`timezoneId`,`utcOffsetMinutes`,`localDate`,`durationSeconds`,`captureMethod`,`confidenceScore`,`flagsJson`,`sourceFingerprint`,`syncStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LocalContextSession) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.streamType)
        statement.bindText(3, entity.activityType)
        statement.bindText(4, entity.startAt)
        statement.bindText(5, entity.endAt)
        // timezoneId is the only nullable session column, so it alone needs the null branch; the
        // other session fields are bound as text or numbers directly.
        val _tmpTimezoneId: String? = entity.timezoneId
        if (_tmpTimezoneId == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpTimezoneId)
        }
        // Int fields are widened to Long because SQLite binds integers as 64-bit values; the read
        // paths narrow them back with toInt.
        statement.bindLong(7, entity.utcOffsetMinutes.toLong())
        statement.bindText(8, entity.localDate)
        statement.bindLong(9, entity.durationSeconds.toLong())
        statement.bindText(10, entity.captureMethod)
        statement.bindDouble(11, entity.confidenceScore)
        statement.bindText(12, entity.flagsJson)
        statement.bindText(13, entity.sourceFingerprint)
        // The status the caller sets here decides which of the pending queries will pick up the
        // row, and replacing the row resets that status too.
        statement.bindText(14, __converters.syncStatusToString(entity.syncStatus))
      }
    }
    this.__insertAdapterOfLocalContextDaily = object : EntityInsertAdapter<LocalContextDaily>() {
      // Replacing a summary resets every column, syncStatus included, to the entity's values. A
      // recomputed summary saved with a pending status therefore becomes eligible for upload
      // again.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `local_context_daily` (`localDate`,`workSeconds`,`workSessionCount`,`inVehicleSeconds`,`walkingSeconds`,`runningSeconds`,`bicycleSeconds`,`stillSeconds`,`mobilitySessionCount`,`coverageScore`,`algorithmVersion`,`computedAt`,`syncStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LocalContextDaily) {
        statement.bindText(1, entity.localDate)
        statement.bindLong(2, entity.workSeconds.toLong())
        statement.bindLong(3, entity.workSessionCount.toLong())
        statement.bindLong(4, entity.inVehicleSeconds.toLong())
        statement.bindLong(5, entity.walkingSeconds.toLong())
        statement.bindLong(6, entity.runningSeconds.toLong())
        statement.bindLong(7, entity.bicycleSeconds.toLong())
        statement.bindLong(8, entity.stillSeconds.toLong())
        statement.bindLong(9, entity.mobilitySessionCount.toLong())
        // coverageScore is the only real-valued summary column, so it is bound with bindDouble.
        statement.bindDouble(10, entity.coverageScore)
        statement.bindText(11, entity.algorithmVersion)
        statement.bindText(12, entity.computedAt)
        statement.bindText(13, __converters.syncStatusToString(entity.syncStatus))
      }
    }
    this.__insertAdapterOfWorkTrackerState = object : EntityInsertAdapter<WorkTrackerState>() {
      // workState only reads the row whose key is 'main'. Callers must save under that key for the
      // state to be found again.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `work_tracker_state` (`key`,`activeStartAt`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: WorkTrackerState) {
        statement.bindText(1, entity.key)
        // A null activeStartAt is stored as SQL NULL, and workState maps it back to null.
        val _tmpActiveStartAt: String? = entity.activeStartAt
        if (_tmpActiveStartAt == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpActiveStartAt)
        }
      }
    }
    this.__insertAdapterOfMobilityCollectorState = object : EntityInsertAdapter<MobilityCollectorState>() {
      // Like the work state, this row is read back by mobilityState only under the key 'main'.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `mobility_collector_state` (`key`,`enabled`,`activeTransitionsJson`,`permissionState`,`lastTransitionAt`,`lastError`,`lastSuccessfulUploadAt`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MobilityCollectorState) {
        statement.bindText(1, entity.key)
        // SQLite has no boolean type, so enabled is stored as 1 or 0; mobilityState treats any
        // non-zero value as true.
        val _tmp: Int = if (entity.enabled) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        statement.bindText(3, entity.activeTransitionsJson)
        statement.bindText(4, entity.permissionState)
        // The three trailing columns are optional. Each null is bound as SQL NULL so it reads back
        // as null rather than as text.
        val _tmpLastTransitionAt: String? = entity.lastTransitionAt
        if (_tmpLastTransitionAt == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpLastTransitionAt)
        }
        val _tmpLastError: String? = entity.lastError
        if (_tmpLastError == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpLastError)
        }
        val _tmpLastSuccessfulUploadAt: String? = entity.lastSuccessfulUploadAt
        if (_tmpLastSuccessfulUploadAt == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpLastSuccessfulUploadAt)
        }
      }
    }
  }

  /**
   * Inserts or replaces one session. performSuspending is called with read-only false and
   * in-transaction true, so the write runs in its own transaction and is not committed if insert
   * throws.
   */
  public override suspend fun upsertSession(value: LocalContextSession): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLocalContextSession.insert(_connection, value)
  }

  /**
   * Upserts one daily summary in a write transaction. Flows from observeDaily watch
   * local_context_daily, so they emit again once it commits.
   */
  public override suspend fun upsertDaily(value: LocalContextDaily): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLocalContextDaily.insert(_connection, value)
  }

  /**
   * Saves the work tracker state. Because of OR REPLACE, saving again with a clashing key
   * overwrites the stored row instead of failing.
   */
  public override suspend fun saveWorkState(value: WorkTrackerState): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfWorkTrackerState.insert(_connection, value)
  }

  /**
   * Saves the mobility collector state in one write transaction; every column, lastError and the
   * timestamps included, takes the entity's value.
   */
  public override suspend fun saveMobilityState(value: MobilityCollectorState): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMobilityCollectorState.insert(_connection, value)
  }

  /**
   * Emits up to limit daily summaries, newest localDate first by text comparison, and emits again
   * whenever local_context_daily changes. A negative limit means no upper bound in SQLite. Each
   * emission is a fresh list built from a new query run.
   */
  public override fun observeDaily(limit: Int): Flow<List<LocalContextDaily>> {
    val _sql: String = "SELECT * FROM local_context_daily ORDER BY localDate DESC LIMIT ?"
    // The false argument asks for no transaction around the read. The table array is what the Flow
    // listens to, so changes to local_context_sessions do not re-run this query.
    return createFlow(__db, false, arrayOf("local_context_daily")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The statement is closed in finally, so it is released even when a column lookup or a
      // conversion throws.
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        // Column indexes are looked up by name on each run rather than assuming the order of
        // SELECT *. getColumnIndexOrThrow throws when a name is missing, so a renamed column fails
        // here at the first query.
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfWorkSeconds: Int = getColumnIndexOrThrow(_stmt, "workSeconds")
        val _columnIndexOfWorkSessionCount: Int = getColumnIndexOrThrow(_stmt, "workSessionCount")
        val _columnIndexOfInVehicleSeconds: Int = getColumnIndexOrThrow(_stmt, "inVehicleSeconds")
        val _columnIndexOfWalkingSeconds: Int = getColumnIndexOrThrow(_stmt, "walkingSeconds")
        val _columnIndexOfRunningSeconds: Int = getColumnIndexOrThrow(_stmt, "runningSeconds")
        val _columnIndexOfBicycleSeconds: Int = getColumnIndexOrThrow(_stmt, "bicycleSeconds")
        val _columnIndexOfStillSeconds: Int = getColumnIndexOrThrow(_stmt, "stillSeconds")
        val _columnIndexOfMobilitySessionCount: Int = getColumnIndexOrThrow(_stmt, "mobilitySessionCount")
        val _columnIndexOfCoverageScore: Int = getColumnIndexOrThrow(_stmt, "coverageScore")
        val _columnIndexOfAlgorithmVersion: Int = getColumnIndexOrThrow(_stmt, "algorithmVersion")
        val _columnIndexOfComputedAt: Int = getColumnIndexOrThrow(_stmt, "computedAt")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        // The list is filled in row order. When no row matches, an empty list is returned, never
        // null.
        val _result: MutableList<LocalContextDaily> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalContextDaily
          val _tmpLocalDate: String
          _tmpLocalDate = _stmt.getText(_columnIndexOfLocalDate)
          val _tmpWorkSeconds: Int
          // toInt keeps only the low 32 bits of the stored integer, so a value above Int.MAX_VALUE
          // would come back as a different, possibly negative number.
          _tmpWorkSeconds = _stmt.getLong(_columnIndexOfWorkSeconds).toInt()
          val _tmpWorkSessionCount: Int
          _tmpWorkSessionCount = _stmt.getLong(_columnIndexOfWorkSessionCount).toInt()
          val _tmpInVehicleSeconds: Int
          _tmpInVehicleSeconds = _stmt.getLong(_columnIndexOfInVehicleSeconds).toInt()
          val _tmpWalkingSeconds: Int
          _tmpWalkingSeconds = _stmt.getLong(_columnIndexOfWalkingSeconds).toInt()
          val _tmpRunningSeconds: Int
          _tmpRunningSeconds = _stmt.getLong(_columnIndexOfRunningSeconds).toInt()
          val _tmpBicycleSeconds: Int
          _tmpBicycleSeconds = _stmt.getLong(_columnIndexOfBicycleSeconds).toInt()
          val _tmpStillSeconds: Int
          _tmpStillSeconds = _stmt.getLong(_columnIndexOfStillSeconds).toInt()
          val _tmpMobilitySessionCount: Int
          _tmpMobilitySessionCount = _stmt.getLong(_columnIndexOfMobilitySessionCount).toInt()
          val _tmpCoverageScore: Double
          _tmpCoverageScore = _stmt.getDouble(_columnIndexOfCoverageScore)
          val _tmpAlgorithmVersion: String
          _tmpAlgorithmVersion = _stmt.getText(_columnIndexOfAlgorithmVersion)
          val _tmpComputedAt: String
          _tmpComputedAt = _stmt.getText(_columnIndexOfComputedAt)
          val _tmpSyncStatus: SyncStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          // The stored text is turned back into a SyncStatus by the converter; how unknown text is
          // handled is decided inside Converters.
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          // The constructor arguments are positional and must follow the LocalContextDaily
          // parameter order.
          _item = LocalContextDaily(_tmpLocalDate,_tmpWorkSeconds,_tmpWorkSessionCount,_tmpInVehicleSeconds,_tmpWalkingSeconds,_tmpRunningSeconds,_tmpBicycleSeconds,_tmpStillSeconds,_tmpMobilitySessionCount,_tmpCoverageScore,_tmpAlgorithmVersion,_tmpComputedAt,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every session on the given local date, of any stream type, except those queued for
   * deletion. With no ORDER BY, the order is whatever SQLite yields, and an unmatched date gives
   * an empty list.
   */
  public override suspend fun sessionsForDate(localDate: String): List<LocalContextSession> {
    // trimMargin strips the leading bars. The blank lines left at the start and end are only
    // whitespace to SQLite.
    val _sql: String = """
        |
        |        SELECT * FROM local_context_sessions
        |        WHERE localDate = ? AND syncStatus != 'PENDING_DELETE'
        |        
        """.trimMargin()
    // The first flag is isReadOnly (true) and the second is inTransaction (false), so this is a
    // plain read without a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The date is matched as exact text, so it must be in the same format as the stored
        // localDate.
        _stmt.bindText(_argIndex, localDate)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "streamType")
        val _columnIndexOfActivityType: Int = getColumnIndexOrThrow(_stmt, "activityType")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfTimezoneId: Int = getColumnIndexOrThrow(_stmt, "timezoneId")
        val _columnIndexOfUtcOffsetMinutes: Int = getColumnIndexOrThrow(_stmt, "utcOffsetMinutes")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfCaptureMethod: Int = getColumnIndexOrThrow(_stmt, "captureMethod")
        val _columnIndexOfConfidenceScore: Int = getColumnIndexOrThrow(_stmt, "confidenceScore")
        val _columnIndexOfFlagsJson: Int = getColumnIndexOrThrow(_stmt, "flagsJson")
        val _columnIndexOfSourceFingerprint: Int = getColumnIndexOrThrow(_stmt, "sourceFingerprint")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<LocalContextSession> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalContextSession
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStreamType: String
          _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
          val _tmpActivityType: String
          _tmpActivityType = _stmt.getText(_columnIndexOfActivityType)
          val _tmpStartAt: String
          _tmpStartAt = _stmt.getText(_columnIndexOfStartAt)
          val _tmpEndAt: String
          _tmpEndAt = _stmt.getText(_columnIndexOfEndAt)
          val _tmpTimezoneId: String?
          if (_stmt.isNull(_columnIndexOfTimezoneId)) {
            _tmpTimezoneId = null
          } else {
            _tmpTimezoneId = _stmt.getText(_columnIndexOfTimezoneId)
          }
          val _tmpUtcOffsetMinutes: Int
          _tmpUtcOffsetMinutes = _stmt.getLong(_columnIndexOfUtcOffsetMinutes).toInt()
          // Named with a suffix because the parameter already uses localDate. This is the row's
          // own value, equal to the parameter by the WHERE clause.
          val _tmpLocalDate_1: String
          _tmpLocalDate_1 = _stmt.getText(_columnIndexOfLocalDate)
          val _tmpDurationSeconds: Int
          _tmpDurationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds).toInt()
          val _tmpCaptureMethod: String
          _tmpCaptureMethod = _stmt.getText(_columnIndexOfCaptureMethod)
          val _tmpConfidenceScore: Double
          _tmpConfidenceScore = _stmt.getDouble(_columnIndexOfConfidenceScore)
          val _tmpFlagsJson: String
          _tmpFlagsJson = _stmt.getText(_columnIndexOfFlagsJson)
          val _tmpSourceFingerprint: String
          _tmpSourceFingerprint = _stmt.getText(_columnIndexOfSourceFingerprint)
          val _tmpSyncStatus: SyncStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          _item = LocalContextSession(_tmpId,_tmpStreamType,_tmpActivityType,_tmpStartAt,_tmpEndAt,_tmpTimezoneId,_tmpUtcOffsetMinutes,_tmpLocalDate_1,_tmpDurationSeconds,_tmpCaptureMethod,_tmpConfidenceScore,_tmpFlagsJson,_tmpSourceFingerprint,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Streams the latest work sessions, newest endAt first by text order, leaving out those pending
   * deletion. Sessions of other stream types are excluded by the literal 'work'.
   */
  public override fun observeWorkSessions(limit: Int): Flow<List<LocalContextSession>> {
    val _sql: String = """
        |
        |        SELECT * FROM local_context_sessions
        |        WHERE streamType = 'work' AND syncStatus != 'PENDING_DELETE'
        |        ORDER BY endAt DESC
        |        LIMIT ?
        |        
        """.trimMargin()
    // Watches only local_context_sessions, so upserts, status changes and deletes of sessions all
    // re-run the query and emit a new list.
    return createFlow(__db, false, arrayOf("local_context_sessions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The limit caps the rows per emission; a negative value removes the cap.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "streamType")
        val _columnIndexOfActivityType: Int = getColumnIndexOrThrow(_stmt, "activityType")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfTimezoneId: Int = getColumnIndexOrThrow(_stmt, "timezoneId")
        val _columnIndexOfUtcOffsetMinutes: Int = getColumnIndexOrThrow(_stmt, "utcOffsetMinutes")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfCaptureMethod: Int = getColumnIndexOrThrow(_stmt, "captureMethod")
        val _columnIndexOfConfidenceScore: Int = getColumnIndexOrThrow(_stmt, "confidenceScore")
        val _columnIndexOfFlagsJson: Int = getColumnIndexOrThrow(_stmt, "flagsJson")
        val _columnIndexOfSourceFingerprint: Int = getColumnIndexOrThrow(_stmt, "sourceFingerprint")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<LocalContextSession> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalContextSession
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStreamType: String
          _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
          val _tmpActivityType: String
          _tmpActivityType = _stmt.getText(_columnIndexOfActivityType)
          val _tmpStartAt: String
          _tmpStartAt = _stmt.getText(_columnIndexOfStartAt)
          val _tmpEndAt: String
          _tmpEndAt = _stmt.getText(_columnIndexOfEndAt)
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
          val _tmpDurationSeconds: Int
          _tmpDurationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds).toInt()
          val _tmpCaptureMethod: String
          _tmpCaptureMethod = _stmt.getText(_columnIndexOfCaptureMethod)
          val _tmpConfidenceScore: Double
          _tmpConfidenceScore = _stmt.getDouble(_columnIndexOfConfidenceScore)
          val _tmpFlagsJson: String
          _tmpFlagsJson = _stmt.getText(_columnIndexOfFlagsJson)
          val _tmpSourceFingerprint: String
          _tmpSourceFingerprint = _stmt.getText(_columnIndexOfSourceFingerprint)
          val _tmpSyncStatus: SyncStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          _item = LocalContextSession(_tmpId,_tmpStreamType,_tmpActivityType,_tmpStartAt,_tmpEndAt,_tmpTimezoneId,_tmpUtcOffsetMinutes,_tmpLocalDate,_tmpDurationSeconds,_tmpCaptureMethod,_tmpConfidenceScore,_tmpFlagsJson,_tmpSourceFingerprint,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one session by id. Unlike the filtered list queries, it keeps PENDING_DELETE rows, so
   * a session queued for deletion is still returned until it is physically deleted.
   */
  public override suspend fun session(id: String): LocalContextSession? {
    val _sql: String = "SELECT * FROM local_context_sessions WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "streamType")
        val _columnIndexOfActivityType: Int = getColumnIndexOrThrow(_stmt, "activityType")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfTimezoneId: Int = getColumnIndexOrThrow(_stmt, "timezoneId")
        val _columnIndexOfUtcOffsetMinutes: Int = getColumnIndexOrThrow(_stmt, "utcOffsetMinutes")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfCaptureMethod: Int = getColumnIndexOrThrow(_stmt, "captureMethod")
        val _columnIndexOfConfidenceScore: Int = getColumnIndexOrThrow(_stmt, "confidenceScore")
        val _columnIndexOfFlagsJson: Int = getColumnIndexOrThrow(_stmt, "flagsJson")
        val _columnIndexOfSourceFingerprint: Int = getColumnIndexOrThrow(_stmt, "sourceFingerprint")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: LocalContextSession?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStreamType: String
          _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
          val _tmpActivityType: String
          _tmpActivityType = _stmt.getText(_columnIndexOfActivityType)
          val _tmpStartAt: String
          _tmpStartAt = _stmt.getText(_columnIndexOfStartAt)
          val _tmpEndAt: String
          _tmpEndAt = _stmt.getText(_columnIndexOfEndAt)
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
          val _tmpDurationSeconds: Int
          _tmpDurationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds).toInt()
          val _tmpCaptureMethod: String
          _tmpCaptureMethod = _stmt.getText(_columnIndexOfCaptureMethod)
          val _tmpConfidenceScore: Double
          _tmpConfidenceScore = _stmt.getDouble(_columnIndexOfConfidenceScore)
          val _tmpFlagsJson: String
          _tmpFlagsJson = _stmt.getText(_columnIndexOfFlagsJson)
          val _tmpSourceFingerprint: String
          _tmpSourceFingerprint = _stmt.getText(_columnIndexOfSourceFingerprint)
          val _tmpSyncStatus: SyncStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          _result = LocalContextSession(_tmpId,_tmpStreamType,_tmpActivityType,_tmpStartAt,_tmpEndAt,_tmpTimezoneId,_tmpUtcOffsetMinutes,_tmpLocalDate,_tmpDurationSeconds,_tmpCaptureMethod,_tmpConfidenceScore,_tmpFlagsJson,_tmpSourceFingerprint,_tmpSyncStatus)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns all work sessions regardless of sync status, including those marked PENDING_DELETE, in
   * no defined order.
   */
  public override suspend fun allWorkSessions(): List<LocalContextSession> {
    // The stream type is a literal, so no argument is bound before the column lookups.
    val _sql: String = "SELECT * FROM local_context_sessions WHERE streamType = 'work'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "streamType")
        val _columnIndexOfActivityType: Int = getColumnIndexOrThrow(_stmt, "activityType")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfTimezoneId: Int = getColumnIndexOrThrow(_stmt, "timezoneId")
        val _columnIndexOfUtcOffsetMinutes: Int = getColumnIndexOrThrow(_stmt, "utcOffsetMinutes")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfCaptureMethod: Int = getColumnIndexOrThrow(_stmt, "captureMethod")
        val _columnIndexOfConfidenceScore: Int = getColumnIndexOrThrow(_stmt, "confidenceScore")
        val _columnIndexOfFlagsJson: Int = getColumnIndexOrThrow(_stmt, "flagsJson")
        val _columnIndexOfSourceFingerprint: Int = getColumnIndexOrThrow(_stmt, "sourceFingerprint")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<LocalContextSession> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalContextSession
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStreamType: String
          _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
          val _tmpActivityType: String
          _tmpActivityType = _stmt.getText(_columnIndexOfActivityType)
          val _tmpStartAt: String
          _tmpStartAt = _stmt.getText(_columnIndexOfStartAt)
          val _tmpEndAt: String
          _tmpEndAt = _stmt.getText(_columnIndexOfEndAt)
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
          val _tmpDurationSeconds: Int
          _tmpDurationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds).toInt()
          val _tmpCaptureMethod: String
          _tmpCaptureMethod = _stmt.getText(_columnIndexOfCaptureMethod)
          val _tmpConfidenceScore: Double
          _tmpConfidenceScore = _stmt.getDouble(_columnIndexOfConfidenceScore)
          val _tmpFlagsJson: String
          _tmpFlagsJson = _stmt.getText(_columnIndexOfFlagsJson)
          val _tmpSourceFingerprint: String
          _tmpSourceFingerprint = _stmt.getText(_columnIndexOfSourceFingerprint)
          val _tmpSyncStatus: SyncStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          _item = LocalContextSession(_tmpId,_tmpStreamType,_tmpActivityType,_tmpStartAt,_tmpEndAt,_tmpTimezoneId,_tmpUtcOffsetMinutes,_tmpLocalDate,_tmpDurationSeconds,_tmpCaptureMethod,_tmpConfidenceScore,_tmpFlagsJson,_tmpSourceFingerprint,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Picks the next upload batch: sessions of any stream type that are new, changed locally or
   * failed before, oldest startAt first by text order, at most limit rows. SYNCED and
   * PENDING_DELETE rows are left out, and markSessionsSynced is what takes uploaded rows out of
   * this set.
   */
  public override suspend fun pendingSessions(limit: Int): List<LocalContextSession> {
    val _sql: String = """
        |
        |        SELECT * FROM local_context_sessions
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
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "streamType")
        val _columnIndexOfActivityType: Int = getColumnIndexOrThrow(_stmt, "activityType")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfTimezoneId: Int = getColumnIndexOrThrow(_stmt, "timezoneId")
        val _columnIndexOfUtcOffsetMinutes: Int = getColumnIndexOrThrow(_stmt, "utcOffsetMinutes")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfCaptureMethod: Int = getColumnIndexOrThrow(_stmt, "captureMethod")
        val _columnIndexOfConfidenceScore: Int = getColumnIndexOrThrow(_stmt, "confidenceScore")
        val _columnIndexOfFlagsJson: Int = getColumnIndexOrThrow(_stmt, "flagsJson")
        val _columnIndexOfSourceFingerprint: Int = getColumnIndexOrThrow(_stmt, "sourceFingerprint")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<LocalContextSession> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalContextSession
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStreamType: String
          _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
          val _tmpActivityType: String
          _tmpActivityType = _stmt.getText(_columnIndexOfActivityType)
          val _tmpStartAt: String
          _tmpStartAt = _stmt.getText(_columnIndexOfStartAt)
          val _tmpEndAt: String
          _tmpEndAt = _stmt.getText(_columnIndexOfEndAt)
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
          val _tmpDurationSeconds: Int
          _tmpDurationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds).toInt()
          val _tmpCaptureMethod: String
          _tmpCaptureMethod = _stmt.getText(_columnIndexOfCaptureMethod)
          val _tmpConfidenceScore: Double
          _tmpConfidenceScore = _stmt.getDouble(_columnIndexOfConfidenceScore)
          val _tmpFlagsJson: String
          _tmpFlagsJson = _stmt.getText(_columnIndexOfFlagsJson)
          val _tmpSourceFingerprint: String
          _tmpSourceFingerprint = _stmt.getText(_columnIndexOfSourceFingerprint)
          val _tmpSyncStatus: SyncStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          _item = LocalContextSession(_tmpId,_tmpStreamType,_tmpActivityType,_tmpStartAt,_tmpEndAt,_tmpTimezoneId,_tmpUtcOffsetMinutes,_tmpLocalDate,_tmpDurationSeconds,_tmpCaptureMethod,_tmpConfidenceScore,_tmpFlagsJson,_tmpSourceFingerprint,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the batch of sessions waiting for remote deletion, oldest startAt first. They stay
   * hidden from sessionsForDate, observeWorkSessions and the inventory counts until deleteSessions
   * or deleteSession removes them locally.
   */
  public override suspend fun pendingDeletedSessions(limit: Int): List<LocalContextSession> {
    val _sql: String = """
        |
        |        SELECT * FROM local_context_sessions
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
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "streamType")
        val _columnIndexOfActivityType: Int = getColumnIndexOrThrow(_stmt, "activityType")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfTimezoneId: Int = getColumnIndexOrThrow(_stmt, "timezoneId")
        val _columnIndexOfUtcOffsetMinutes: Int = getColumnIndexOrThrow(_stmt, "utcOffsetMinutes")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfCaptureMethod: Int = getColumnIndexOrThrow(_stmt, "captureMethod")
        val _columnIndexOfConfidenceScore: Int = getColumnIndexOrThrow(_stmt, "confidenceScore")
        val _columnIndexOfFlagsJson: Int = getColumnIndexOrThrow(_stmt, "flagsJson")
        val _columnIndexOfSourceFingerprint: Int = getColumnIndexOrThrow(_stmt, "sourceFingerprint")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<LocalContextSession> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalContextSession
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStreamType: String
          _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
          val _tmpActivityType: String
          _tmpActivityType = _stmt.getText(_columnIndexOfActivityType)
          val _tmpStartAt: String
          _tmpStartAt = _stmt.getText(_columnIndexOfStartAt)
          val _tmpEndAt: String
          _tmpEndAt = _stmt.getText(_columnIndexOfEndAt)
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
          val _tmpDurationSeconds: Int
          _tmpDurationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds).toInt()
          val _tmpCaptureMethod: String
          _tmpCaptureMethod = _stmt.getText(_columnIndexOfCaptureMethod)
          val _tmpConfidenceScore: Double
          _tmpConfidenceScore = _stmt.getDouble(_columnIndexOfConfidenceScore)
          val _tmpFlagsJson: String
          _tmpFlagsJson = _stmt.getText(_columnIndexOfFlagsJson)
          val _tmpSourceFingerprint: String
          _tmpSourceFingerprint = _stmt.getText(_columnIndexOfSourceFingerprint)
          val _tmpSyncStatus: SyncStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          _item = LocalContextSession(_tmpId,_tmpStreamType,_tmpActivityType,_tmpStartAt,_tmpEndAt,_tmpTimezoneId,_tmpUtcOffsetMinutes,_tmpLocalDate,_tmpDurationSeconds,_tmpCaptureMethod,_tmpConfidenceScore,_tmpFlagsJson,_tmpSourceFingerprint,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns daily summaries waiting for upload, oldest date first. Unlike sessions,
   * MODIFIED_LOCALLY is not in this set, so a summary with that status is not picked up here.
   */
  public override suspend fun pendingDaily(limit: Int): List<LocalContextDaily> {
    val _sql: String = """
        |
        |        SELECT * FROM local_context_daily
        |        WHERE syncStatus IN ('PENDING_UPLOAD', 'SYNC_ERROR')
        |        ORDER BY localDate
        |        LIMIT ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfWorkSeconds: Int = getColumnIndexOrThrow(_stmt, "workSeconds")
        val _columnIndexOfWorkSessionCount: Int = getColumnIndexOrThrow(_stmt, "workSessionCount")
        val _columnIndexOfInVehicleSeconds: Int = getColumnIndexOrThrow(_stmt, "inVehicleSeconds")
        val _columnIndexOfWalkingSeconds: Int = getColumnIndexOrThrow(_stmt, "walkingSeconds")
        val _columnIndexOfRunningSeconds: Int = getColumnIndexOrThrow(_stmt, "runningSeconds")
        val _columnIndexOfBicycleSeconds: Int = getColumnIndexOrThrow(_stmt, "bicycleSeconds")
        val _columnIndexOfStillSeconds: Int = getColumnIndexOrThrow(_stmt, "stillSeconds")
        val _columnIndexOfMobilitySessionCount: Int = getColumnIndexOrThrow(_stmt, "mobilitySessionCount")
        val _columnIndexOfCoverageScore: Int = getColumnIndexOrThrow(_stmt, "coverageScore")
        val _columnIndexOfAlgorithmVersion: Int = getColumnIndexOrThrow(_stmt, "algorithmVersion")
        val _columnIndexOfComputedAt: Int = getColumnIndexOrThrow(_stmt, "computedAt")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<LocalContextDaily> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalContextDaily
          val _tmpLocalDate: String
          _tmpLocalDate = _stmt.getText(_columnIndexOfLocalDate)
          val _tmpWorkSeconds: Int
          _tmpWorkSeconds = _stmt.getLong(_columnIndexOfWorkSeconds).toInt()
          val _tmpWorkSessionCount: Int
          _tmpWorkSessionCount = _stmt.getLong(_columnIndexOfWorkSessionCount).toInt()
          val _tmpInVehicleSeconds: Int
          _tmpInVehicleSeconds = _stmt.getLong(_columnIndexOfInVehicleSeconds).toInt()
          val _tmpWalkingSeconds: Int
          _tmpWalkingSeconds = _stmt.getLong(_columnIndexOfWalkingSeconds).toInt()
          val _tmpRunningSeconds: Int
          _tmpRunningSeconds = _stmt.getLong(_columnIndexOfRunningSeconds).toInt()
          val _tmpBicycleSeconds: Int
          _tmpBicycleSeconds = _stmt.getLong(_columnIndexOfBicycleSeconds).toInt()
          val _tmpStillSeconds: Int
          _tmpStillSeconds = _stmt.getLong(_columnIndexOfStillSeconds).toInt()
          val _tmpMobilitySessionCount: Int
          _tmpMobilitySessionCount = _stmt.getLong(_columnIndexOfMobilitySessionCount).toInt()
          val _tmpCoverageScore: Double
          _tmpCoverageScore = _stmt.getDouble(_columnIndexOfCoverageScore)
          val _tmpAlgorithmVersion: String
          _tmpAlgorithmVersion = _stmt.getText(_columnIndexOfAlgorithmVersion)
          val _tmpComputedAt: String
          _tmpComputedAt = _stmt.getText(_columnIndexOfComputedAt)
          val _tmpSyncStatus: SyncStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          _item = LocalContextDaily(_tmpLocalDate,_tmpWorkSeconds,_tmpWorkSessionCount,_tmpInVehicleSeconds,_tmpWalkingSeconds,_tmpRunningSeconds,_tmpBicycleSeconds,_tmpStillSeconds,_tmpMobilitySessionCount,_tmpCoverageScore,_tmpAlgorithmVersion,_tmpComputedAt,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun workState(): WorkTrackerState? {
    // The key is a literal in the SQL, so there is nothing to bind and only the 'main' row can
    // match.
    val _sql: String = "SELECT * FROM work_tracker_state WHERE `key` = 'main'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfActiveStartAt: Int = getColumnIndexOrThrow(_stmt, "activeStartAt")
        val _result: WorkTrackerState?
        if (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfKey)
          val _tmpActiveStartAt: String?
          if (_stmt.isNull(_columnIndexOfActiveStartAt)) {
            _tmpActiveStartAt = null
          } else {
            _tmpActiveStartAt = _stmt.getText(_columnIndexOfActiveStartAt)
          }
          _result = WorkTrackerState(_tmpKey,_tmpActiveStartAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads the mobility collector row stored under key 'main', or null when none has been saved.
   */
  public override suspend fun mobilityState(): MobilityCollectorState? {
    val _sql: String = "SELECT * FROM mobility_collector_state WHERE `key` = 'main'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfActiveTransitionsJson: Int = getColumnIndexOrThrow(_stmt, "activeTransitionsJson")
        val _columnIndexOfPermissionState: Int = getColumnIndexOrThrow(_stmt, "permissionState")
        val _columnIndexOfLastTransitionAt: Int = getColumnIndexOrThrow(_stmt, "lastTransitionAt")
        val _columnIndexOfLastError: Int = getColumnIndexOrThrow(_stmt, "lastError")
        val _columnIndexOfLastSuccessfulUploadAt: Int = getColumnIndexOrThrow(_stmt, "lastSuccessfulUploadAt")
        val _result: MobilityCollectorState?
        if (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfKey)
          val _tmpEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnabled).toInt()
          // Any non-zero stored value becomes true, matching the 1 or 0 that the insert adapter
          // writes.
          _tmpEnabled = _tmp != 0
          val _tmpActiveTransitionsJson: String
          _tmpActiveTransitionsJson = _stmt.getText(_columnIndexOfActiveTransitionsJson)
          val _tmpPermissionState: String
          _tmpPermissionState = _stmt.getText(_columnIndexOfPermissionState)
          val _tmpLastTransitionAt: String?
          if (_stmt.isNull(_columnIndexOfLastTransitionAt)) {
            _tmpLastTransitionAt = null
          } else {
            _tmpLastTransitionAt = _stmt.getText(_columnIndexOfLastTransitionAt)
          }
          val _tmpLastError: String?
          if (_stmt.isNull(_columnIndexOfLastError)) {
            _tmpLastError = null
          } else {
            _tmpLastError = _stmt.getText(_columnIndexOfLastError)
          }
          val _tmpLastSuccessfulUploadAt: String?
          if (_stmt.isNull(_columnIndexOfLastSuccessfulUploadAt)) {
            _tmpLastSuccessfulUploadAt = null
          } else {
            _tmpLastSuccessfulUploadAt = _stmt.getText(_columnIndexOfLastSuccessfulUploadAt)
          }
          _result = MobilityCollectorState(_tmpKey,_tmpEnabled,_tmpActiveTransitionsJson,_tmpPermissionState,_tmpLastTransitionAt,_tmpLastError,_tmpLastSuccessfulUploadAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts sessions per local date for one stream type, skipping PENDING_DELETE, in ascending date
   * text order. For example, three live sessions on one date and one on the next give two rows
   * with counts 3 and 1. Dates without sessions do not appear.
   */
  public override suspend fun inventoryBuckets(streamType: String): List<InventoryBucketRow> {
    val _sql: String = """
        |
        |        SELECT localDate, COUNT(*) AS recordCount FROM local_context_sessions
        |        WHERE streamType = ? AND syncStatus != 'PENDING_DELETE'
        |        GROUP BY localDate ORDER BY localDate
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, streamType)
        val _result: MutableList<InventoryBucketRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: InventoryBucketRow
          val _tmpLocalDate: String
          // Columns are read by position because the SELECT names them in a fixed order: 0 is
          // localDate and 1 is the count aliased recordCount.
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

  /**
   * Merges two per-date counts for the work stream: live work sessions and daily summary rows.
   * UNION ALL keeps both rows for a date and the outer SUM adds them. A date with 2 work sessions
   * and 1 summary reports 3, and a date with only a summary reports 1. Summary rows count
   * regardless of their sync status.
   */
  public override suspend fun workInventoryBuckets(): List<InventoryBucketRow> {
    val _sql: String = """
        |
        |        SELECT localDate, SUM(recordCount) AS recordCount FROM (
        |            SELECT localDate, COUNT(*) AS recordCount
        |            FROM local_context_sessions
        |            WHERE streamType = 'work' AND syncStatus != 'PENDING_DELETE'
        |            GROUP BY localDate
        |            UNION ALL
        |            SELECT localDate, COUNT(*) AS recordCount
        |            FROM local_context_daily GROUP BY localDate
        |        ) GROUP BY localDate ORDER BY localDate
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

  /**
   * Counts sessions of one stream type that still need uploading. It uses the same status set as
   * pendingSessions but has no limit.
   */
  public override suspend fun pendingUploadCount(streamType: String): Int {
    val _sql: String = """
        |
        |        SELECT COUNT(*) FROM local_context_sessions
        |        WHERE streamType = ?
        |          AND syncStatus IN ('PENDING_UPLOAD', 'MODIFIED_LOCALLY', 'SYNC_ERROR')
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, streamType)
        val _result: Int
        // COUNT(*) always returns exactly one row, so the 0 branch is only a fallback in case step
        // finds none.
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Adds two scalar subqueries in SQL: work sessions awaiting upload plus daily summaries awaiting
   * upload. For example, 4 pending work sessions and 2 pending summaries return 6. Each part uses
   * the same status set as pendingSessions and pendingDaily respectively.
   */
  public override suspend fun workPendingUploadCount(): Int {
    val _sql: String = """
        |
        |        SELECT
        |            (SELECT COUNT(*) FROM local_context_sessions
        |             WHERE streamType = 'work'
        |               AND syncStatus IN ('PENDING_UPLOAD', 'MODIFIED_LOCALLY', 'SYNC_ERROR')) +
        |            (SELECT COUNT(*) FROM local_context_daily
        |             WHERE syncStatus IN ('PENDING_UPLOAD', 'SYNC_ERROR'))
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Marks the given session ids as SYNCED in one UPDATE. One placeholder is appended per id, so 3
   * ids build IN (?,?,?) bound at indexes 1 to 3. Ids that are not present are ignored, and the
   * list size is bounded by SQLite's limit on variables per statement.
   */
  public override suspend fun markSessionsSynced(ids: List<String>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE local_context_sessions SET syncStatus = 'SYNCED' WHERE id IN (")
    val _inputSize: Int = ids.size
    // The SQL text depends on the list size, so it is built on each call instead of being fixed
    // like the other queries.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Runs as a write inside a transaction; observeWorkSessions re-emits once it commits.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // A single step executes the UPDATE. It produces no rows, so nothing is read from the
        // statement.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Soft-deletes one session: the row stays in the table with status PENDING_DELETE, drops out of
   * the filtered reads, and is returned by pendingDeletedSessions until it is removed. An unknown
   * id changes nothing.
   */
  public override suspend fun markSessionPendingDelete(id: String): Unit {
    val _sql: String = "UPDATE local_context_sessions SET syncStatus = 'PENDING_DELETE' WHERE id = ?"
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

  /**
   * Hard-deletes the given sessions in one statement, whatever their status. The placeholders are
   * built the same way as in markSessionsSynced.
   */
  public override suspend fun deleteSessions(ids: List<String>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM local_context_sessions WHERE id IN (")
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

  /**
   * Hard-deletes one session by id; a missing id affects no row and raises no error.
   */
  public override suspend fun deleteSession(id: String): Unit {
    val _sql: String = "DELETE FROM local_context_sessions WHERE id = ?"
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

  /**
   * Marks daily summaries as SYNCED, but only for listed dates whose algorithmVersion is
   * 'context-v1'. A summary computed under another version keeps its status and stays in
   * pendingDaily.
   */
  public override suspend fun markDailySynced(dates: List<String>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append(
        """
        |
        |        UPDATE local_context_daily SET syncStatus = 'SYNCED'
        |        WHERE localDate IN (
        """.trimMargin())
    val _inputSize: Int = dates.size
    appendPlaceholders(_stringBuilder, _inputSize)
    // The closing parenthesis and the version filter come after the placeholders. The newline and
    // spaces appended next only mirror the multi-line layout and do not change the SQL.
    _stringBuilder.append(") AND algorithmVersion = 'context-v1'")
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
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every session of one stream type at once, pending and unsynced ones included; daily
   * summaries are not touched.
   */
  public override suspend fun clearSessions(streamType: String): Unit {
    val _sql: String = "DELETE FROM local_context_sessions WHERE streamType = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, streamType)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Moves synced sessions of one stream type on the listed dates back to PENDING_UPLOAD and
   * returns how many rows changed. Only SYNCED rows move, so pending, modified, failed or
   * deletion-queued rows keep their status. For example, 5 sessions on those dates, 3 of them
   * SYNCED, returns 3.
   */
  public override suspend fun markDatesForReupload(streamType: String, dates: List<String>): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append(
        """
        |
        |        UPDATE local_context_sessions SET syncStatus = 'PENDING_UPLOAD'
        |        WHERE streamType = ?
        |          AND localDate IN (
        """.trimMargin())
    val _inputSize: Int = dates.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("          AND syncStatus = 'SYNCED'")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, streamType)
        // Index 1 holds streamType, so the dates start at index 2. With two dates, indexes 2 and 3
        // are bound, following the order of the SQL text.
        _argIndex = 2
        for (_item: String in dates) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
        // Read right after step on the same connection, so the count belongs to this UPDATE; it
        // becomes the method's return value.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Applies the same re-upload rule to daily summaries: listed dates move from SYNCED to
   * PENDING_UPLOAD and the changed row count is returned. No algorithmVersion filter applies here,
   * unlike markDailySynced.
   */
  public override suspend fun markDailyDatesForReupload(dates: List<String>): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append(
        """
        |
        |        UPDATE local_context_daily SET syncStatus = 'PENDING_UPLOAD'
        |        WHERE localDate IN (
        """.trimMargin())
    val _inputSize: Int = dates.size
    appendPlaceholders(_stringBuilder, _inputSize)
    // The status filter follows the placeholders, so only dates currently SYNCED are changed and
    // the returned count reflects just those.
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

  /**
   * Lists no converter that the database has to supply; the one converter this class uses is
   * created in its own field.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
