/*
 * Stores and queries health data in SQLite through Room's connection helpers. It handles four
 * kinds of row: raw per-source records, one computed summary row per local date, per-record-type
 * sync cursors and a single collector status row. Each write runs through performSuspending as a
 * write transaction, and each read runs as a read-only call; observeDaily is the one reactive
 * read, re-run through createFlow when local_health_daily changes. Entities are bound and read
 * column by column: nullable fields map to SQL NULL, booleans to 0 or 1, and SyncStatus to text
 * through Converters. Upload bookkeeping selects rows whose syncStatus text is pending or errored,
 * then flips them to 'SYNCED' or back to 'PENDING_UPLOAD'.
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
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class HealthDao_Impl(
  __db: RoomDatabase,
) : HealthDao {
  /**
   * Database handle used by every performSuspending and createFlow call in this class. Each
   * statement runs on a connection obtained through it, and each block closes its own statement
   * before that connection is released.
   */
  private val __db: RoomDatabase

  /**
   * One Converters instance shared by every adapter and read loop, mapping SyncStatus to and from
   * the text in each syncStatus column. The queries below compare that column with literals such
   * as 'PENDING_UPLOAD', 'SYNC_ERROR', 'PENDING_DELETE' and 'SYNCED', so they only match rows if
   * syncStatusToString writes exactly those strings.
   */
  private val __converters: Converters = Converters()

  /**
   * Insert adapter for local_health_records, built once in init and reused by upsertRecord and
   * upsertRecords. It pairs the INSERT OR REPLACE text with a bind routine that fills all sixteen
   * parameters for one entity per execution.
   */
  private val __insertAdapterOfLocalHealthRecord: EntityInsertAdapter<LocalHealthRecord>

  /**
   * Insert adapter for local_health_daily, used only by upsertDaily; it binds eighteen parameters
   * per summary row.
   */
  private val __insertAdapterOfLocalHealthDaily: EntityInsertAdapter<LocalHealthDaily>

  /**
   * Insert adapter for health_sync_state, used only by saveSyncState; it binds six parameters per
   * cursor row.
   */
  private val __insertAdapterOfHealthSyncState: EntityInsertAdapter<HealthSyncState>

  /**
   * Insert adapter for health_collector_state, used only by saveCollectorState; it binds seven
   * parameters per status row.
   */
  private val __insertAdapterOfHealthCollectorState: EntityInsertAdapter<HealthCollectorState>
  /**
   * Assigns the database handle and builds the four insert adapters. Each adapter only holds SQL
   * text and a bind routine, so constructing this class opens no connection and runs no statement.
   */
  init {
    this.__db = __db
    // Column order in the INSERT text must match the 1-based indexes used in bind: recordType is
    // parameter 1 and syncStatus is parameter 16. Adding or moving a column means changing the
    // column list, the VALUES placeholders and every index after it together.
    this.__insertAdapterOfLocalHealthRecord = object : EntityInsertAdapter<LocalHealthRecord>() {
      // OR REPLACE turns the insert into an upsert. When the new row collides with an existing
      // primary key or unique constraint, SQLite deletes the old row and inserts this one.
      // Re-importing a record therefore overwrites every column, including deleted and syncStatus.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `local_health_records` (`recordType`,`externalRecordId`,`originPackage`,`startAt`,`endAt`,`instantAt`,`localDate`,`valueJson`,`unit`,`metadataJson`,`recordingMethod`,`qualityFlagsJson`,`createdAtSource`,`modifiedAtSource`,`deleted`,`syncStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds the fields in the same order as the column list. Required text goes straight to
      // bindText, and each nullable field is checked first so that a Kotlin null becomes SQL NULL.
      protected override fun bind(statement: SQLiteStatement, entity: LocalHealthRecord) {
        statement.bindText(1, entity.recordType)
        statement.bindText(2, entity.externalRecordId)
        statement.bindText(3, entity.originPackage)
        // The three time fields are independently nullable. Each absent one is stored as NULL, and
        // every read path below turns a stored NULL back into null after an isNull check.
        val _tmpStartAt: String? = entity.startAt
        if (_tmpStartAt == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpStartAt)
        }
        val _tmpEndAt: String? = entity.endAt
        if (_tmpEndAt == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpEndAt)
        }
        val _tmpInstantAt: String? = entity.instantAt
        if (_tmpInstantAt == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpInstantAt)
        }
        // localDate is always bound as text. It is the column matched by activeRecordsForDate,
        // compared against the summary table in activeRecordDatesWithoutDaily, and grouped on by
        // inventoryBuckets.
        statement.bindText(7, entity.localDate)
        statement.bindText(8, entity.valueJson)
        val _tmpUnit: String? = entity.unit
        if (_tmpUnit == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpUnit)
        }
        // metadataJson and qualityFlagsJson are required text here, so a caller must supply a
        // string, possibly an empty JSON value, rather than null.
        statement.bindText(10, entity.metadataJson)
        val _tmpRecordingMethod: String? = entity.recordingMethod
        if (_tmpRecordingMethod == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpRecordingMethod)
        }
        statement.bindText(12, entity.qualityFlagsJson)
        val _tmpCreatedAtSource: String? = entity.createdAtSource
        if (_tmpCreatedAtSource == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpCreatedAtSource)
        }
        val _tmpModifiedAtSource: String? = entity.modifiedAtSource
        if (_tmpModifiedAtSource == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpModifiedAtSource)
        }
        // SQLite has no boolean type, so deleted is stored as 1 for true and 0 for false. The read
        // paths treat any non-zero value as true, and the queries filter with deleted = 0 or
        // deleted = 1.
        val _tmp: Int = if (entity.deleted) 1 else 0
        statement.bindLong(15, _tmp.toLong())
        // The status is stored as converter text. The pending and count queries select rows by
        // comparing this text with string literals, so the stored text and those literals must
        // agree.
        statement.bindText(16, __converters.syncStatusToString(entity.syncStatus))
      }
    }
    // The same upsert rule applies to local_health_daily: a summary that collides with an existing
    // key replaces the whole row, including its syncStatus and algorithmVersion.
    this.__insertAdapterOfLocalHealthDaily = object : EntityInsertAdapter<LocalHealthDaily>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `local_health_daily` (`localDate`,`steps`,`heartRateAvg`,`heartRateMin`,`heartRateMax`,`heartRateSampleCount`,`restingHeartRate`,`weightKg`,`exerciseSeconds`,`exerciseSessionCount`,`sleepSeconds`,`sleepSessionCount`,`availableTypesJson`,`originsJson`,`coverageScore`,`algorithmVersion`,`computedAt`,`syncStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds eighteen fields. Steps and the four heart-rate and weight readings are optional and
      // may become NULL; the sample and session counts, durations, coverageScore and the text
      // fields are always bound.
      protected override fun bind(statement: SQLiteStatement, entity: LocalHealthDaily) {
        statement.bindText(1, entity.localDate)
        // steps is an Int? widened to Long for binding. A null is stored as NULL rather than 0, so
        // a day with no step data stays distinguishable from a day with zero steps.
        val _tmpSteps: Int? = entity.steps
        if (_tmpSteps == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpSteps.toLong())
        }
        val _tmpHeartRateAvg: Double? = entity.heartRateAvg
        if (_tmpHeartRateAvg == null) {
          statement.bindNull(3)
        } else {
          statement.bindDouble(3, _tmpHeartRateAvg)
        }
        val _tmpHeartRateMin: Double? = entity.heartRateMin
        if (_tmpHeartRateMin == null) {
          statement.bindNull(4)
        } else {
          statement.bindDouble(4, _tmpHeartRateMin)
        }
        val _tmpHeartRateMax: Double? = entity.heartRateMax
        if (_tmpHeartRateMax == null) {
          statement.bindNull(5)
        } else {
          statement.bindDouble(5, _tmpHeartRateMax)
        }
        // heartRateSampleCount is never null. dailyNeedingRestingHeartRate later compares it with
        // its minimumSamples argument.
        statement.bindLong(6, entity.heartRateSampleCount.toLong())
        // A NULL restingHeartRate is the condition that dailyNeedingRestingHeartRate selects on.
        // Once a value is saved here, that day drops out of its result.
        val _tmpRestingHeartRate: Double? = entity.restingHeartRate
        if (_tmpRestingHeartRate == null) {
          statement.bindNull(7)
        } else {
          statement.bindDouble(7, _tmpRestingHeartRate)
        }
        val _tmpWeightKg: Double? = entity.weightKg
        if (_tmpWeightKg == null) {
          statement.bindNull(8)
        } else {
          statement.bindDouble(8, _tmpWeightKg)
        }
        // Durations and session counts are non-null Ints widened to Long, so every summary row
        // carries a number for them, even if it is 0.
        statement.bindLong(9, entity.exerciseSeconds.toLong())
        statement.bindLong(10, entity.exerciseSessionCount.toLong())
        statement.bindLong(11, entity.sleepSeconds.toLong())
        statement.bindLong(12, entity.sleepSessionCount.toLong())
        statement.bindText(13, entity.availableTypesJson)
        statement.bindText(14, entity.originsJson)
        // coverageScore is bound as a double into a REAL value with no range check here; any
        // finite value the caller computes is stored as given.
        statement.bindDouble(15, entity.coverageScore)
        statement.bindText(16, entity.algorithmVersion)
        statement.bindText(17, entity.computedAt)
        // Summary rows share the record table's status text, so pendingDaily, pendingWorkCount and
        // pendingInventoryUploadCount find them with the same literals.
        statement.bindText(18, __converters.syncStatusToString(entity.syncStatus))
      }
    }
    // Upserts one sync-cursor row. Because of OR REPLACE, saving a state that collides with an
    // existing row overwrites all six columns. A caller that wants to keep the stored token or
    // backfill bounds must pass them back in.
    this.__insertAdapterOfHealthSyncState = object : EntityInsertAdapter<HealthSyncState>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `health_sync_state` (`recordType`,`changesToken`,`lastSuccessfulReadAt`,`backfillStartAt`,`backfillEndAt`,`backfillCursorAt`) VALUES (?,?,?,?,?,?)"

      // Only recordType is required. The token, last-read time and three backfill bounds are each
      // stored as NULL when null is passed, which clears any value saved earlier for the same row.
      protected override fun bind(statement: SQLiteStatement, entity: HealthSyncState) {
        statement.bindText(1, entity.recordType)
        val _tmpChangesToken: String? = entity.changesToken
        if (_tmpChangesToken == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpChangesToken)
        }
        val _tmpLastSuccessfulReadAt: String? = entity.lastSuccessfulReadAt
        if (_tmpLastSuccessfulReadAt == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpLastSuccessfulReadAt)
        }
        val _tmpBackfillStartAt: String? = entity.backfillStartAt
        if (_tmpBackfillStartAt == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpBackfillStartAt)
        }
        val _tmpBackfillEndAt: String? = entity.backfillEndAt
        if (_tmpBackfillEndAt == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpBackfillEndAt)
        }
        val _tmpBackfillCursorAt: String? = entity.backfillCursorAt
        if (_tmpBackfillCursorAt == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpBackfillCursorAt)
        }
      }
    }
    // Upserts the collector status row. With OR REPLACE, every save rewrites all seven columns of
    // the matching row.
    this.__insertAdapterOfHealthCollectorState = object :
        EntityInsertAdapter<HealthCollectorState>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `health_collector_state` (`key`,`availability`,`grantedTypesJson`,`backgroundReadGranted`,`lastCollectedAt`,`lastError`,`lastSuccessfulUploadAt`) VALUES (?,?,?,?,?,?,?)"

      // key, availability and grantedTypesJson are required text. collectorState only reads the
      // row whose key is 'main', so a row saved under any other key is stored but never returned
      // by that query.
      protected override fun bind(statement: SQLiteStatement, entity: HealthCollectorState) {
        statement.bindText(1, entity.key)
        statement.bindText(2, entity.availability)
        statement.bindText(3, entity.grantedTypesJson)
        // backgroundReadGranted is stored as 1 or 0, and collectorState turns any non-zero value
        // back into true.
        val _tmp: Int = if (entity.backgroundReadGranted) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        val _tmpLastCollectedAt: String? = entity.lastCollectedAt
        if (_tmpLastCollectedAt == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpLastCollectedAt)
        }
        // lastError and the two timestamps are nullable. Saving null replaces a previously stored
        // value with NULL, so passing null clears an earlier error.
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
   * Runs a single-row upsert with isReadOnly false and inTransaction true, suspending until a
   * write connection is available.
   */
  public override suspend fun upsertRecord(`value`: LocalHealthRecord): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLocalHealthRecord.insert(_connection, value)
  }

  /**
   * Inserts the whole list inside one transaction. If any bind or insert throws, the transaction
   * rolls back and none of the list is kept. An empty list commits without writing anything.
   */
  public override suspend fun upsertRecords(values: List<LocalHealthRecord>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLocalHealthRecord.insert(_connection, values)
  }

  /**
   * Writes all given summaries in one transaction, each replacing any colliding row; an empty list
   * writes nothing.
   */
  public override suspend fun upsertDaily(values: List<LocalHealthDaily>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLocalHealthDaily.insert(_connection, values)
  }

  /**
   * Writes one cursor row in a write transaction; the replace rule means the passed object becomes
   * the complete stored state for that row.
   */
  public override suspend fun saveSyncState(`value`: HealthSyncState): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfHealthSyncState.insert(_connection, value)
  }

  /**
   * Writes the collector status row in a write transaction. Pass key 'main' for collectorState to
   * see it.
   */
  public override suspend fun saveCollectorState(`value`: HealthCollectorState): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfHealthCollectorState.insert(_connection, value)
  }

  /**
   * Returns a Flow that runs the query when collected and runs it again whenever Room's
   * invalidation tracker sees a write to local_health_daily. Each run builds a fresh list. Writes
   * that only touch local_health_records do not trigger a new emission.
   */
  public override fun observeDaily(limit: Int): Flow<List<LocalHealthDaily>> {
    // Orders by localDate text descending and caps the result at limit rows. For example, limit 7
    // yields at most the seven greatest localDate strings, largest first. In SQLite a negative
    // LIMIT means no cap.
    val _sql: String = "SELECT * FROM local_health_daily ORDER BY localDate DESC LIMIT ?"
    // The false argument runs the block outside an explicit transaction. The table name array
    // lists the tables whose changes cause the query to be re-run.
    return createFlow(__db, false, arrayOf("local_health_daily")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the only placeholder. The index starts at 1 because SQLite statement parameters
        // are 1-based, while result columns are 0-based.
        _stmt.bindLong(_argIndex, limit.toLong())
        // Column positions are looked up by name once per run instead of being assumed from SELECT
        // *. The mapping therefore follows the actual table layout, and a missing column throws
        // instead of reading the wrong field.
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfSteps: Int = getColumnIndexOrThrow(_stmt, "steps")
        val _columnIndexOfHeartRateAvg: Int = getColumnIndexOrThrow(_stmt, "heartRateAvg")
        val _columnIndexOfHeartRateMin: Int = getColumnIndexOrThrow(_stmt, "heartRateMin")
        val _columnIndexOfHeartRateMax: Int = getColumnIndexOrThrow(_stmt, "heartRateMax")
        val _columnIndexOfHeartRateSampleCount: Int = getColumnIndexOrThrow(_stmt, "heartRateSampleCount")
        val _columnIndexOfRestingHeartRate: Int = getColumnIndexOrThrow(_stmt, "restingHeartRate")
        val _columnIndexOfWeightKg: Int = getColumnIndexOrThrow(_stmt, "weightKg")
        val _columnIndexOfExerciseSeconds: Int = getColumnIndexOrThrow(_stmt, "exerciseSeconds")
        val _columnIndexOfExerciseSessionCount: Int = getColumnIndexOrThrow(_stmt, "exerciseSessionCount")
        val _columnIndexOfSleepSeconds: Int = getColumnIndexOrThrow(_stmt, "sleepSeconds")
        val _columnIndexOfSleepSessionCount: Int = getColumnIndexOrThrow(_stmt, "sleepSessionCount")
        val _columnIndexOfAvailableTypesJson: Int = getColumnIndexOrThrow(_stmt, "availableTypesJson")
        val _columnIndexOfOriginsJson: Int = getColumnIndexOrThrow(_stmt, "originsJson")
        val _columnIndexOfCoverageScore: Int = getColumnIndexOrThrow(_stmt, "coverageScore")
        val _columnIndexOfAlgorithmVersion: Int = getColumnIndexOrThrow(_stmt, "algorithmVersion")
        val _columnIndexOfComputedAt: Int = getColumnIndexOrThrow(_stmt, "computedAt")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        // step returns true once per result row and false after the last one. An empty table
        // therefore yields an empty list, never null.
        val _result: MutableList<LocalHealthDaily> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalHealthDaily
          val _tmpLocalDate: String
          _tmpLocalDate = _stmt.getText(_columnIndexOfLocalDate)
          // Nullable numeric columns are tested with isNull before reading. getLong and getDouble
          // return 0 for a NULL column in SQLite, so a missing value would otherwise come back as
          // zero.
          val _tmpSteps: Int?
          if (_stmt.isNull(_columnIndexOfSteps)) {
            _tmpSteps = null
          } else {
            _tmpSteps = _stmt.getLong(_columnIndexOfSteps).toInt()
          }
          val _tmpHeartRateAvg: Double?
          if (_stmt.isNull(_columnIndexOfHeartRateAvg)) {
            _tmpHeartRateAvg = null
          } else {
            _tmpHeartRateAvg = _stmt.getDouble(_columnIndexOfHeartRateAvg)
          }
          val _tmpHeartRateMin: Double?
          if (_stmt.isNull(_columnIndexOfHeartRateMin)) {
            _tmpHeartRateMin = null
          } else {
            _tmpHeartRateMin = _stmt.getDouble(_columnIndexOfHeartRateMin)
          }
          val _tmpHeartRateMax: Double?
          if (_stmt.isNull(_columnIndexOfHeartRateMax)) {
            _tmpHeartRateMax = null
          } else {
            _tmpHeartRateMax = _stmt.getDouble(_columnIndexOfHeartRateMax)
          }
          val _tmpHeartRateSampleCount: Int
          // Non-null integer columns are read as Long and narrowed with toInt. A stored value
          // beyond the Int range would keep only its low 32 bits.
          _tmpHeartRateSampleCount = _stmt.getLong(_columnIndexOfHeartRateSampleCount).toInt()
          val _tmpRestingHeartRate: Double?
          if (_stmt.isNull(_columnIndexOfRestingHeartRate)) {
            _tmpRestingHeartRate = null
          } else {
            _tmpRestingHeartRate = _stmt.getDouble(_columnIndexOfRestingHeartRate)
          }
          val _tmpWeightKg: Double?
          if (_stmt.isNull(_columnIndexOfWeightKg)) {
            _tmpWeightKg = null
          } else {
            _tmpWeightKg = _stmt.getDouble(_columnIndexOfWeightKg)
          }
          val _tmpExerciseSeconds: Int
          _tmpExerciseSeconds = _stmt.getLong(_columnIndexOfExerciseSeconds).toInt()
          val _tmpExerciseSessionCount: Int
          _tmpExerciseSessionCount = _stmt.getLong(_columnIndexOfExerciseSessionCount).toInt()
          val _tmpSleepSeconds: Int
          _tmpSleepSeconds = _stmt.getLong(_columnIndexOfSleepSeconds).toInt()
          val _tmpSleepSessionCount: Int
          _tmpSleepSessionCount = _stmt.getLong(_columnIndexOfSleepSessionCount).toInt()
          val _tmpAvailableTypesJson: String
          _tmpAvailableTypesJson = _stmt.getText(_columnIndexOfAvailableTypesJson)
          val _tmpOriginsJson: String
          _tmpOriginsJson = _stmt.getText(_columnIndexOfOriginsJson)
          val _tmpCoverageScore: Double
          _tmpCoverageScore = _stmt.getDouble(_columnIndexOfCoverageScore)
          val _tmpAlgorithmVersion: String
          _tmpAlgorithmVersion = _stmt.getText(_columnIndexOfAlgorithmVersion)
          val _tmpComputedAt: String
          _tmpComputedAt = _stmt.getText(_columnIndexOfComputedAt)
          val _tmpSyncStatus: SyncStatus
          val _tmp: String
          // The status column is read as text and converted back into a SyncStatus through the
          // same Converters instance used when writing.
          _tmp = _stmt.getText(_columnIndexOfSyncStatus)
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp)
          // Constructor arguments are positional and follow the entity's field order. Several
          // neighbours share a type, such as heartRateAvg, heartRateMin and heartRateMax, so a
          // changed parameter order would swap values without a compile error.
          _item = LocalHealthDaily(_tmpLocalDate,_tmpSteps,_tmpHeartRateAvg,_tmpHeartRateMin,_tmpHeartRateMax,_tmpHeartRateSampleCount,_tmpRestingHeartRate,_tmpWeightKg,_tmpExerciseSeconds,_tmpExerciseSessionCount,_tmpSleepSeconds,_tmpSleepSessionCount,_tmpAvailableTypesJson,_tmpOriginsJson,_tmpCoverageScore,_tmpAlgorithmVersion,_tmpComputedAt,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      } finally {
        // Closes the prepared statement whether mapping finishes or throws, before createFlow
        // releases the connection for the next run.
        _stmt.close()
      }
    }
  }

  /**
   * Loads every record not flagged deleted into one in-memory list, with no limit and no ordering,
   * as a read-only call.
   */
  public override suspend fun activeRecords(): List<LocalHealthRecord> {
    val _sql: String = "SELECT * FROM local_health_records WHERE deleted = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Each index is resolved once before the loop, so every row is then read by integer
        // position without repeating name lookups.
        val _columnIndexOfRecordType: Int = getColumnIndexOrThrow(_stmt, "recordType")
        val _columnIndexOfExternalRecordId: Int = getColumnIndexOrThrow(_stmt, "externalRecordId")
        val _columnIndexOfOriginPackage: Int = getColumnIndexOrThrow(_stmt, "originPackage")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfInstantAt: Int = getColumnIndexOrThrow(_stmt, "instantAt")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfValueJson: Int = getColumnIndexOrThrow(_stmt, "valueJson")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfMetadataJson: Int = getColumnIndexOrThrow(_stmt, "metadataJson")
        val _columnIndexOfRecordingMethod: Int = getColumnIndexOrThrow(_stmt, "recordingMethod")
        val _columnIndexOfQualityFlagsJson: Int = getColumnIndexOrThrow(_stmt, "qualityFlagsJson")
        val _columnIndexOfCreatedAtSource: Int = getColumnIndexOrThrow(_stmt, "createdAtSource")
        val _columnIndexOfModifiedAtSource: Int = getColumnIndexOrThrow(_stmt, "modifiedAtSource")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<LocalHealthRecord> = mutableListOf()
        // Each step maps one row into a LocalHealthRecord. When no live records exist, the loop
        // never runs and the method returns an empty list.
        while (_stmt.step()) {
          val _item: LocalHealthRecord
          val _tmpRecordType: String
          _tmpRecordType = _stmt.getText(_columnIndexOfRecordType)
          val _tmpExternalRecordId: String
          _tmpExternalRecordId = _stmt.getText(_columnIndexOfExternalRecordId)
          val _tmpOriginPackage: String
          _tmpOriginPackage = _stmt.getText(_columnIndexOfOriginPackage)
          // Optional text columns follow the same pattern as the binds: NULL becomes Kotlin null,
          // and any other value is read with getText.
          val _tmpStartAt: String?
          if (_stmt.isNull(_columnIndexOfStartAt)) {
            _tmpStartAt = null
          } else {
            _tmpStartAt = _stmt.getText(_columnIndexOfStartAt)
          }
          val _tmpEndAt: String?
          if (_stmt.isNull(_columnIndexOfEndAt)) {
            _tmpEndAt = null
          } else {
            _tmpEndAt = _stmt.getText(_columnIndexOfEndAt)
          }
          val _tmpInstantAt: String?
          if (_stmt.isNull(_columnIndexOfInstantAt)) {
            _tmpInstantAt = null
          } else {
            _tmpInstantAt = _stmt.getText(_columnIndexOfInstantAt)
          }
          val _tmpLocalDate: String
          _tmpLocalDate = _stmt.getText(_columnIndexOfLocalDate)
          val _tmpValueJson: String
          _tmpValueJson = _stmt.getText(_columnIndexOfValueJson)
          val _tmpUnit: String?
          if (_stmt.isNull(_columnIndexOfUnit)) {
            _tmpUnit = null
          } else {
            _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          }
          val _tmpMetadataJson: String
          _tmpMetadataJson = _stmt.getText(_columnIndexOfMetadataJson)
          val _tmpRecordingMethod: String?
          if (_stmt.isNull(_columnIndexOfRecordingMethod)) {
            _tmpRecordingMethod = null
          } else {
            _tmpRecordingMethod = _stmt.getText(_columnIndexOfRecordingMethod)
          }
          val _tmpQualityFlagsJson: String
          _tmpQualityFlagsJson = _stmt.getText(_columnIndexOfQualityFlagsJson)
          val _tmpCreatedAtSource: String?
          if (_stmt.isNull(_columnIndexOfCreatedAtSource)) {
            _tmpCreatedAtSource = null
          } else {
            _tmpCreatedAtSource = _stmt.getText(_columnIndexOfCreatedAtSource)
          }
          val _tmpModifiedAtSource: String?
          if (_stmt.isNull(_columnIndexOfModifiedAtSource)) {
            _tmpModifiedAtSource = null
          } else {
            _tmpModifiedAtSource = _stmt.getText(_columnIndexOfModifiedAtSource)
          }
          val _tmpDeleted: Boolean
          val _tmp: Int
          // deleted is read as an integer and compared with 0. The WHERE clause keeps only deleted
          // = 0, so every record returned here has deleted false.
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          val _tmpSyncStatus: SyncStatus
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfSyncStatus)
          // Status text is turned back into a SyncStatus through the shared converters.
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp_1)
          // Sixteen positional arguments in the same order as the insert adapter's column list.
          _item = LocalHealthRecord(_tmpRecordType,_tmpExternalRecordId,_tmpOriginPackage,_tmpStartAt,_tmpEndAt,_tmpInstantAt,_tmpLocalDate,_tmpValueJson,_tmpUnit,_tmpMetadataJson,_tmpRecordingMethod,_tmpQualityFlagsJson,_tmpCreatedAtSource,_tmpModifiedAtSource,_tmpDeleted,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists each distinct localDate that has at least one live record but no summary row, in
   * ascending text order. For example, live records on d1, d1 and d2 with a summary only for d1
   * give [d2].
   */
  public override suspend fun activeRecordDatesWithoutDaily(): List<String> {
    // NOT EXISTS checks the summary table once per candidate date. Any summary row for the date
    // counts as coverage, whatever its syncStatus or algorithmVersion. Deleted records never make
    // a date appear, and DISTINCT collapses many records on one date into one entry.
    val _sql: String = """
        |
        |        SELECT DISTINCT records.localDate
        |        FROM local_health_records AS records
        |        WHERE records.deleted = 0
        |          AND NOT EXISTS (
        |              SELECT 1 FROM local_health_daily AS daily
        |              WHERE daily.localDate = records.localDate
        |          )
        |        ORDER BY records.localDate
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          // The query selects a single column, so it is read by position 0 with no name lookup.
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Finds summary days that still lack a resting heart rate but have enough heart-rate samples,
   * oldest localDate first. With minimumSamples 10, a day with 12 samples and a NULL resting rate
   * is returned and one with 8 is not. A day whose resting rate is already set is skipped whatever
   * its count.
   */
  public override suspend fun dailyNeedingRestingHeartRate(minimumSamples: Int): List<LocalHealthDaily> {
    val _sql: String = """
        |
        |        SELECT * FROM local_health_daily
        |        WHERE restingHeartRate IS NULL
        |          AND heartRateSampleCount >= ?
        |        ORDER BY localDate
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The comparison is >=, so a day with exactly minimumSamples samples qualifies. A
        // minimumSamples of 0 or less returns every day without a resting rate.
        _stmt.bindLong(_argIndex, minimumSamples.toLong())
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfSteps: Int = getColumnIndexOrThrow(_stmt, "steps")
        val _columnIndexOfHeartRateAvg: Int = getColumnIndexOrThrow(_stmt, "heartRateAvg")
        val _columnIndexOfHeartRateMin: Int = getColumnIndexOrThrow(_stmt, "heartRateMin")
        val _columnIndexOfHeartRateMax: Int = getColumnIndexOrThrow(_stmt, "heartRateMax")
        val _columnIndexOfHeartRateSampleCount: Int = getColumnIndexOrThrow(_stmt, "heartRateSampleCount")
        val _columnIndexOfRestingHeartRate: Int = getColumnIndexOrThrow(_stmt, "restingHeartRate")
        val _columnIndexOfWeightKg: Int = getColumnIndexOrThrow(_stmt, "weightKg")
        val _columnIndexOfExerciseSeconds: Int = getColumnIndexOrThrow(_stmt, "exerciseSeconds")
        val _columnIndexOfExerciseSessionCount: Int = getColumnIndexOrThrow(_stmt, "exerciseSessionCount")
        val _columnIndexOfSleepSeconds: Int = getColumnIndexOrThrow(_stmt, "sleepSeconds")
        val _columnIndexOfSleepSessionCount: Int = getColumnIndexOrThrow(_stmt, "sleepSessionCount")
        val _columnIndexOfAvailableTypesJson: Int = getColumnIndexOrThrow(_stmt, "availableTypesJson")
        val _columnIndexOfOriginsJson: Int = getColumnIndexOrThrow(_stmt, "originsJson")
        val _columnIndexOfCoverageScore: Int = getColumnIndexOrThrow(_stmt, "coverageScore")
        val _columnIndexOfAlgorithmVersion: Int = getColumnIndexOrThrow(_stmt, "algorithmVersion")
        val _columnIndexOfComputedAt: Int = getColumnIndexOrThrow(_stmt, "computedAt")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        // Rows arrive in ascending localDate order from the ORDER BY, and the list keeps that
        // order.
        val _result: MutableList<LocalHealthDaily> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalHealthDaily
          val _tmpLocalDate: String
          _tmpLocalDate = _stmt.getText(_columnIndexOfLocalDate)
          val _tmpSteps: Int?
          if (_stmt.isNull(_columnIndexOfSteps)) {
            _tmpSteps = null
          } else {
            _tmpSteps = _stmt.getLong(_columnIndexOfSteps).toInt()
          }
          val _tmpHeartRateAvg: Double?
          if (_stmt.isNull(_columnIndexOfHeartRateAvg)) {
            _tmpHeartRateAvg = null
          } else {
            _tmpHeartRateAvg = _stmt.getDouble(_columnIndexOfHeartRateAvg)
          }
          val _tmpHeartRateMin: Double?
          if (_stmt.isNull(_columnIndexOfHeartRateMin)) {
            _tmpHeartRateMin = null
          } else {
            _tmpHeartRateMin = _stmt.getDouble(_columnIndexOfHeartRateMin)
          }
          val _tmpHeartRateMax: Double?
          if (_stmt.isNull(_columnIndexOfHeartRateMax)) {
            _tmpHeartRateMax = null
          } else {
            _tmpHeartRateMax = _stmt.getDouble(_columnIndexOfHeartRateMax)
          }
          val _tmpHeartRateSampleCount: Int
          _tmpHeartRateSampleCount = _stmt.getLong(_columnIndexOfHeartRateSampleCount).toInt()
          // Because of the WHERE clause, this branch always finds NULL here and every returned
          // summary has restingHeartRate null; the non-null branch is kept only for the shared row
          // mapping.
          val _tmpRestingHeartRate: Double?
          if (_stmt.isNull(_columnIndexOfRestingHeartRate)) {
            _tmpRestingHeartRate = null
          } else {
            _tmpRestingHeartRate = _stmt.getDouble(_columnIndexOfRestingHeartRate)
          }
          val _tmpWeightKg: Double?
          if (_stmt.isNull(_columnIndexOfWeightKg)) {
            _tmpWeightKg = null
          } else {
            _tmpWeightKg = _stmt.getDouble(_columnIndexOfWeightKg)
          }
          val _tmpExerciseSeconds: Int
          _tmpExerciseSeconds = _stmt.getLong(_columnIndexOfExerciseSeconds).toInt()
          val _tmpExerciseSessionCount: Int
          _tmpExerciseSessionCount = _stmt.getLong(_columnIndexOfExerciseSessionCount).toInt()
          val _tmpSleepSeconds: Int
          _tmpSleepSeconds = _stmt.getLong(_columnIndexOfSleepSeconds).toInt()
          val _tmpSleepSessionCount: Int
          _tmpSleepSessionCount = _stmt.getLong(_columnIndexOfSleepSessionCount).toInt()
          val _tmpAvailableTypesJson: String
          _tmpAvailableTypesJson = _stmt.getText(_columnIndexOfAvailableTypesJson)
          val _tmpOriginsJson: String
          _tmpOriginsJson = _stmt.getText(_columnIndexOfOriginsJson)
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
          // Positional construction, identical in order to the mapping in observeDaily and
          // pendingDaily.
          _item = LocalHealthDaily(_tmpLocalDate,_tmpSteps,_tmpHeartRateAvg,_tmpHeartRateMin,_tmpHeartRateMax,_tmpHeartRateSampleCount,_tmpRestingHeartRate,_tmpWeightKg,_tmpExerciseSeconds,_tmpExerciseSessionCount,_tmpSleepSeconds,_tmpSleepSessionCount,_tmpAvailableTypesJson,_tmpOriginsJson,_tmpCoverageScore,_tmpAlgorithmVersion,_tmpComputedAt,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one record by its type and external id, including soft-deleted rows. Returns null
   * when nothing matches.
   */
  public override suspend fun record(recordType: String, externalRecordId: String): LocalHealthRecord? {
    val _sql: String = """
        |
        |        SELECT * FROM local_health_records
        |        WHERE recordType = ? AND externalRecordId = ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Parameters are bound in placeholder order: recordType first, then externalRecordId.
        _stmt.bindText(_argIndex, recordType)
        _argIndex = 2
        _stmt.bindText(_argIndex, externalRecordId)
        val _columnIndexOfRecordType: Int = getColumnIndexOrThrow(_stmt, "recordType")
        val _columnIndexOfExternalRecordId: Int = getColumnIndexOrThrow(_stmt, "externalRecordId")
        val _columnIndexOfOriginPackage: Int = getColumnIndexOrThrow(_stmt, "originPackage")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfInstantAt: Int = getColumnIndexOrThrow(_stmt, "instantAt")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfValueJson: Int = getColumnIndexOrThrow(_stmt, "valueJson")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfMetadataJson: Int = getColumnIndexOrThrow(_stmt, "metadataJson")
        val _columnIndexOfRecordingMethod: Int = getColumnIndexOrThrow(_stmt, "recordingMethod")
        val _columnIndexOfQualityFlagsJson: Int = getColumnIndexOrThrow(_stmt, "qualityFlagsJson")
        val _columnIndexOfCreatedAtSource: Int = getColumnIndexOrThrow(_stmt, "createdAtSource")
        val _columnIndexOfModifiedAtSource: Int = getColumnIndexOrThrow(_stmt, "modifiedAtSource")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: LocalHealthRecord?
        if (_stmt.step()) {
          val _tmpRecordType: String
          _tmpRecordType = _stmt.getText(_columnIndexOfRecordType)
          val _tmpExternalRecordId: String
          _tmpExternalRecordId = _stmt.getText(_columnIndexOfExternalRecordId)
          val _tmpOriginPackage: String
          _tmpOriginPackage = _stmt.getText(_columnIndexOfOriginPackage)
          val _tmpStartAt: String?
          if (_stmt.isNull(_columnIndexOfStartAt)) {
            _tmpStartAt = null
          } else {
            _tmpStartAt = _stmt.getText(_columnIndexOfStartAt)
          }
          val _tmpEndAt: String?
          if (_stmt.isNull(_columnIndexOfEndAt)) {
            _tmpEndAt = null
          } else {
            _tmpEndAt = _stmt.getText(_columnIndexOfEndAt)
          }
          val _tmpInstantAt: String?
          if (_stmt.isNull(_columnIndexOfInstantAt)) {
            _tmpInstantAt = null
          } else {
            _tmpInstantAt = _stmt.getText(_columnIndexOfInstantAt)
          }
          val _tmpLocalDate: String
          _tmpLocalDate = _stmt.getText(_columnIndexOfLocalDate)
          val _tmpValueJson: String
          _tmpValueJson = _stmt.getText(_columnIndexOfValueJson)
          val _tmpUnit: String?
          if (_stmt.isNull(_columnIndexOfUnit)) {
            _tmpUnit = null
          } else {
            _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          }
          val _tmpMetadataJson: String
          _tmpMetadataJson = _stmt.getText(_columnIndexOfMetadataJson)
          val _tmpRecordingMethod: String?
          if (_stmt.isNull(_columnIndexOfRecordingMethod)) {
            _tmpRecordingMethod = null
          } else {
            _tmpRecordingMethod = _stmt.getText(_columnIndexOfRecordingMethod)
          }
          val _tmpQualityFlagsJson: String
          _tmpQualityFlagsJson = _stmt.getText(_columnIndexOfQualityFlagsJson)
          val _tmpCreatedAtSource: String?
          if (_stmt.isNull(_columnIndexOfCreatedAtSource)) {
            _tmpCreatedAtSource = null
          } else {
            _tmpCreatedAtSource = _stmt.getText(_columnIndexOfCreatedAtSource)
          }
          val _tmpModifiedAtSource: String?
          if (_stmt.isNull(_columnIndexOfModifiedAtSource)) {
            _tmpModifiedAtSource = null
          } else {
            _tmpModifiedAtSource = _stmt.getText(_columnIndexOfModifiedAtSource)
          }
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          // This query does not filter on deleted, so unlike activeRecords the returned record may
          // have deleted true.
          _tmpDeleted = _tmp != 0
          val _tmpSyncStatus: SyncStatus
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfSyncStatus)
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp_1)
          _result = LocalHealthRecord(_tmpRecordType,_tmpExternalRecordId,_tmpOriginPackage,_tmpStartAt,_tmpEndAt,_tmpInstantAt,_tmpLocalDate,_tmpValueJson,_tmpUnit,_tmpMetadataJson,_tmpRecordingMethod,_tmpQualityFlagsJson,_tmpCreatedAtSource,_tmpModifiedAtSource,_tmpDeleted,_tmpSyncStatus)
        } else {
          // No matching row gives null, which lets a caller tell an unknown record from a stored
          // one.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the live records whose localDate text equals the argument exactly. The caller must
   * pass the same string form that was stored, or the result is empty.
   */
  public override suspend fun activeRecordsForDate(localDate: String): List<LocalHealthRecord> {
    val _sql: String = """
        |
        |        SELECT * FROM local_health_records
        |        WHERE deleted = 0 AND localDate = ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The date is bound as text, so comparison is plain string equality with no date parsing.
        _stmt.bindText(_argIndex, localDate)
        val _columnIndexOfRecordType: Int = getColumnIndexOrThrow(_stmt, "recordType")
        val _columnIndexOfExternalRecordId: Int = getColumnIndexOrThrow(_stmt, "externalRecordId")
        val _columnIndexOfOriginPackage: Int = getColumnIndexOrThrow(_stmt, "originPackage")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfInstantAt: Int = getColumnIndexOrThrow(_stmt, "instantAt")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfValueJson: Int = getColumnIndexOrThrow(_stmt, "valueJson")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfMetadataJson: Int = getColumnIndexOrThrow(_stmt, "metadataJson")
        val _columnIndexOfRecordingMethod: Int = getColumnIndexOrThrow(_stmt, "recordingMethod")
        val _columnIndexOfQualityFlagsJson: Int = getColumnIndexOrThrow(_stmt, "qualityFlagsJson")
        val _columnIndexOfCreatedAtSource: Int = getColumnIndexOrThrow(_stmt, "createdAtSource")
        val _columnIndexOfModifiedAtSource: Int = getColumnIndexOrThrow(_stmt, "modifiedAtSource")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<LocalHealthRecord> = mutableListOf()
        // Every row collected here has deleted false and the requested localDate. Rows come in
        // whatever order SQLite returns them.
        while (_stmt.step()) {
          val _item: LocalHealthRecord
          val _tmpRecordType: String
          _tmpRecordType = _stmt.getText(_columnIndexOfRecordType)
          val _tmpExternalRecordId: String
          _tmpExternalRecordId = _stmt.getText(_columnIndexOfExternalRecordId)
          val _tmpOriginPackage: String
          _tmpOriginPackage = _stmt.getText(_columnIndexOfOriginPackage)
          val _tmpStartAt: String?
          if (_stmt.isNull(_columnIndexOfStartAt)) {
            _tmpStartAt = null
          } else {
            _tmpStartAt = _stmt.getText(_columnIndexOfStartAt)
          }
          val _tmpEndAt: String?
          if (_stmt.isNull(_columnIndexOfEndAt)) {
            _tmpEndAt = null
          } else {
            _tmpEndAt = _stmt.getText(_columnIndexOfEndAt)
          }
          val _tmpInstantAt: String?
          if (_stmt.isNull(_columnIndexOfInstantAt)) {
            _tmpInstantAt = null
          } else {
            _tmpInstantAt = _stmt.getText(_columnIndexOfInstantAt)
          }
          val _tmpLocalDate: String
          _tmpLocalDate = _stmt.getText(_columnIndexOfLocalDate)
          val _tmpValueJson: String
          _tmpValueJson = _stmt.getText(_columnIndexOfValueJson)
          val _tmpUnit: String?
          if (_stmt.isNull(_columnIndexOfUnit)) {
            _tmpUnit = null
          } else {
            _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          }
          val _tmpMetadataJson: String
          _tmpMetadataJson = _stmt.getText(_columnIndexOfMetadataJson)
          val _tmpRecordingMethod: String?
          if (_stmt.isNull(_columnIndexOfRecordingMethod)) {
            _tmpRecordingMethod = null
          } else {
            _tmpRecordingMethod = _stmt.getText(_columnIndexOfRecordingMethod)
          }
          val _tmpQualityFlagsJson: String
          _tmpQualityFlagsJson = _stmt.getText(_columnIndexOfQualityFlagsJson)
          val _tmpCreatedAtSource: String?
          if (_stmt.isNull(_columnIndexOfCreatedAtSource)) {
            _tmpCreatedAtSource = null
          } else {
            _tmpCreatedAtSource = _stmt.getText(_columnIndexOfCreatedAtSource)
          }
          val _tmpModifiedAtSource: String?
          if (_stmt.isNull(_columnIndexOfModifiedAtSource)) {
            _tmpModifiedAtSource = null
          } else {
            _tmpModifiedAtSource = _stmt.getText(_columnIndexOfModifiedAtSource)
          }
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          val _tmpSyncStatus: SyncStatus
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfSyncStatus)
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp_1)
          _item = LocalHealthRecord(_tmpRecordType,_tmpExternalRecordId,_tmpOriginPackage,_tmpStartAt,_tmpEndAt,_tmpInstantAt,_tmpLocalDate,_tmpValueJson,_tmpUnit,_tmpMetadataJson,_tmpRecordingMethod,_tmpQualityFlagsJson,_tmpCreatedAtSource,_tmpModifiedAtSource,_tmpDeleted,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Picks up to limit live records waiting for upload or whose earlier upload failed. There is no
   * ORDER BY, so SQLite decides which rows fill the limit. Repeated calls return the same rows
   * until they are marked synced.
   */
  public override suspend fun pendingUpserts(limit: Int): List<LocalHealthRecord> {
    // SYNC_ERROR rows are split by the deleted flag: a live one is retried here as an upload, and
    // a deleted one is retried by pendingDeletes. Each errored row therefore appears in exactly
    // one of the two queries.
    val _sql: String = """
        |
        |        SELECT * FROM local_health_records
        |        WHERE deleted = 0 AND syncStatus IN ('PENDING_UPLOAD', 'SYNC_ERROR')
        |        LIMIT ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // limit caps the batch size. A negative value lifts the cap in SQLite, returning every
        // matching row.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfRecordType: Int = getColumnIndexOrThrow(_stmt, "recordType")
        val _columnIndexOfExternalRecordId: Int = getColumnIndexOrThrow(_stmt, "externalRecordId")
        val _columnIndexOfOriginPackage: Int = getColumnIndexOrThrow(_stmt, "originPackage")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfInstantAt: Int = getColumnIndexOrThrow(_stmt, "instantAt")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfValueJson: Int = getColumnIndexOrThrow(_stmt, "valueJson")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfMetadataJson: Int = getColumnIndexOrThrow(_stmt, "metadataJson")
        val _columnIndexOfRecordingMethod: Int = getColumnIndexOrThrow(_stmt, "recordingMethod")
        val _columnIndexOfQualityFlagsJson: Int = getColumnIndexOrThrow(_stmt, "qualityFlagsJson")
        val _columnIndexOfCreatedAtSource: Int = getColumnIndexOrThrow(_stmt, "createdAtSource")
        val _columnIndexOfModifiedAtSource: Int = getColumnIndexOrThrow(_stmt, "modifiedAtSource")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<LocalHealthRecord> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalHealthRecord
          val _tmpRecordType: String
          _tmpRecordType = _stmt.getText(_columnIndexOfRecordType)
          val _tmpExternalRecordId: String
          _tmpExternalRecordId = _stmt.getText(_columnIndexOfExternalRecordId)
          val _tmpOriginPackage: String
          _tmpOriginPackage = _stmt.getText(_columnIndexOfOriginPackage)
          val _tmpStartAt: String?
          if (_stmt.isNull(_columnIndexOfStartAt)) {
            _tmpStartAt = null
          } else {
            _tmpStartAt = _stmt.getText(_columnIndexOfStartAt)
          }
          val _tmpEndAt: String?
          if (_stmt.isNull(_columnIndexOfEndAt)) {
            _tmpEndAt = null
          } else {
            _tmpEndAt = _stmt.getText(_columnIndexOfEndAt)
          }
          val _tmpInstantAt: String?
          if (_stmt.isNull(_columnIndexOfInstantAt)) {
            _tmpInstantAt = null
          } else {
            _tmpInstantAt = _stmt.getText(_columnIndexOfInstantAt)
          }
          val _tmpLocalDate: String
          _tmpLocalDate = _stmt.getText(_columnIndexOfLocalDate)
          val _tmpValueJson: String
          _tmpValueJson = _stmt.getText(_columnIndexOfValueJson)
          val _tmpUnit: String?
          if (_stmt.isNull(_columnIndexOfUnit)) {
            _tmpUnit = null
          } else {
            _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          }
          val _tmpMetadataJson: String
          _tmpMetadataJson = _stmt.getText(_columnIndexOfMetadataJson)
          val _tmpRecordingMethod: String?
          if (_stmt.isNull(_columnIndexOfRecordingMethod)) {
            _tmpRecordingMethod = null
          } else {
            _tmpRecordingMethod = _stmt.getText(_columnIndexOfRecordingMethod)
          }
          val _tmpQualityFlagsJson: String
          _tmpQualityFlagsJson = _stmt.getText(_columnIndexOfQualityFlagsJson)
          val _tmpCreatedAtSource: String?
          if (_stmt.isNull(_columnIndexOfCreatedAtSource)) {
            _tmpCreatedAtSource = null
          } else {
            _tmpCreatedAtSource = _stmt.getText(_columnIndexOfCreatedAtSource)
          }
          val _tmpModifiedAtSource: String?
          if (_stmt.isNull(_columnIndexOfModifiedAtSource)) {
            _tmpModifiedAtSource = null
          } else {
            _tmpModifiedAtSource = _stmt.getText(_columnIndexOfModifiedAtSource)
          }
          val _tmpDeleted: Boolean
          val _tmp: Int
          // Every row here has deleted 0 because of the filter, so the mapped flag is always
          // false.
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          val _tmpSyncStatus: SyncStatus
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfSyncStatus)
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp_1)
          _item = LocalHealthRecord(_tmpRecordType,_tmpExternalRecordId,_tmpOriginPackage,_tmpStartAt,_tmpEndAt,_tmpInstantAt,_tmpLocalDate,_tmpValueJson,_tmpUnit,_tmpMetadataJson,_tmpRecordingMethod,_tmpQualityFlagsJson,_tmpCreatedAtSource,_tmpModifiedAtSource,_tmpDeleted,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Picks up to limit soft-deleted records whose deletion still has to be sent or failed earlier,
   * unordered. A deleted row whose status is PENDING_UPLOAD or SYNCED matches neither this query
   * nor pendingUpserts.
   */
  public override suspend fun pendingDeletes(limit: Int): List<LocalHealthRecord> {
    val _sql: String = """
        |
        |        SELECT * FROM local_health_records
        |        WHERE deleted = 1 AND syncStatus IN ('PENDING_DELETE', 'SYNC_ERROR')
        |        LIMIT ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The batch limit is bound the same way as in pendingUpserts; both queries share the same
        // row mapping.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfRecordType: Int = getColumnIndexOrThrow(_stmt, "recordType")
        val _columnIndexOfExternalRecordId: Int = getColumnIndexOrThrow(_stmt, "externalRecordId")
        val _columnIndexOfOriginPackage: Int = getColumnIndexOrThrow(_stmt, "originPackage")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfInstantAt: Int = getColumnIndexOrThrow(_stmt, "instantAt")
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfValueJson: Int = getColumnIndexOrThrow(_stmt, "valueJson")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfMetadataJson: Int = getColumnIndexOrThrow(_stmt, "metadataJson")
        val _columnIndexOfRecordingMethod: Int = getColumnIndexOrThrow(_stmt, "recordingMethod")
        val _columnIndexOfQualityFlagsJson: Int = getColumnIndexOrThrow(_stmt, "qualityFlagsJson")
        val _columnIndexOfCreatedAtSource: Int = getColumnIndexOrThrow(_stmt, "createdAtSource")
        val _columnIndexOfModifiedAtSource: Int = getColumnIndexOrThrow(_stmt, "modifiedAtSource")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<LocalHealthRecord> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalHealthRecord
          val _tmpRecordType: String
          _tmpRecordType = _stmt.getText(_columnIndexOfRecordType)
          val _tmpExternalRecordId: String
          _tmpExternalRecordId = _stmt.getText(_columnIndexOfExternalRecordId)
          val _tmpOriginPackage: String
          _tmpOriginPackage = _stmt.getText(_columnIndexOfOriginPackage)
          val _tmpStartAt: String?
          if (_stmt.isNull(_columnIndexOfStartAt)) {
            _tmpStartAt = null
          } else {
            _tmpStartAt = _stmt.getText(_columnIndexOfStartAt)
          }
          val _tmpEndAt: String?
          if (_stmt.isNull(_columnIndexOfEndAt)) {
            _tmpEndAt = null
          } else {
            _tmpEndAt = _stmt.getText(_columnIndexOfEndAt)
          }
          val _tmpInstantAt: String?
          if (_stmt.isNull(_columnIndexOfInstantAt)) {
            _tmpInstantAt = null
          } else {
            _tmpInstantAt = _stmt.getText(_columnIndexOfInstantAt)
          }
          val _tmpLocalDate: String
          _tmpLocalDate = _stmt.getText(_columnIndexOfLocalDate)
          val _tmpValueJson: String
          _tmpValueJson = _stmt.getText(_columnIndexOfValueJson)
          val _tmpUnit: String?
          if (_stmt.isNull(_columnIndexOfUnit)) {
            _tmpUnit = null
          } else {
            _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          }
          val _tmpMetadataJson: String
          _tmpMetadataJson = _stmt.getText(_columnIndexOfMetadataJson)
          val _tmpRecordingMethod: String?
          if (_stmt.isNull(_columnIndexOfRecordingMethod)) {
            _tmpRecordingMethod = null
          } else {
            _tmpRecordingMethod = _stmt.getText(_columnIndexOfRecordingMethod)
          }
          val _tmpQualityFlagsJson: String
          _tmpQualityFlagsJson = _stmt.getText(_columnIndexOfQualityFlagsJson)
          val _tmpCreatedAtSource: String?
          if (_stmt.isNull(_columnIndexOfCreatedAtSource)) {
            _tmpCreatedAtSource = null
          } else {
            _tmpCreatedAtSource = _stmt.getText(_columnIndexOfCreatedAtSource)
          }
          val _tmpModifiedAtSource: String?
          if (_stmt.isNull(_columnIndexOfModifiedAtSource)) {
            _tmpModifiedAtSource = null
          } else {
            _tmpModifiedAtSource = _stmt.getText(_columnIndexOfModifiedAtSource)
          }
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          // The WHERE clause keeps deleted = 1 only, so every returned record has deleted true.
          _tmpDeleted = _tmp != 0
          val _tmpSyncStatus: SyncStatus
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfSyncStatus)
          _tmpSyncStatus = __converters.stringToSyncStatus(_tmp_1)
          _item = LocalHealthRecord(_tmpRecordType,_tmpExternalRecordId,_tmpOriginPackage,_tmpStartAt,_tmpEndAt,_tmpInstantAt,_tmpLocalDate,_tmpValueJson,_tmpUnit,_tmpMetadataJson,_tmpRecordingMethod,_tmpQualityFlagsJson,_tmpCreatedAtSource,_tmpModifiedAtSource,_tmpDeleted,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Picks up to limit summaries waiting for upload or whose upload failed, oldest localDate first.
   * The summary table has no deleted flag, so every pending summary is a candidate.
   */
  public override suspend fun pendingDaily(limit: Int): List<LocalHealthDaily> {
    val _sql: String = """
        |
        |        SELECT * FROM local_health_daily
        |        WHERE syncStatus IN ('PENDING_UPLOAD', 'SYNC_ERROR')
        |        ORDER BY localDate
        |        LIMIT ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The ORDER BY runs before the LIMIT is applied, so a small limit always takes the
        // earliest pending dates first.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfLocalDate: Int = getColumnIndexOrThrow(_stmt, "localDate")
        val _columnIndexOfSteps: Int = getColumnIndexOrThrow(_stmt, "steps")
        val _columnIndexOfHeartRateAvg: Int = getColumnIndexOrThrow(_stmt, "heartRateAvg")
        val _columnIndexOfHeartRateMin: Int = getColumnIndexOrThrow(_stmt, "heartRateMin")
        val _columnIndexOfHeartRateMax: Int = getColumnIndexOrThrow(_stmt, "heartRateMax")
        val _columnIndexOfHeartRateSampleCount: Int = getColumnIndexOrThrow(_stmt, "heartRateSampleCount")
        val _columnIndexOfRestingHeartRate: Int = getColumnIndexOrThrow(_stmt, "restingHeartRate")
        val _columnIndexOfWeightKg: Int = getColumnIndexOrThrow(_stmt, "weightKg")
        val _columnIndexOfExerciseSeconds: Int = getColumnIndexOrThrow(_stmt, "exerciseSeconds")
        val _columnIndexOfExerciseSessionCount: Int = getColumnIndexOrThrow(_stmt, "exerciseSessionCount")
        val _columnIndexOfSleepSeconds: Int = getColumnIndexOrThrow(_stmt, "sleepSeconds")
        val _columnIndexOfSleepSessionCount: Int = getColumnIndexOrThrow(_stmt, "sleepSessionCount")
        val _columnIndexOfAvailableTypesJson: Int = getColumnIndexOrThrow(_stmt, "availableTypesJson")
        val _columnIndexOfOriginsJson: Int = getColumnIndexOrThrow(_stmt, "originsJson")
        val _columnIndexOfCoverageScore: Int = getColumnIndexOrThrow(_stmt, "coverageScore")
        val _columnIndexOfAlgorithmVersion: Int = getColumnIndexOrThrow(_stmt, "algorithmVersion")
        val _columnIndexOfComputedAt: Int = getColumnIndexOrThrow(_stmt, "computedAt")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<LocalHealthDaily> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalHealthDaily
          val _tmpLocalDate: String
          _tmpLocalDate = _stmt.getText(_columnIndexOfLocalDate)
          val _tmpSteps: Int?
          if (_stmt.isNull(_columnIndexOfSteps)) {
            _tmpSteps = null
          } else {
            _tmpSteps = _stmt.getLong(_columnIndexOfSteps).toInt()
          }
          val _tmpHeartRateAvg: Double?
          if (_stmt.isNull(_columnIndexOfHeartRateAvg)) {
            _tmpHeartRateAvg = null
          } else {
            _tmpHeartRateAvg = _stmt.getDouble(_columnIndexOfHeartRateAvg)
          }
          val _tmpHeartRateMin: Double?
          if (_stmt.isNull(_columnIndexOfHeartRateMin)) {
            _tmpHeartRateMin = null
          } else {
            _tmpHeartRateMin = _stmt.getDouble(_columnIndexOfHeartRateMin)
          }
          val _tmpHeartRateMax: Double?
          if (_stmt.isNull(_columnIndexOfHeartRateMax)) {
            _tmpHeartRateMax = null
          } else {
            _tmpHeartRateMax = _stmt.getDouble(_columnIndexOfHeartRateMax)
          }
          val _tmpHeartRateSampleCount: Int
          _tmpHeartRateSampleCount = _stmt.getLong(_columnIndexOfHeartRateSampleCount).toInt()
          val _tmpRestingHeartRate: Double?
          if (_stmt.isNull(_columnIndexOfRestingHeartRate)) {
            _tmpRestingHeartRate = null
          } else {
            _tmpRestingHeartRate = _stmt.getDouble(_columnIndexOfRestingHeartRate)
          }
          val _tmpWeightKg: Double?
          if (_stmt.isNull(_columnIndexOfWeightKg)) {
            _tmpWeightKg = null
          } else {
            _tmpWeightKg = _stmt.getDouble(_columnIndexOfWeightKg)
          }
          val _tmpExerciseSeconds: Int
          _tmpExerciseSeconds = _stmt.getLong(_columnIndexOfExerciseSeconds).toInt()
          val _tmpExerciseSessionCount: Int
          _tmpExerciseSessionCount = _stmt.getLong(_columnIndexOfExerciseSessionCount).toInt()
          val _tmpSleepSeconds: Int
          _tmpSleepSeconds = _stmt.getLong(_columnIndexOfSleepSeconds).toInt()
          val _tmpSleepSessionCount: Int
          _tmpSleepSessionCount = _stmt.getLong(_columnIndexOfSleepSessionCount).toInt()
          val _tmpAvailableTypesJson: String
          _tmpAvailableTypesJson = _stmt.getText(_columnIndexOfAvailableTypesJson)
          val _tmpOriginsJson: String
          _tmpOriginsJson = _stmt.getText(_columnIndexOfOriginsJson)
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
          _item = LocalHealthDaily(_tmpLocalDate,_tmpSteps,_tmpHeartRateAvg,_tmpHeartRateMin,_tmpHeartRateMax,_tmpHeartRateSampleCount,_tmpRestingHeartRate,_tmpWeightKg,_tmpExerciseSeconds,_tmpExerciseSessionCount,_tmpSleepSeconds,_tmpSleepSessionCount,_tmpAvailableTypesJson,_tmpOriginsJson,_tmpCoverageScore,_tmpAlgorithmVersion,_tmpComputedAt,_tmpSyncStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts the rows pendingUpserts would return without its limit: live records whose status is
   * PENDING_UPLOAD or SYNC_ERROR.
   */
  public override suspend fun pendingUpsertCount(): Int {
    val _sql: String = """
        |
        |        SELECT COUNT(*) FROM local_health_records
        |        WHERE deleted = 0 AND syncStatus IN ('PENDING_UPLOAD', 'SYNC_ERROR')
        |        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) always produces exactly one row. The else branch returning 0 only guards
        // against a step that yields no row.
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

  /**
   * Adds several kinds of outstanding work into one number. Unlike pendingUpsertCount, the record
   * part ignores the deleted flag and also includes PENDING_DELETE. Example: 2 live pending
   * uploads, 1 deleted row in SYNC_ERROR, 1 PENDING_DELETE row and 3 pending summaries give 2 + 1
   * + 1 + 3 = 7.
   */
  public override suspend fun pendingWorkCount(): Int {
    // Both counts are scalar subqueries added in SQL, so the statement returns a single row
    // holding the total rather than two rows to sum in Kotlin.
    val _sql: String = """
        |
        |        SELECT
        |            (SELECT COUNT(*) FROM local_health_records
        |             WHERE syncStatus IN ('PENDING_UPLOAD', 'SYNC_ERROR', 'PENDING_DELETE')) +
        |            (SELECT COUNT(*) FROM local_health_daily
        |             WHERE syncStatus IN ('PENDING_UPLOAD', 'SYNC_ERROR'))
        |        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          // The total is read from column 0 as a Long and narrowed to Int.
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

  /**
   * Returns the sync cursor stored for one record type, or null when none has been saved yet.
   */
  public override suspend fun syncState(recordType: String): HealthSyncState? {
    val _sql: String = "SELECT * FROM health_sync_state WHERE recordType = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // recordType is bound as text and matched exactly, so type names must be spelled the same
        // way they were saved through saveSyncState.
        _stmt.bindText(_argIndex, recordType)
        val _columnIndexOfRecordType: Int = getColumnIndexOrThrow(_stmt, "recordType")
        val _columnIndexOfChangesToken: Int = getColumnIndexOrThrow(_stmt, "changesToken")
        val _columnIndexOfLastSuccessfulReadAt: Int = getColumnIndexOrThrow(_stmt, "lastSuccessfulReadAt")
        val _columnIndexOfBackfillStartAt: Int = getColumnIndexOrThrow(_stmt, "backfillStartAt")
        val _columnIndexOfBackfillEndAt: Int = getColumnIndexOrThrow(_stmt, "backfillEndAt")
        val _columnIndexOfBackfillCursorAt: Int = getColumnIndexOrThrow(_stmt, "backfillCursorAt")
        val _result: HealthSyncState?
        if (_stmt.step()) {
          val _tmpRecordType: String
          _tmpRecordType = _stmt.getText(_columnIndexOfRecordType)
          val _tmpChangesToken: String?
          if (_stmt.isNull(_columnIndexOfChangesToken)) {
            _tmpChangesToken = null
          } else {
            _tmpChangesToken = _stmt.getText(_columnIndexOfChangesToken)
          }
          val _tmpLastSuccessfulReadAt: String?
          if (_stmt.isNull(_columnIndexOfLastSuccessfulReadAt)) {
            _tmpLastSuccessfulReadAt = null
          } else {
            _tmpLastSuccessfulReadAt = _stmt.getText(_columnIndexOfLastSuccessfulReadAt)
          }
          val _tmpBackfillStartAt: String?
          if (_stmt.isNull(_columnIndexOfBackfillStartAt)) {
            _tmpBackfillStartAt = null
          } else {
            _tmpBackfillStartAt = _stmt.getText(_columnIndexOfBackfillStartAt)
          }
          val _tmpBackfillEndAt: String?
          if (_stmt.isNull(_columnIndexOfBackfillEndAt)) {
            _tmpBackfillEndAt = null
          } else {
            _tmpBackfillEndAt = _stmt.getText(_columnIndexOfBackfillEndAt)
          }
          val _tmpBackfillCursorAt: String?
          if (_stmt.isNull(_columnIndexOfBackfillCursorAt)) {
            _tmpBackfillCursorAt = null
          } else {
            _tmpBackfillCursorAt = _stmt.getText(_columnIndexOfBackfillCursorAt)
          }
          // Six positional arguments in the same order as the sync-state insert adapter binds
          // them.
          _result = HealthSyncState(_tmpRecordType,_tmpChangesToken,_tmpLastSuccessfulReadAt,_tmpBackfillStartAt,_tmpBackfillEndAt,_tmpBackfillCursorAt)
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
   * Reads the single collector status row keyed 'main'. It returns null until a row with that key
   * has been saved.
   */
  public override suspend fun collectorState(): HealthCollectorState? {
    // The key column name is quoted with backticks because KEY is an SQLite keyword. The literal
    // 'main' is fixed in the query, so no parameter is bound.
    val _sql: String = "SELECT * FROM health_collector_state WHERE `key` = 'main'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfAvailability: Int = getColumnIndexOrThrow(_stmt, "availability")
        val _columnIndexOfGrantedTypesJson: Int = getColumnIndexOrThrow(_stmt, "grantedTypesJson")
        val _columnIndexOfBackgroundReadGranted: Int = getColumnIndexOrThrow(_stmt, "backgroundReadGranted")
        val _columnIndexOfLastCollectedAt: Int = getColumnIndexOrThrow(_stmt, "lastCollectedAt")
        val _columnIndexOfLastError: Int = getColumnIndexOrThrow(_stmt, "lastError")
        val _columnIndexOfLastSuccessfulUploadAt: Int = getColumnIndexOrThrow(_stmt, "lastSuccessfulUploadAt")
        val _result: HealthCollectorState?
        if (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfKey)
          val _tmpAvailability: String
          _tmpAvailability = _stmt.getText(_columnIndexOfAvailability)
          val _tmpGrantedTypesJson: String
          _tmpGrantedTypesJson = _stmt.getText(_columnIndexOfGrantedTypesJson)
          val _tmpBackgroundReadGranted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfBackgroundReadGranted).toInt()
          // backgroundReadGranted comes back as an integer, and any non-zero value maps to true.
          _tmpBackgroundReadGranted = _tmp != 0
          val _tmpLastCollectedAt: String?
          if (_stmt.isNull(_columnIndexOfLastCollectedAt)) {
            _tmpLastCollectedAt = null
          } else {
            _tmpLastCollectedAt = _stmt.getText(_columnIndexOfLastCollectedAt)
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
          _result = HealthCollectorState(_tmpKey,_tmpAvailability,_tmpGrantedTypesJson,_tmpBackgroundReadGranted,_tmpLastCollectedAt,_tmpLastError,_tmpLastSuccessfulUploadAt)
        } else {
          // No 'main' row yet gives null, so a caller can treat a first run differently from a
          // saved state.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * For each localDate, adds the number of live records to the number of summary rows and orders
   * the result ascending. A date with 5 live records, 2 deleted ones and one summary yields
   * recordCount 6. A date with only a summary yields 1.
   */
  public override suspend fun inventoryBuckets(): List<InventoryBucketRow> {
    // UNION ALL keeps both per-table counts even when they are identical. Plain UNION would merge
    // a date whose two rows match, such as 1 record and 1 summary, into one row and report 1
    // instead of 2.
    val _sql: String = """
        |
        |        SELECT localDate, SUM(recordCount) AS recordCount FROM (
        |            SELECT localDate, COUNT(*) AS recordCount
        |            FROM local_health_records WHERE deleted = 0 GROUP BY localDate
        |            UNION ALL
        |            SELECT localDate, COUNT(*) AS recordCount
        |            FROM local_health_daily GROUP BY localDate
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
          // Columns are read by position: localDate at 0 and the summed recordCount at 1, matching
          // the outer SELECT order.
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
   * Counts live records plus summaries that are pending upload or errored. Deleted rows and
   * PENDING_DELETE are excluded, unlike pendingWorkCount. With the example given for
   * pendingWorkCount, this returns 2 + 3 = 5.
   */
  public override suspend fun pendingInventoryUploadCount(): Int {
    val _sql: String = """
        |
        |        SELECT
        |            (SELECT COUNT(*) FROM local_health_records
        |             WHERE deleted = 0 AND syncStatus IN ('PENDING_UPLOAD', 'SYNC_ERROR')) +
        |            (SELECT COUNT(*) FROM local_health_daily
        |             WHERE syncStatus IN ('PENDING_UPLOAD', 'SYNC_ERROR'))
        |        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          // The single result row holds the sum of both subqueries, narrowed from Long to Int.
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

  /**
   * Sets one record's status to 'SYNCED' whatever its current status or deleted flag, in a write
   * transaction. A key that matches no row is a silent no-op.
   */
  public override suspend fun markRecordSynced(recordType: String, externalRecordId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        UPDATE local_health_records SET syncStatus = 'SYNCED'
        |        WHERE recordType = ? AND externalRecordId = ?
        |        """.trimMargin()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, recordType)
      _argIndex = 2
      _stmt.bindText(_argIndex, externalRecordId)
      // step executes the UPDATE. Its boolean result is ignored because an UPDATE returns no rows.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Marks many records of one type as synced with a single UPDATE. The SQL text is built on each
   * call because the IN list needs one placeholder per id.
   */
  public override suspend fun markRecordsSynced(recordType: String, externalRecordIds: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        UPDATE local_health_records SET syncStatus = 'SYNCED'\n")
    _stringBuilder.append("        WHERE recordType = ? AND externalRecordId IN (")
    val _inputSize: Int = externalRecordIds.size
    // appendPlaceholders writes one '?' per id, separated by commas, so three ids give "IN
    // (?,?,?)".
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    // The whole UPDATE runs in one write transaction, so either all listed ids change or none do.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, recordType)
        // recordType takes parameter 1, so ids start at 2. With ids [x, y, z], they bind to 2, 3
        // and 4, matching the placeholder order.
        _argIndex = 2
        for (_item: String in externalRecordIds) {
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
   * Physically removes a record, but only if it is flagged deleted; a live row with the same key
   * is untouched. After this, pendingDeletes no longer returns it and record returns null for that
   * key.
   */
  public override suspend fun removeSyncedDeletion(recordType: String, externalRecordId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        DELETE FROM local_health_records
        |        WHERE recordType = ? AND externalRecordId = ? AND deleted = 1
        |        """.trimMargin()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, recordType)
      _argIndex = 2
      _stmt.bindText(_argIndex, externalRecordId)
      // A key that matches no deleted row leaves the table unchanged and raises no error.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Marks one summary as synced only if its algorithmVersion still equals the uploaded version. If
   * the day was recomputed under another version in the meantime, the replacement row keeps its
   * pending status.
   */
  public override suspend fun markDailySynced(localDate: String, algorithmVersion: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        UPDATE local_health_daily SET syncStatus = 'SYNCED'
        |        WHERE localDate = ? AND algorithmVersion = ?
        |        """.trimMargin()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, localDate)
      _argIndex = 2
      _stmt.bindText(_argIndex, algorithmVersion)
      // Executes the UPDATE; the number of affected rows is not reported to the caller.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Flips live records on the given dates from 'SYNCED' back to 'PENDING_UPLOAD' and returns how
   * many changed. For dates [a, b], where a has 3 synced and 1 pending record and b has only 2
   * deleted synced ones, the result is 3.
   */
  public override suspend fun markDatesForReupload(dates: List<String>): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        UPDATE local_health_records SET syncStatus = 'PENDING_UPLOAD'\n")
    _stringBuilder.append("        WHERE deleted = 0 AND localDate IN (")
    val _inputSize: Int = dates.size
    appendPlaceholders(_stringBuilder, _inputSize)
    // Requiring syncStatus = 'SYNCED' leaves pending and errored rows as they are, so they are not
    // counted in the returned total.
    _stringBuilder.append(") AND syncStatus = 'SYNCED'")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Dates are the only parameters, so binding starts at index 1 and advances once per date.
        for (_item: String in dates) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
        // getTotalChangedRows reads SQLite's change count for the connection's most recent
        // statement. Here that is the UPDATE just stepped, so the return value is the number of
        // rows flipped, and it becomes the method result.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same reupload flip for summary rows. Summaries have no deleted flag, so every synced summary
   * on the listed dates changes and is counted.
   */
  public override suspend fun markDailyDatesForReupload(dates: List<String>): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        UPDATE local_health_daily SET syncStatus = 'PENDING_UPLOAD'\n")
    _stringBuilder.append("        WHERE localDate IN (")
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
        // Each date string binds to the next placeholder in the IN list, starting at 1.
        for (_item: String in dates) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
        // Returns the number of summaries moved back to pending, taken from the connection's
        // change count after the UPDATE.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Reports no converters that must be supplied from outside, since this class creates its own
     * Converters instance in the field above.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
