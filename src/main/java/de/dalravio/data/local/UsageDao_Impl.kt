/*
 * Stores and reads the app's locally computed usage data in SQLite through Room: per-app sessions,
 * per-day summaries, rest windows and one collector-state record. Writes go through four insert
 * adapters that bind an entity's fields to numbered `?` slots and overwrite any conflicting row,
 * each inside a write transaction. Reads prepare a statement, look up column positions by name,
 * step through rows and rebuild entities, converting sync status to and from text through one
 * shared `Converters`. A sync cycle typically reads the pending rows, uploads them elsewhere, then
 * calls a mark-synced method with the same ids or dates. The reupload methods move synced rows
 * back to pending.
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

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class UsageDao_Impl(
  __db: RoomDatabase,
) : UsageDao {
  /**
   * The database that every read, write and flow here opens its connections through; it is set
   * once in `init` and never replaced.
   */
  private val __db: RoomDatabase

  /**
   * A single instance shared by all four insert adapters and every read path, used only to turn
   * `SyncStatus` into stored text and back. Both directions must stay inverses, or rows written
   * here would not read back with the same status.
   */
  private val __converters: Converters = Converters()
  init {
    this.__db = __db
  }

  /**
   * Writes sessions with INSERT OR REPLACE, so a row that clashes with an existing one on a unique
   * constraint is deleted and written again instead of failing. The 13 column names and 13 `?`
   * slots must stay in the same order as the bind calls below.
   */
  private val __insertAdapterOfLocalUsageSession: EntityInsertAdapter<LocalUsageSession> = object
      : EntityInsertAdapter<LocalUsageSession>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `local_usage_sessions` (`id`,`packageIdentifier`,`startAt`,`endAt`,`timezoneId`,`utcOffsetMinutes`,`localDate`,`durationSeconds`,`confidenceScore`,`flagsJson`,`algorithmVersion`,`sourceFingerprint`,`syncStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Slot numbers are 1-based and follow the column list in `createQuery`. Adding or moving a
    // column means changing the SQL text and every later index here together.
    protected override fun bind(statement: SQLiteStatement, entity: LocalUsageSession) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.packageIdentifier)
      statement.bindText(3, entity.startAt)
      statement.bindText(4, entity.endAt)
      // The nullable field is read into a local first, so the null check and the bind use the same
      // value. A null is written as SQL NULL rather than as text.
      val _tmpTimezoneId: String? = entity.timezoneId
      if (_tmpTimezoneId == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpTimezoneId)
      }
      statement.bindLong(6, entity.utcOffsetMinutes.toLong())
      statement.bindText(7, entity.localDate)
      statement.bindLong(8, entity.durationSeconds.toLong())
      statement.bindDouble(9, entity.confidenceScore)
      statement.bindText(10, entity.flagsJson)
      statement.bindText(11, entity.algorithmVersion)
      statement.bindText(12, entity.sourceFingerprint)
      // Status is stored as text, not as an ordinal. The pending, synced and reupload queries
      // compare this column with literal strings, so they only match rows if the converter writes
      // those exact spellings.
      statement.bindText(13, __converters.syncStatusToString(entity.syncStatus))
    }
  }

  /**
   * Same replace-on-conflict upsert as for sessions, with 15 columns for one day's summary. The
   * hourly breakdown is bound as a single JSON string, so this class neither parses nor checks it.
   */
  private val __insertAdapterOfLocalUsageDaily: EntityInsertAdapter<LocalUsageDaily> = object :
      EntityInsertAdapter<LocalUsageDaily>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `local_usage_daily` (`localDate`,`activeSeconds`,`sessionCount`,`appCount`,`switchCount`,`medianSessionSeconds`,`maxSessionSeconds`,`nightActiveSeconds`,`firstMeaningfulUseAt`,`lastMeaningfulUseAt`,`hourlyActiveSecondsJson`,`coverageScore`,`algorithmVersion`,`computedAt`,`syncStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: LocalUsageDaily) {
      statement.bindText(1, entity.localDate)
      statement.bindLong(2, entity.activeSeconds.toLong())
      statement.bindLong(3, entity.sessionCount.toLong())
      statement.bindLong(4, entity.appCount.toLong())
      statement.bindLong(5, entity.switchCount.toLong())
      statement.bindLong(6, entity.medianSessionSeconds.toLong())
      statement.bindLong(7, entity.maxSessionSeconds.toLong())
      statement.bindLong(8, entity.nightActiveSeconds.toLong())
      val _tmpFirstMeaningfulUseAt: String? = entity.firstMeaningfulUseAt
      if (_tmpFirstMeaningfulUseAt == null) {
        statement.bindNull(9)
      } else {
        statement.bindText(9, _tmpFirstMeaningfulUseAt)
      }
      val _tmpLastMeaningfulUseAt: String? = entity.lastMeaningfulUseAt
      if (_tmpLastMeaningfulUseAt == null) {
        statement.bindNull(10)
      } else {
        statement.bindText(10, _tmpLastMeaningfulUseAt)
      }
      // The JSON text is stored exactly as the entity holds it, and reads return it the same way
      // without parsing it.
      statement.bindText(11, entity.hourlyActiveSecondsJson)
      statement.bindDouble(12, entity.coverageScore)
      statement.bindText(13, entity.algorithmVersion)
      statement.bindText(14, entity.computedAt)
      statement.bindText(15, __converters.syncStatusToString(entity.syncStatus))
    }
  }

  /**
   * Upsert for rest windows with 16 columns. It has two nullable timestamps, in slots 5 and 6;
   * note that the "last" column comes before the "first" one, unlike the daily table.
   */
  private val __insertAdapterOfLocalRestWindow: EntityInsertAdapter<LocalRestWindow> = object :
      EntityInsertAdapter<LocalRestWindow>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `local_rest_windows` (`restWindowDate`,`startAt`,`endAt`,`durationMinutes`,`lastMeaningfulUseAt`,`firstMeaningfulUseAt`,`interruptionsCount`,`nightUseMinutes`,`confidenceScore`,`confidenceLevel`,`flagsJson`,`algorithmVersion`,`sourceCoverageStart`,`sourceCoverageEnd`,`computedAt`,`syncStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: LocalRestWindow) {
      statement.bindText(1, entity.restWindowDate)
      statement.bindText(2, entity.startAt)
      statement.bindText(3, entity.endAt)
      statement.bindLong(4, entity.durationMinutes.toLong())
      val _tmpLastMeaningfulUseAt: String? = entity.lastMeaningfulUseAt
      if (_tmpLastMeaningfulUseAt == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpLastMeaningfulUseAt)
      }
      val _tmpFirstMeaningfulUseAt: String? = entity.firstMeaningfulUseAt
      if (_tmpFirstMeaningfulUseAt == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpFirstMeaningfulUseAt)
      }
      statement.bindLong(7, entity.interruptionsCount.toLong())
      statement.bindLong(8, entity.nightUseMinutes.toLong())
      statement.bindDouble(9, entity.confidenceScore)
      statement.bindText(10, entity.confidenceLevel)
      statement.bindText(11, entity.flagsJson)
      statement.bindText(12, entity.algorithmVersion)
      statement.bindText(13, entity.sourceCoverageStart)
      statement.bindText(14, entity.sourceCoverageEnd)
      statement.bindText(15, entity.computedAt)
      statement.bindText(16, __converters.syncStatusToString(entity.syncStatus))
    }
  }

  /**
   * Upsert for the collector-state record with seven columns. All columns except `key` and
   * `permissionState` may be NULL.
   */
  private val __insertAdapterOfUsageCollectorState: EntityInsertAdapter<UsageCollectorState> =
      object : EntityInsertAdapter<UsageCollectorState>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `usage_collector_state` (`key`,`lastCollectedAt`,`permissionState`,`lastError`,`lastSuccessfulUploadAt`,`initialBackfillAt`,`coverageStartAt`) VALUES (?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: UsageCollectorState) {
      // `collectorState()` only reads back the row whose key is 'main', so state saved under any
      // other key is stored but never returned by this class.
      statement.bindText(1, entity.key)
      val _tmpLastCollectedAt: String? = entity.lastCollectedAt
      if (_tmpLastCollectedAt == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpLastCollectedAt)
      }
      statement.bindText(3, entity.permissionState)
      val _tmpLastError: String? = entity.lastError
      if (_tmpLastError == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpLastError)
      }
      val _tmpLastSuccessfulUploadAt: String? = entity.lastSuccessfulUploadAt
      if (_tmpLastSuccessfulUploadAt == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpLastSuccessfulUploadAt)
      }
      val _tmpInitialBackfillAt: String? = entity.initialBackfillAt
      if (_tmpInitialBackfillAt == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpInitialBackfillAt)
      }
      val _tmpCoverageStartAt: String? = entity.coverageStartAt
      if (_tmpCoverageStartAt == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpCoverageStartAt)
      }
    }
  }

  /**
   * Inserts the whole list inside one write transaction. Either every row is written, or, if a
   * bind or insert throws, the transaction is not committed. An empty list writes nothing.
   */
  public override suspend fun upsertSessions(values: List<LocalUsageSession>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLocalUsageSession.insert(_connection, values)
  }

  public override suspend fun upsertDaily(values: List<LocalUsageDaily>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLocalUsageDaily.insert(_connection, values)
  }

  public override suspend fun upsertRestWindows(values: List<LocalRestWindow>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLocalRestWindow.insert(_connection, values)
  }

  /**
   * Saving again under the same key replaces the earlier record, so there is at most one row per
   * key.
   */
  public override suspend fun saveCollectorState(state: UsageCollectorState): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUsageCollectorState.insert(_connection, state)
  }

  /**
   * Returns the newest days first, at most `limit` rows. In SQLite a negative LIMIT means no upper
   * bound, and LIMIT 0 yields an empty list.
   */
  public override fun observeDaily(limit: Int): Flow<List<LocalUsageDaily>> {
    val _sql: String = "SELECT * FROM local_usage_daily ORDER BY localDate DESC LIMIT ?"
    // Only `local_usage_daily` is watched. Each write to that table, including the upsert and the
    // mark/reupload methods here, runs the block again and emits a fresh list. Changes to the
    // other tables trigger nothing.
    return createFlow(__db, false, arrayOf("local_usage_daily")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The limit is the only parameter. It is bound as a Long, because SQLite statements take
        // integers as 64-bit values.
        _stmt.bindLong(_argIndex, limit.toLong())
        // Column positions are looked up once per query, before the loop, and reused for every
        // row. If a name is missing from the result set, the lookup throws, so a renamed column
        // fails loudly instead of reading the wrong slot.
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfActiveSeconds: Int = getColumnIndexOrThrow(_stmt, "activeSeconds")
        val _columnIndexOfSessionCount: Int = getColumnIndexOrThrow(_stmt, "sessionCount")
        val _columnIndexOfAppCount: Int = getColumnIndexOrThrow(_stmt, "appCount")
        val _columnIndexOfSwitchCount: Int = getColumnIndexOrThrow(_stmt, "switchCount")
        val _columnIndexOfMedianSessionSeconds: Int = getColumnIndexOrThrow(_stmt, "medianSessionSeconds")
        val _columnIndexOfMaxSessionSeconds: Int = getColumnIndexOrThrow(_stmt, "maxSessionSeconds")
        val _columnIndexOfNightActiveSeconds: Int = getColumnIndexOrThrow(_stmt, "nightActiveSeconds")
        val _columnIndexOfFirstMeaningfulUseAt: Int = getColumnIndexOrThrow(_stmt, "firstMeaningfulUseAt")
        val _columnIndexOfLastMeaningfulUseAt: Int = getColumnIndexOrThrow(_stmt, "lastMeaningfulUseAt")
        val _columnIndexOfHourlyActiveSecondsJson: Int = getColumnIndexOrThrow(_stmt, "hourlyActiveSecondsJson")
        val _columnIndexOfCoverageScore: Int = getColumnIndexOrThrow(_stmt, "coverageScore")
        val _columnIndexOfAlgorithmVersion: Int = getColumnIndexOrThrow(_stmt, "algorithmVersion")
        val _columnIndexOfComputedAt: Int = getColumnIndexOrThrow(_stmt, "computedAt")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<LocalUsageDaily> = mutableListOf()
        // `step()` moves to the next row and returns false after the last one. The loop builds one
        // entity per row, keeping the ORDER BY order.
        while (_stmt.step()) {
          val _item: LocalUsageDaily
          val _tmpLocalDate: String
          _tmpLocalDate = _stmt.getText(_columnIndexOfLocalDate)
          val _tmpActiveSeconds: Int
          // Integers come back as Long and are narrowed with `toInt()`, which keeps only the low
          // 32 bits, so a stored value outside the Int range would not read back unchanged.
          _tmpActiveSeconds = _stmt.getLong(_columnIndexOfActiveSeconds).toInt()
          val _tmpSessionCount: Int
          _tmpSessionCount = _stmt.getLong(_columnIndexOfSessionCount).toInt()
          val _tmpAppCount: Int
          _tmpAppCount = _stmt.getLong(_columnIndexOfAppCount).toInt()
          val _tmpSwitchCount: Int
          _tmpSwitchCount = _stmt.getLong(_columnIndexOfSwitchCount).toInt()
          val _tmpMedianSessionSeconds: Int
          _tmpMedianSessionSeconds = _stmt.getLong(_columnIndexOfMedianSessionSeconds).toInt()
          val _tmpMaxSessionSeconds: Int
          _tmpMaxSessionSeconds = _stmt.getLong(_columnIndexOfMaxSessionSeconds).toInt()
          val _tmpNightActiveSeconds: Int
          _tmpNightActiveSeconds = _stmt.getLong(_columnIndexOfNightActiveSeconds).toInt()
          // Nullable columns are checked with `isNull` before reading, so NULL becomes Kotlin
          // null. Non-null columns are read directly, without this check.
          val _tmpFirstMeaningfulUseAt: String?
          if (_stmt.isNull(_columnIndexOfFirstMeaningfulUseAt)) {
            _tmpFirstMeaningfulUseAt = null
          } else {
            _tmpFirstMeaningfulUseAt = _stmt.getText(_columnIndexOfFirstMeaningfulUseAt)
          }
          val _tmpLastMeaningfulUseAt: String?
          if (_stmt.isNull(_columnIndexOfLastMeaningfulUseAt)) {
            _tmpLastMeaningfulUseAt = null
          } else {
            _tmpLastMeaningfulUseAt = _stmt.getText(_columnIndexOfLastMeaningfulUseAt)
          }
          val _tmpHourlyActiveSecondsJson: String
          _tmpHourlyActiveSecondsJson = _stmt.getText(_columnIndexOfHourlyActiveSecondsJson)
          val _tmpCoverageScore: Double
          _tmpCoverageScore = _stmt.getDouble(_columnIndexOfCoverageScore)
          val _tmpAlgorithmVersion: String
          _tmpAlgorithmVersion = _stmt.getText(_columnIndexOfAlgorithmVersion)
          val _tmpComputedAt: String
          _tmpComputedAt = _stmt.getText(_columnIndexOfComputedAt)
          val _tmpSyncStatus: SyncStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          // The text read back is handed to the shared converter to rebuild the enum; what happens
          // on an unknown string is up to that converter.
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          _item = LocalUsageDaily(_tmpLocalDate,_tmpActiveSeconds,_tmpSessionCount,_tmpAppCount,_tmpSwitchCount,_tmpMedianSessionSeconds,_tmpMaxSessionSeconds,_tmpNightActiveSeconds,_tmpFirstMeaningfulUseAt,_tmpLastMeaningfulUseAt,_tmpHourlyActiveSecondsJson,_tmpCoverageScore,_tmpAlgorithmVersion,_tmpComputedAt,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in `finally` releases the prepared statement even when a column lookup, a read
        // or the converter throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns every session whose local date is in `dates`, oldest `startAt` first. The SQL is built
   * at call time because the number of `?` slots depends on the list size. For three dates the
   * clause becomes `IN (?,?,?)`.
   */
  public override suspend fun sessionsForDates(dates: List<String>): List<LocalUsageSession> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        SELECT * FROM local_usage_sessions")
    _stringBuilder.append("\n")
    _stringBuilder.append("        WHERE localDate IN (")
    val _inputSize: Int = dates.size
    // Adds `inputSize` comma-separated `?` marks. For an empty list the clause becomes `IN ()`,
    // which SQLite accepts and which matches no row, so the result is empty. A very long list can
    // go past SQLite's limit on host parameters and make `prepare` fail.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ORDER BY startAt")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    // Runs on a read-only connection without a transaction, since it only selects.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Dates are bound in list order into slots 1..n, the same count that `appendPlaceholders`
        // wrote. A duplicate date only fills a second slot and does not duplicate the rows
        // returned.
        for (_item: String in dates) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPackageIdentifier: Int = getColumnIndexOrThrow(_stmt, "packageIdentifier")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfTimezoneId: Int = getColumnIndexOrThrow(_stmt, "timezoneId")
        val _columnIndexOfUtcOffsetMinutes: Int = getColumnIndexOrThrow(_stmt, "utcOffsetMinutes")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfConfidenceScore: Int = getColumnIndexOrThrow(_stmt, "confidenceScore")
        val _columnIndexOfFlagsJson: Int = getColumnIndexOrThrow(_stmt, "flagsJson")
        val _columnIndexOfAlgorithmVersion: Int = getColumnIndexOrThrow(_stmt, "algorithmVersion")
        val _columnIndexOfSourceFingerprint: Int = getColumnIndexOrThrow(_stmt, "sourceFingerprint")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<LocalUsageSession> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: LocalUsageSession
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPackageIdentifier: String
          _tmpPackageIdentifier = _stmt.getText(_columnIndexOfPackageIdentifier)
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
          val _tmpConfidenceScore: Double
          _tmpConfidenceScore = _stmt.getDouble(_columnIndexOfConfidenceScore)
          val _tmpFlagsJson: String
          _tmpFlagsJson = _stmt.getText(_columnIndexOfFlagsJson)
          val _tmpAlgorithmVersion: String
          _tmpAlgorithmVersion = _stmt.getText(_columnIndexOfAlgorithmVersion)
          val _tmpSourceFingerprint: String
          _tmpSourceFingerprint = _stmt.getText(_columnIndexOfSourceFingerprint)
          val _tmpSyncStatus: SyncStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          _item_1 = LocalUsageSession(_tmpId,_tmpPackageIdentifier,_tmpStartAt,_tmpEndAt,_tmpTimezoneId,_tmpUtcOffsetMinutes,_tmpLocalDate,_tmpDurationSeconds,_tmpConfidenceScore,_tmpFlagsJson,_tmpAlgorithmVersion,_tmpSourceFingerprint,_tmpSyncStatus)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns up to `limit` sessions still waiting for upload, meaning both never-sent rows and rows
   * whose last attempt failed. They are ordered by `startAt` as text, so the order is
   * chronological only when the stored timestamps sort that way as strings.
   */
  public override suspend fun pendingSessions(limit: Int): List<LocalUsageSession> {
    // `trimMargin` strips the leading `|` markers; the blank first and last lines that remain are
    // whitespace, which SQLite ignores.
    val _sql: String = """
        |
        |        SELECT * FROM local_usage_sessions
        |        WHERE syncStatus IN ('PENDING_UPLOAD', 'SYNC_ERROR')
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
        val _columnIndexOfPackageIdentifier: Int = getColumnIndexOrThrow(_stmt, "packageIdentifier")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfTimezoneId: Int = getColumnIndexOrThrow(_stmt, "timezoneId")
        val _columnIndexOfUtcOffsetMinutes: Int = getColumnIndexOrThrow(_stmt, "utcOffsetMinutes")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfConfidenceScore: Int = getColumnIndexOrThrow(_stmt, "confidenceScore")
        val _columnIndexOfFlagsJson: Int = getColumnIndexOrThrow(_stmt, "flagsJson")
        val _columnIndexOfAlgorithmVersion: Int = getColumnIndexOrThrow(_stmt, "algorithmVersion")
        val _columnIndexOfSourceFingerprint: Int = getColumnIndexOrThrow(_stmt, "sourceFingerprint")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<LocalUsageSession> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalUsageSession
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPackageIdentifier: String
          _tmpPackageIdentifier = _stmt.getText(_columnIndexOfPackageIdentifier)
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
          val _tmpConfidenceScore: Double
          _tmpConfidenceScore = _stmt.getDouble(_columnIndexOfConfidenceScore)
          val _tmpFlagsJson: String
          _tmpFlagsJson = _stmt.getText(_columnIndexOfFlagsJson)
          val _tmpAlgorithmVersion: String
          _tmpAlgorithmVersion = _stmt.getText(_columnIndexOfAlgorithmVersion)
          val _tmpSourceFingerprint: String
          _tmpSourceFingerprint = _stmt.getText(_columnIndexOfSourceFingerprint)
          val _tmpSyncStatus: SyncStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          _item = LocalUsageSession(_tmpId,_tmpPackageIdentifier,_tmpStartAt,_tmpEndAt,_tmpTimezoneId,_tmpUtcOffsetMinutes,_tmpLocalDate,_tmpDurationSeconds,_tmpConfidenceScore,_tmpFlagsJson,_tmpAlgorithmVersion,_tmpSourceFingerprint,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same selection as `pendingSessions`, for day summaries, ordered by `localDate` text ascending.
   * Repeated calls return the same rows until they are marked synced, so a caller that does not
   * mark them will fetch them again.
   */
  public override suspend fun pendingDaily(limit: Int): List<LocalUsageDaily> {
    val _sql: String = """
        |
        |        SELECT * FROM local_usage_daily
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
        val _columnIndexOfActiveSeconds: Int = getColumnIndexOrThrow(_stmt, "activeSeconds")
        val _columnIndexOfSessionCount: Int = getColumnIndexOrThrow(_stmt, "sessionCount")
        val _columnIndexOfAppCount: Int = getColumnIndexOrThrow(_stmt, "appCount")
        val _columnIndexOfSwitchCount: Int = getColumnIndexOrThrow(_stmt, "switchCount")
        val _columnIndexOfMedianSessionSeconds: Int = getColumnIndexOrThrow(_stmt, "medianSessionSeconds")
        val _columnIndexOfMaxSessionSeconds: Int = getColumnIndexOrThrow(_stmt, "maxSessionSeconds")
        val _columnIndexOfNightActiveSeconds: Int = getColumnIndexOrThrow(_stmt, "nightActiveSeconds")
        val _columnIndexOfFirstMeaningfulUseAt: Int = getColumnIndexOrThrow(_stmt, "firstMeaningfulUseAt")
        val _columnIndexOfLastMeaningfulUseAt: Int = getColumnIndexOrThrow(_stmt, "lastMeaningfulUseAt")
        val _columnIndexOfHourlyActiveSecondsJson: Int = getColumnIndexOrThrow(_stmt, "hourlyActiveSecondsJson")
        val _columnIndexOfCoverageScore: Int = getColumnIndexOrThrow(_stmt, "coverageScore")
        val _columnIndexOfAlgorithmVersion: Int = getColumnIndexOrThrow(_stmt, "algorithmVersion")
        val _columnIndexOfComputedAt: Int = getColumnIndexOrThrow(_stmt, "computedAt")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<LocalUsageDaily> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalUsageDaily
          val _tmpLocalDate: String
          _tmpLocalDate = _stmt.getText(_columnIndexOfLocalDate)
          val _tmpActiveSeconds: Int
          _tmpActiveSeconds = _stmt.getLong(_columnIndexOfActiveSeconds).toInt()
          val _tmpSessionCount: Int
          _tmpSessionCount = _stmt.getLong(_columnIndexOfSessionCount).toInt()
          val _tmpAppCount: Int
          _tmpAppCount = _stmt.getLong(_columnIndexOfAppCount).toInt()
          val _tmpSwitchCount: Int
          _tmpSwitchCount = _stmt.getLong(_columnIndexOfSwitchCount).toInt()
          val _tmpMedianSessionSeconds: Int
          _tmpMedianSessionSeconds = _stmt.getLong(_columnIndexOfMedianSessionSeconds).toInt()
          val _tmpMaxSessionSeconds: Int
          _tmpMaxSessionSeconds = _stmt.getLong(_columnIndexOfMaxSessionSeconds).toInt()
          val _tmpNightActiveSeconds: Int
          _tmpNightActiveSeconds = _stmt.getLong(_columnIndexOfNightActiveSeconds).toInt()
          val _tmpFirstMeaningfulUseAt: String?
          if (_stmt.isNull(_columnIndexOfFirstMeaningfulUseAt)) {
            _tmpFirstMeaningfulUseAt = null
          } else {
            _tmpFirstMeaningfulUseAt = _stmt.getText(_columnIndexOfFirstMeaningfulUseAt)
          }
          val _tmpLastMeaningfulUseAt: String?
          if (_stmt.isNull(_columnIndexOfLastMeaningfulUseAt)) {
            _tmpLastMeaningfulUseAt = null
          } else {
            _tmpLastMeaningfulUseAt = _stmt.getText(_columnIndexOfLastMeaningfulUseAt)
          }
          val _tmpHourlyActiveSecondsJson: String
          _tmpHourlyActiveSecondsJson = _stmt.getText(_columnIndexOfHourlyActiveSecondsJson)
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
          _item = LocalUsageDaily(_tmpLocalDate,_tmpActiveSeconds,_tmpSessionCount,_tmpAppCount,_tmpSwitchCount,_tmpMedianSessionSeconds,_tmpMaxSessionSeconds,_tmpNightActiveSeconds,_tmpFirstMeaningfulUseAt,_tmpLastMeaningfulUseAt,_tmpHourlyActiveSecondsJson,_tmpCoverageScore,_tmpAlgorithmVersion,_tmpComputedAt,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Pending and failed rest windows, up to `limit`, ordered by `restWindowDate`. Reads follow the
   * table's column order, in which `lastMeaningfulUseAt` comes before `firstMeaningfulUseAt`.
   */
  public override suspend fun pendingRestWindows(limit: Int): List<LocalRestWindow> {
    val _sql: String = """
        |
        |        SELECT * FROM local_rest_windows
        |        WHERE syncStatus IN ('PENDING_UPLOAD', 'SYNC_ERROR')
        |        ORDER BY restWindowDate
        |        LIMIT ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfRestWindowDate: Int = getColumnIndexOrThrow(_stmt, "restWindowDate")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfLastMeaningfulUseAt: Int = getColumnIndexOrThrow(_stmt, "lastMeaningfulUseAt")
        val _columnIndexOfFirstMeaningfulUseAt: Int = getColumnIndexOrThrow(_stmt, "firstMeaningfulUseAt")
        val _columnIndexOfInterruptionsCount: Int = getColumnIndexOrThrow(_stmt, "interruptionsCount")
        val _columnIndexOfNightUseMinutes: Int = getColumnIndexOrThrow(_stmt, "nightUseMinutes")
        val _columnIndexOfConfidenceScore: Int = getColumnIndexOrThrow(_stmt, "confidenceScore")
        val _columnIndexOfConfidenceLevel: Int = getColumnIndexOrThrow(_stmt, "confidenceLevel")
        val _columnIndexOfFlagsJson: Int = getColumnIndexOrThrow(_stmt, "flagsJson")
        val _columnIndexOfAlgorithmVersion: Int = getColumnIndexOrThrow(_stmt, "algorithmVersion")
        val _columnIndexOfSourceCoverageStart: Int = getColumnIndexOrThrow(_stmt, "sourceCoverageStart")
        val _columnIndexOfSourceCoverageEnd: Int = getColumnIndexOrThrow(_stmt, "sourceCoverageEnd")
        val _columnIndexOfComputedAt: Int = getColumnIndexOrThrow(_stmt, "computedAt")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<LocalRestWindow> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalRestWindow
          val _tmpRestWindowDate: String
          _tmpRestWindowDate = _stmt.getText(_columnIndexOfRestWindowDate)
          val _tmpStartAt: String
          _tmpStartAt = _stmt.getText(_columnIndexOfStartAt)
          val _tmpEndAt: String
          _tmpEndAt = _stmt.getText(_columnIndexOfEndAt)
          val _tmpDurationMinutes: Int
          _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes).toInt()
          val _tmpLastMeaningfulUseAt: String?
          if (_stmt.isNull(_columnIndexOfLastMeaningfulUseAt)) {
            _tmpLastMeaningfulUseAt = null
          } else {
            _tmpLastMeaningfulUseAt = _stmt.getText(_columnIndexOfLastMeaningfulUseAt)
          }
          val _tmpFirstMeaningfulUseAt: String?
          if (_stmt.isNull(_columnIndexOfFirstMeaningfulUseAt)) {
            _tmpFirstMeaningfulUseAt = null
          } else {
            _tmpFirstMeaningfulUseAt = _stmt.getText(_columnIndexOfFirstMeaningfulUseAt)
          }
          val _tmpInterruptionsCount: Int
          _tmpInterruptionsCount = _stmt.getLong(_columnIndexOfInterruptionsCount).toInt()
          val _tmpNightUseMinutes: Int
          _tmpNightUseMinutes = _stmt.getLong(_columnIndexOfNightUseMinutes).toInt()
          val _tmpConfidenceScore: Double
          _tmpConfidenceScore = _stmt.getDouble(_columnIndexOfConfidenceScore)
          val _tmpConfidenceLevel: String
          _tmpConfidenceLevel = _stmt.getText(_columnIndexOfConfidenceLevel)
          val _tmpFlagsJson: String
          _tmpFlagsJson = _stmt.getText(_columnIndexOfFlagsJson)
          val _tmpAlgorithmVersion: String
          _tmpAlgorithmVersion = _stmt.getText(_columnIndexOfAlgorithmVersion)
          val _tmpSourceCoverageStart: String
          _tmpSourceCoverageStart = _stmt.getText(_columnIndexOfSourceCoverageStart)
          val _tmpSourceCoverageEnd: String
          _tmpSourceCoverageEnd = _stmt.getText(_columnIndexOfSourceCoverageEnd)
          val _tmpComputedAt: String
          _tmpComputedAt = _stmt.getText(_columnIndexOfComputedAt)
          val _tmpSyncStatus: SyncStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          _item = LocalRestWindow(_tmpRestWindowDate,_tmpStartAt,_tmpEndAt,_tmpDurationMinutes,_tmpLastMeaningfulUseAt,_tmpFirstMeaningfulUseAt,_tmpInterruptionsCount,_tmpNightUseMinutes,_tmpConfidenceScore,_tmpConfidenceLevel,_tmpFlagsJson,_tmpAlgorithmVersion,_tmpSourceCoverageStart,_tmpSourceCoverageEnd,_tmpComputedAt,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the record stored under key 'main', or null when none has been saved yet.
   */
  public override suspend fun collectorState(): UsageCollectorState? {
    // The key is fixed in the SQL text rather than bound, so this method cannot read any other
    // record.
    val _sql: String = "SELECT * FROM usage_collector_state WHERE `key` = 'main'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfLastCollectedAt: Int = getColumnIndexOrThrow(_stmt, "lastCollectedAt")
        val _columnIndexOfPermissionState: Int = getColumnIndexOrThrow(_stmt, "permissionState")
        val _columnIndexOfLastError: Int = getColumnIndexOrThrow(_stmt, "lastError")
        val _columnIndexOfLastSuccessfulUploadAt: Int = getColumnIndexOrThrow(_stmt, "lastSuccessfulUploadAt")
        val _columnIndexOfInitialBackfillAt: Int = getColumnIndexOrThrow(_stmt, "initialBackfillAt")
        val _columnIndexOfCoverageStartAt: Int = getColumnIndexOrThrow(_stmt, "coverageStartAt")
        val _result: UsageCollectorState?
        if (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfKey)
          val _tmpLastCollectedAt: String?
          if (_stmt.isNull(_columnIndexOfLastCollectedAt)) {
            _tmpLastCollectedAt = null
          } else {
            _tmpLastCollectedAt = _stmt.getText(_columnIndexOfLastCollectedAt)
          }
          val _tmpPermissionState: String
          _tmpPermissionState = _stmt.getText(_columnIndexOfPermissionState)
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
          val _tmpInitialBackfillAt: String?
          if (_stmt.isNull(_columnIndexOfInitialBackfillAt)) {
            _tmpInitialBackfillAt = null
          } else {
            _tmpInitialBackfillAt = _stmt.getText(_columnIndexOfInitialBackfillAt)
          }
          val _tmpCoverageStartAt: String?
          if (_stmt.isNull(_columnIndexOfCoverageStartAt)) {
            _tmpCoverageStartAt = null
          } else {
            _tmpCoverageStartAt = _stmt.getText(_columnIndexOfCoverageStartAt)
          }
          _result = UsageCollectorState(_tmpKey,_tmpLastCollectedAt,_tmpPermissionState,_tmpLastError,_tmpLastSuccessfulUploadAt,_tmpInitialBackfillAt,_tmpCoverageStartAt)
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
   * Returns, for each date found in any of the three tables, how many rows that date holds across
   * all of them, ordered by date text.
   */
  public override suspend fun inventoryBuckets(): List<InventoryBucketRow> {
    // UNION ALL keeps every per-table count. With UNION, equal pairs would merge: if a date had 1
    // session and 1 daily row, both branches would yield (date, 1), UNION would keep one, and the
    // sum would be 1 instead of 2. Rest windows are renamed to `localDate` so that all three
    // branches group on one column. Example: 5 sessions, 1 daily and 1 rest window on one date
    // give 7.
    val _sql: String = """
        |
        |        SELECT localDate, SUM(recordCount) AS recordCount FROM (
        |            SELECT localDate, COUNT(*) AS recordCount
        |            FROM local_usage_sessions GROUP BY localDate
        |            UNION ALL
        |            SELECT localDate, COUNT(*) AS recordCount
        |            FROM local_usage_daily GROUP BY localDate
        |            UNION ALL
        |            SELECT restWindowDate AS localDate, COUNT(*) AS recordCount
        |            FROM local_rest_windows GROUP BY restWindowDate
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
          // Columns are read by position, 0 for the date and 1 for the sum, because the select
          // list is fixed by the query above.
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
   * Adds up the rows in all three tables whose status is pending or failed, the same filter the
   * pending* reads use. For example, 3 sessions, 1 day and 0 rest windows give 4. `LIMIT` plays no
   * part in this count.
   */
  public override suspend fun pendingUploadCount(): Int {
    val _sql: String = """
        |
        |        SELECT
        |            (SELECT COUNT(*) FROM local_usage_sessions
        |             WHERE syncStatus IN ('PENDING_UPLOAD', 'SYNC_ERROR')) +
        |            (SELECT COUNT(*) FROM local_usage_daily
        |             WHERE syncStatus IN ('PENDING_UPLOAD', 'SYNC_ERROR')) +
        |            (SELECT COUNT(*) FROM local_rest_windows
        |             WHERE syncStatus IN ('PENDING_UPLOAD', 'SYNC_ERROR'))
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // A SELECT made only of scalar subqueries always yields one row, so the zero fallback only
        // covers a step that returns no row.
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
   * Sets status to 'SYNCED' for each session whose id is listed, in one write transaction. Ids
   * that match no row are ignored, and an empty list produces `IN ()` and changes nothing. Unlike
   * the reupload methods, it does not report how many rows changed.
   */
  public override suspend fun markSessionsSynced(ids: List<String>): Unit = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE local_usage_sessions SET syncStatus = 'SYNCED' WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      for (_item: String in ids) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      // An UPDATE produces no result rows, so a single step runs it to completion.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Marks day summaries as synced only when both the date is listed and the stored
   * `algorithmVersion` equals the one given. A row recomputed under a different version after the
   * upload stays pending.
   */
  public override suspend fun markDailySynced(dates: List<String>, algorithmVersion: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        UPDATE local_usage_daily SET syncStatus = 'SYNCED'")
    _stringBuilder.append("\n")
    _stringBuilder.append("        WHERE localDate IN (")
    val _inputSize: Int = dates.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND algorithmVersion = ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      for (_item: String in dates) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      // The version slot comes right after the date slots. With three dates, the dates fill 1..3
      // and the version goes to slot 4. Setting the index from `inputSize` keeps this correct even
      // if the loop above changes.
      _argIndex = 1 + _inputSize
      _stmt.bindText(_argIndex, algorithmVersion)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same version-checked update as `markDailySynced`, keyed on `restWindowDate`. The dates fill
   * slots 1..n and the version goes to n+1.
   */
  public override suspend fun markRestSynced(dates: List<String>, algorithmVersion: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        UPDATE local_rest_windows SET syncStatus = 'SYNCED'")
    _stringBuilder.append("\n")
    _stringBuilder.append("        WHERE restWindowDate IN (")
    val _inputSize: Int = dates.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND algorithmVersion = ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      for (_item: String in dates) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      _argIndex = 1 + _inputSize
      _stmt.bindText(_argIndex, algorithmVersion)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sends the listed dates' sessions back to 'PENDING_UPLOAD' and returns how many rows changed.
   */
  public override suspend fun markSessionDatesForReupload(dates: List<String>): Int = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        UPDATE local_usage_sessions SET syncStatus = 'PENDING_UPLOAD'")
    _stringBuilder.append("\n")
    _stringBuilder.append("        WHERE localDate IN (")
    val _inputSize: Int = dates.size
    appendPlaceholders(_stringBuilder, _inputSize)
    // Only rows now 'SYNCED' are changed. Rows already pending or in 'SYNC_ERROR' keep their
    // status and are not counted. A date with 3 synced and 1 failed session adds 3 to the result.
    _stringBuilder.append(") AND syncStatus = 'SYNCED'")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      for (_item: String in dates) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      _stmt.step()
      // This must follow `step()` on the same connection, because it reports the rows changed by
      // the most recent statement there. The value becomes the block's result and so the method's
      // return value.
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same synced-to-pending reset for day summaries, with no version check, returning the number of
   * rows changed. Dates that match nothing add 0.
   */
  public override suspend fun markDailyDatesForReupload(dates: List<String>): Int = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        UPDATE local_usage_daily SET syncStatus = 'PENDING_UPLOAD'")
    _stringBuilder.append("\n")
    _stringBuilder.append("        WHERE localDate IN (")
    val _inputSize: Int = dates.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND syncStatus = 'SYNCED'")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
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

  /**
   * Same synced-to-pending reset for rest windows, matched on `restWindowDate`. Only rows that
   * were 'SYNCED' are changed and counted.
   */
  public override suspend fun markRestDatesForReupload(dates: List<String>): Int = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        UPDATE local_rest_windows SET syncStatus = 'PENDING_UPLOAD'")
    _stringBuilder.append("\n")
    _stringBuilder.append("        WHERE restWindowDate IN (")
    val _inputSize: Int = dates.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND syncStatus = 'SYNCED'")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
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

  /**
   * Holds what Room asks this DAO about its type converters.
   */
  public companion object {
    /**
     * Returns no classes, because `Converters` is created directly in this class rather than
     * supplied by the database.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
