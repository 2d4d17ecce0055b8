/*
 * Implements the AppDatabase abstraction as a concrete Room database over twenty-three tables and
 * hands out one DAO per area through lazily built fields. Room obtains an open delegate from
 * createOpenDelegate. That delegate builds the full schema on an empty file, drops it on request,
 * and checks an existing file table by table against fixed expectations. On every open it also
 * starts the invalidation tracker. Table names recur in several lists that must agree: creation,
 * dropping, validation, invalidation tracking and clearing. The SQL in createAllTables and the
 * TableInfo expectations in onValidateSchema must always change together, or opening fails
 * validation.
 */
package de.dalravio.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

/**
 * The concrete database for version 12 of the schema. Each DAO it returns receives this instance.
 * Any table added later needs entries in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables. Leaving one out has a matching effect: the table
 * is not created, is not dropped, is not checked, is not observed, or keeps its rows when
 * everything else is cleared. A new DAO needs three additions: a lazy field, an accessor at the
 * end of the class, and an entry in getRequiredTypeConverterClasses.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO is constructed on first use through Kotlin's lazy, whose default mode is
   * synchronized. Concurrent first calls therefore still produce a single instance, and every
   * later call reuses it. No DAO is built until its accessor is called, so a DAO that is never
   * requested costs nothing. Passing this hands the DAO the database instance it works against.
   * The fields below follow the same pattern, one per DAO interface, and each is read only by its
   * matching accessor.
   */
  private val _checkInDao: Lazy<CheckInDao> = lazy {
    CheckInDao_Impl(this)
  }

  private val _syncDao: Lazy<SyncDao> = lazy {
    SyncDao_Impl(this)
  }

  private val _usageDao: Lazy<UsageDao> = lazy {
    UsageDao_Impl(this)
  }

  private val _healthDao: Lazy<HealthDao> = lazy {
    HealthDao_Impl(this)
  }

  private val _notificationDao: Lazy<NotificationDao> = lazy {
    NotificationDao_Impl(this)
  }

  private val _contextDao: Lazy<ContextDao> = lazy {
    ContextDao_Impl(this)
  }

  private val _exposureDao: Lazy<ExposureDao> = lazy {
    ExposureDao_Impl(this)
  }

  private val _eventDao: Lazy<EventDao> = lazy {
    EventDao_Impl(this)
  }

  private val _diagnosticLogDao: Lazy<DiagnosticLogDao> = lazy {
    DiagnosticLogDao_Impl(this)
  }

  /**
   * Room asks for this delegate when it opens the database. It then uses the delegate to create a
   * fresh schema, run hooks around migrations, or validate an existing file. Each call builds a
   * new anonymous delegate object. The callbacks of that object reach back into this class only
   * through internalInitInvalidationTracker.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The number 12 is the schema version Room records in the database file; a file at a lower
    // version must be migrated before use. The first hash literal must stay textually identical to
    // the value inserted into room_master_table at the end of createAllTables, because Room checks
    // that stored value on later opens. The second literal is passed alongside it as a further
    // identity Room will accept. Edit all three values together with the schema.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(12,
        "7d0b941f3dcbf42e5f46eae587b2b2f0", "2e41f5dca2bc74792c5c32e189649e9f") {
      // Runs against a file that has no schema yet. Every statement uses IF NOT EXISTS, so running
      // it on a partly built file skips existing tables and indexes instead of raising an error.
      // Types, NOT NULL flags, defaults, primary keys and index names here must match the
      // TableInfo expectations in onValidateSchema exactly, or validation of that table fails.
      // Timestamps and dates are stored as TEXT. Flag-like columns such as deleted, enabled and
      // isGrouped are INTEGER. List-like values live in TEXT columns whose names end in Json.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Keyed by the text id alone. Only three columns carry SQL defaults: an insert that omits
        // tagsJson, templateCode and scaleRevision stores '[]', 'minimal' and 1. Every other NOT
        // NULL column must be supplied, or SQLite rejects the row. The five integers from energy
        // to socialCapacity are required. The seven from subjectiveSleepScore to functioning may
        // be NULL. clientRevision and updatedAtClient are required, while serverRevision,
        // serverUpdatedAt and syncError are nullable.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `local_check_ins` (`id` TEXT NOT NULL, `occurredAt` TEXT NOT NULL, `timezoneId` TEXT, `utcOffsetMinutes` INTEGER NOT NULL, `localDate` TEXT NOT NULL, `energy` INTEGER NOT NULL, `mentalExhaustion` INTEGER NOT NULL, `stress` INTEGER NOT NULL, `sensoryLoad` INTEGER NOT NULL, `socialCapacity` INTEGER NOT NULL, `subjectiveSleepScore` INTEGER, `physicalExhaustion` INTEGER, `mood` INTEGER, `anxiety` INTEGER, `innerTension` INTEGER, `concentration` INTEGER, `functioning` INTEGER, `note` TEXT, `tagsJson` TEXT NOT NULL DEFAULT '[]', `templateCode` TEXT NOT NULL DEFAULT 'minimal', `scaleRevision` INTEGER NOT NULL DEFAULT 1, `entryMode` TEXT NOT NULL, `timeCertainty` TEXT NOT NULL, `schemaVersion` TEXT NOT NULL, `clientRevision` INTEGER NOT NULL, `serverRevision` INTEGER, `updatedAtClient` TEXT NOT NULL, `serverUpdatedAt` TEXT, `syncStatus` TEXT NOT NULL, `syncError` TEXT, PRIMARY KEY(`id`))")
        // One row per text key. revision, scalesJson and receivedAt are all NOT NULL with no
        // defaults, so a row can only be written with all three present.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `local_check_in_scale_configuration` (`key` TEXT NOT NULL, `revision` INTEGER NOT NULL, `scalesJson` TEXT NOT NULL, `receivedAt` TEXT NOT NULL, PRIMARY KEY(`key`))")
        // Rows are keyed by their own id, not by entityType and entityId. The schema therefore
        // allows any number of rows for the same entity. attemptCount is a required integer with
        // no default, so every insert must set it, including its starting value. Only
        // lastErrorCode may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sync_operations` (`id` TEXT NOT NULL, `entityType` TEXT NOT NULL, `entityId` TEXT NOT NULL, `operation` TEXT NOT NULL, `state` TEXT NOT NULL, `attemptCount` INTEGER NOT NULL, `lastErrorCode` TEXT, `createdAt` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // One row per key. Every column other than key is nullable, so a row can be inserted
        // holding only its key and filled in later. Besides the overall pullCursor and
        // lastSuccessfulSyncAt, it carries seven per-area success columns: health, usage,
        // notifications, context, exposures, events and check-ins.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sync_state` (`key` TEXT NOT NULL, `pullCursor` TEXT, `lastSuccessfulSyncAt` TEXT, `status` TEXT, `currentStage` TEXT, `startedAt` TEXT, `finishedAt` TEXT, `lastError` TEXT, `healthLastSuccessfulSyncAt` TEXT, `usageLastSuccessfulSyncAt` TEXT, `notificationsLastSuccessfulSyncAt` TEXT, `contextLastSuccessfulSyncAt` TEXT, `exposuresLastSuccessfulSyncAt` TEXT, `eventsLastSuccessfulSyncAt` TEXT, `checkInsLastSuccessfulSyncAt` TEXT, PRIMARY KEY(`key`))")
        // Keyed by id. No index is created on localDate here, unlike local_health_records,
        // local_notification_events and local_events. Filtering this table by date therefore
        // cannot use an index. durationSeconds, confidenceScore, flagsJson, algorithmVersion and
        // sourceFingerprint are all required. Only timezoneId may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `local_usage_sessions` (`id` TEXT NOT NULL, `packageIdentifier` TEXT NOT NULL, `startAt` TEXT NOT NULL, `endAt` TEXT NOT NULL, `timezoneId` TEXT, `utcOffsetMinutes` INTEGER NOT NULL, `localDate` TEXT NOT NULL, `durationSeconds` INTEGER NOT NULL, `confidenceScore` REAL NOT NULL, `flagsJson` TEXT NOT NULL, `algorithmVersion` TEXT NOT NULL, `sourceFingerprint` TEXT NOT NULL, `syncStatus` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // The composite key (localDate, algorithmVersion) allows one row per day per algorithm
        // version. For example, a day computed under two versions holds two rows. Writing the same
        // day under the same version a second time collides on the key. Validation mirrors this by
        // giving localDate primary-key position 1 and algorithmVersion position 2.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `local_usage_daily` (`localDate` TEXT NOT NULL, `activeSeconds` INTEGER NOT NULL, `sessionCount` INTEGER NOT NULL, `appCount` INTEGER NOT NULL, `switchCount` INTEGER NOT NULL, `medianSessionSeconds` INTEGER NOT NULL, `maxSessionSeconds` INTEGER NOT NULL, `nightActiveSeconds` INTEGER NOT NULL, `firstMeaningfulUseAt` TEXT, `lastMeaningfulUseAt` TEXT, `hourlyActiveSecondsJson` TEXT NOT NULL, `coverageScore` REAL NOT NULL, `algorithmVersion` TEXT NOT NULL, `computedAt` TEXT NOT NULL, `syncStatus` TEXT NOT NULL, PRIMARY KEY(`localDate`, `algorithmVersion`))")
        // Keyed by restWindowDate and algorithmVersion, in that order; this table has no localDate
        // column. The window bounds and the source-coverage bounds are required text.
        // lastMeaningfulUseAt and firstMeaningfulUseAt may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `local_rest_windows` (`restWindowDate` TEXT NOT NULL, `startAt` TEXT NOT NULL, `endAt` TEXT NOT NULL, `durationMinutes` INTEGER NOT NULL, `lastMeaningfulUseAt` TEXT, `firstMeaningfulUseAt` TEXT, `interruptionsCount` INTEGER NOT NULL, `nightUseMinutes` INTEGER NOT NULL, `confidenceScore` REAL NOT NULL, `confidenceLevel` TEXT NOT NULL, `flagsJson` TEXT NOT NULL, `algorithmVersion` TEXT NOT NULL, `sourceCoverageStart` TEXT NOT NULL, `sourceCoverageEnd` TEXT NOT NULL, `computedAt` TEXT NOT NULL, `syncStatus` TEXT NOT NULL, PRIMARY KEY(`restWindowDate`, `algorithmVersion`))")
        // One row per key. permissionState is the only required column besides key, so
        // lastCollectedAt, lastError, lastSuccessfulUploadAt, initialBackfillAt and
        // coverageStartAt stay NULL until they are written.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `usage_collector_state` (`key` TEXT NOT NULL, `lastCollectedAt` TEXT, `permissionState` TEXT NOT NULL, `lastError` TEXT, `lastSuccessfulUploadAt` TEXT, `initialBackfillAt` TEXT, `coverageStartAt` TEXT, PRIMARY KEY(`key`))")
        // Identity is the pair recordType and externalRecordId. The same externalRecordId under
        // two different record types therefore yields two distinct rows. startAt, endAt and
        // instantAt are all nullable, and localDate is required. deleted is a required INTEGER
        // kept on the row itself. valueJson, metadataJson and qualityFlagsJson are required text
        // with no defaults.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `local_health_records` (`recordType` TEXT NOT NULL, `externalRecordId` TEXT NOT NULL, `originPackage` TEXT NOT NULL, `startAt` TEXT, `endAt` TEXT, `instantAt` TEXT, `localDate` TEXT NOT NULL, `valueJson` TEXT NOT NULL, `unit` TEXT, `metadataJson` TEXT NOT NULL, `recordingMethod` TEXT, `qualityFlagsJson` TEXT NOT NULL, `createdAtSource` TEXT, `modifiedAtSource` TEXT, `deleted` INTEGER NOT NULL, `syncStatus` TEXT NOT NULL, PRIMARY KEY(`recordType`, `externalRecordId`))")
        // A non-unique index on localDate. Validation expects a TableInfo.Index with this exact
        // name and column, so renaming it here alone makes the check for local_health_records
        // fail.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_local_health_records_localDate` ON `local_health_records` (`localDate`)")
        // Shares the (localDate, algorithmVersion) key pattern of local_usage_daily. steps, the
        // three heart-rate figures, restingHeartRate and weightKg are nullable, so a day can hold
        // NULL for them rather than zero. heartRateSampleCount, the exercise and sleep totals and
        // the session counts are NOT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `local_health_daily` (`localDate` TEXT NOT NULL, `steps` INTEGER, `heartRateAvg` REAL, `heartRateMin` REAL, `heartRateMax` REAL, `heartRateSampleCount` INTEGER NOT NULL, `restingHeartRate` REAL, `weightKg` REAL, `exerciseSeconds` INTEGER NOT NULL, `exerciseSessionCount` INTEGER NOT NULL, `sleepSeconds` INTEGER NOT NULL, `sleepSessionCount` INTEGER NOT NULL, `availableTypesJson` TEXT NOT NULL, `originsJson` TEXT NOT NULL, `coverageScore` REAL NOT NULL, `algorithmVersion` TEXT NOT NULL, `computedAt` TEXT NOT NULL, `syncStatus` TEXT NOT NULL, PRIMARY KEY(`localDate`, `algorithmVersion`))")
        // One row per recordType. The changes token, last read time and the three backfill
        // timestamps are all nullable.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `health_sync_state` (`recordType` TEXT NOT NULL, `changesToken` TEXT, `lastSuccessfulReadAt` TEXT, `backfillStartAt` TEXT, `backfillEndAt` TEXT, `backfillCursorAt` TEXT, PRIMARY KEY(`recordType`))")
        // One row per key. availability and grantedTypesJson are required text, and
        // backgroundReadGranted is a required INTEGER. The remaining timestamps and lastError may
        // be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `health_collector_state` (`key` TEXT NOT NULL, `availability` TEXT NOT NULL, `grantedTypesJson` TEXT NOT NULL, `backgroundReadGranted` INTEGER NOT NULL, `lastCollectedAt` TEXT, `lastError` TEXT, `lastSuccessfulUploadAt` TEXT, PRIMARY KEY(`key`))")
        // Keyed by id. notificationFingerprint and sourceFingerprint are both required. importance
        // and notificationCategory may be NULL. isGrouped and isOngoing are required INTEGERs, as
        // is utcOffsetMinutes, while timezoneId is nullable.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `local_notification_events` (`id` TEXT NOT NULL, `occurredAt` TEXT NOT NULL, `timezoneId` TEXT, `utcOffsetMinutes` INTEGER NOT NULL, `localDate` TEXT NOT NULL, `packageIdentifier` TEXT NOT NULL, `notificationFingerprint` TEXT NOT NULL, `importance` INTEGER, `notificationCategory` TEXT, `isGrouped` INTEGER NOT NULL, `isOngoing` INTEGER NOT NULL, `eventAction` TEXT NOT NULL, `sourceFingerprint` TEXT NOT NULL, `collectorVersion` TEXT NOT NULL, `syncStatus` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Both indexes on this table are non-unique. Several events may share a localDate or a
        // notificationFingerprint, and the second index serves lookups by fingerprint.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_local_notification_events_localDate` ON `local_notification_events` (`localDate`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_local_notification_events_notificationFingerprint` ON `local_notification_events` (`notificationFingerprint`)")
        // Same composite-key pattern: one row per day per algorithm version. The seven counts from
        // postedCount to burstCount are required integers, and hourlyCountsJson is required text.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `local_notification_daily` (`localDate` TEXT NOT NULL, `postedCount` INTEGER NOT NULL, `removedCount` INTEGER NOT NULL, `updatedCount` INTEGER NOT NULL, `appCount` INTEGER NOT NULL, `highImportanceCount` INTEGER NOT NULL, `nightCount` INTEGER NOT NULL, `burstCount` INTEGER NOT NULL, `hourlyCountsJson` TEXT NOT NULL, `coverageScore` REAL NOT NULL, `algorithmVersion` TEXT NOT NULL, `computedAt` TEXT NOT NULL, `syncStatus` TEXT NOT NULL, PRIMARY KEY(`localDate`, `algorithmVersion`))")
        // One row per key. permissionState is required. enabledAt, lastEventAt,
        // lastSuccessfulUploadAt and lastError may all be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `notification_collector_state` (`key` TEXT NOT NULL, `permissionState` TEXT NOT NULL, `enabledAt` TEXT, `lastEventAt` TEXT, `lastSuccessfulUploadAt` TEXT, `lastError` TEXT, PRIMARY KEY(`key`))")
        // Keyed by id. streamType, activityType and captureMethod are required text.
        // durationSeconds and confidenceScore are required, as are both session bounds.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `local_context_sessions` (`id` TEXT NOT NULL, `streamType` TEXT NOT NULL, `activityType` TEXT NOT NULL, `startAt` TEXT NOT NULL, `endAt` TEXT NOT NULL, `timezoneId` TEXT, `utcOffsetMinutes` INTEGER NOT NULL, `localDate` TEXT NOT NULL, `durationSeconds` INTEGER NOT NULL, `captureMethod` TEXT NOT NULL, `confidenceScore` REAL NOT NULL, `flagsJson` TEXT NOT NULL, `sourceFingerprint` TEXT NOT NULL, `syncStatus` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Same composite-key pattern. Each per-activity total, from workSeconds to stillSeconds,
        // is a required integer, as are the two session counts and coverageScore.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `local_context_daily` (`localDate` TEXT NOT NULL, `workSeconds` INTEGER NOT NULL, `workSessionCount` INTEGER NOT NULL, `inVehicleSeconds` INTEGER NOT NULL, `walkingSeconds` INTEGER NOT NULL, `runningSeconds` INTEGER NOT NULL, `bicycleSeconds` INTEGER NOT NULL, `stillSeconds` INTEGER NOT NULL, `mobilitySessionCount` INTEGER NOT NULL, `coverageScore` REAL NOT NULL, `algorithmVersion` TEXT NOT NULL, `computedAt` TEXT NOT NULL, `syncStatus` TEXT NOT NULL, PRIMARY KEY(`localDate`, `algorithmVersion`))")
        // The smallest table: a key and a nullable activeStartAt, so the absence of a start time
        // is expressed as NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `work_tracker_state` (`key` TEXT NOT NULL, `activeStartAt` TEXT, PRIMARY KEY(`key`))")
        // One row per key. enabled is a required INTEGER. activeTransitionsJson and
        // permissionState are required text. The last transition time, last error and last upload
        // time may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `mobility_collector_state` (`key` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `activeTransitionsJson` TEXT NOT NULL, `permissionState` TEXT NOT NULL, `lastTransitionAt` TEXT, `lastError` TEXT, `lastSuccessfulUploadAt` TEXT, PRIMARY KEY(`key`))")
        // Keyed by id. Every column except timezoneId is NOT NULL, including target, rating and
        // durationSeconds.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `local_exposures` (`id` TEXT NOT NULL, `occurredAt` TEXT NOT NULL, `timezoneId` TEXT, `utcOffsetMinutes` INTEGER NOT NULL, `localDate` TEXT NOT NULL, `exposureType` TEXT NOT NULL, `durationSeconds` INTEGER NOT NULL, `target` TEXT NOT NULL, `rating` INTEGER NOT NULL, `syncStatus` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Keyed by id. endAt and note may be NULL, while startAt, status, severity, entryMode,
        // timeCertainty and schemaVersion are required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `local_events` (`id` TEXT NOT NULL, `eventType` TEXT NOT NULL, `startAt` TEXT NOT NULL, `endAt` TEXT, `timezoneId` TEXT, `utcOffsetMinutes` INTEGER NOT NULL, `localDate` TEXT NOT NULL, `status` TEXT NOT NULL, `severity` INTEGER NOT NULL, `note` TEXT, `entryMode` TEXT NOT NULL, `timeCertainty` TEXT NOT NULL, `schemaVersion` TEXT NOT NULL, `syncStatus` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // A non-unique index on localDate. It must match the TableInfo.Index expected when
        // local_events is validated.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_local_events_localDate` ON `local_events` (`localDate`)")
        // One row per eventId. No foreign key to local_events is declared, so SQLite neither
        // checks that the event exists nor removes these rows when an event goes. All eight JSON
        // columns are required text with no defaults.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `local_crash_details` (`eventId` TEXT NOT NULL, `functionalImpairmentsJson` TEXT NOT NULL, `symptomsJson` TEXT NOT NULL, `warningSignsJson` TEXT NOT NULL, `suspectedTriggersJson` TEXT NOT NULL, `helpfulActionsJson` TEXT NOT NULL, `aggravatingFactorsJson` TEXT NOT NULL, `missedActivitiesJson` TEXT NOT NULL, `residualEffectsJson` TEXT NOT NULL, PRIMARY KEY(`eventId`))")
        // Keyed by id. message and uploadedAt are nullable, and attributesJson is required text.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `diagnostic_logs` (`id` TEXT NOT NULL, `occurredAt` TEXT NOT NULL, `level` TEXT NOT NULL, `component` TEXT NOT NULL, `event` TEXT NOT NULL, `message` TEXT, `attributesJson` TEXT NOT NULL, `uploadedAt` TEXT, PRIMARY KEY(`id`))")
        // Two non-unique indexes follow, one on occurredAt and one on uploadedAt. Each must match
        // an index expected during validation of diagnostic_logs.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_diagnostic_logs_occurredAt` ON `diagnostic_logs` (`occurredAt`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_diagnostic_logs_uploadedAt` ON `diagnostic_logs` (`uploadedAt`)")
        // Room's own bookkeeping table, created with the other tables. It is absent from
        // dropAllTables, createInvalidationTracker and clearAllTables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed row id lets INSERT OR REPLACE overwrite the same row on every run, so the
        // table keeps a single identity row. The stored hash must equal the first hash passed to
        // the delegate above.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d0b941f3dcbf42e5f46eae587b2b2f0')")
      }

      // Drops the twenty-three data tables; SQLite removes each table's indexes along with it.
      // room_master_table is not in the list, so its identity row survives until createAllTables
      // replaces it. IF EXISTS lets the method run on a file where some tables were never created.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `local_check_ins`")
        connection.execSQL("DROP TABLE IF EXISTS `local_check_in_scale_configuration`")
        connection.execSQL("DROP TABLE IF EXISTS `sync_operations`")
        connection.execSQL("DROP TABLE IF EXISTS `sync_state`")
        connection.execSQL("DROP TABLE IF EXISTS `local_usage_sessions`")
        connection.execSQL("DROP TABLE IF EXISTS `local_usage_daily`")
        connection.execSQL("DROP TABLE IF EXISTS `local_rest_windows`")
        connection.execSQL("DROP TABLE IF EXISTS `usage_collector_state`")
        connection.execSQL("DROP TABLE IF EXISTS `local_health_records`")
        connection.execSQL("DROP TABLE IF EXISTS `local_health_daily`")
        connection.execSQL("DROP TABLE IF EXISTS `health_sync_state`")
        connection.execSQL("DROP TABLE IF EXISTS `health_collector_state`")
        connection.execSQL("DROP TABLE IF EXISTS `local_notification_events`")
        connection.execSQL("DROP TABLE IF EXISTS `local_notification_daily`")
        connection.execSQL("DROP TABLE IF EXISTS `notification_collector_state`")
        connection.execSQL("DROP TABLE IF EXISTS `local_context_sessions`")
        connection.execSQL("DROP TABLE IF EXISTS `local_context_daily`")
        connection.execSQL("DROP TABLE IF EXISTS `work_tracker_state`")
        connection.execSQL("DROP TABLE IF EXISTS `mobility_collector_state`")
        connection.execSQL("DROP TABLE IF EXISTS `local_exposures`")
        connection.execSQL("DROP TABLE IF EXISTS `local_events`")
        connection.execSQL("DROP TABLE IF EXISTS `local_crash_details`")
        connection.execSQL("DROP TABLE IF EXISTS `diagnostic_logs`")
      }

      // Called each time a connection is opened. It starts the invalidation tracker on that
      // connection, so changes to the tables registered in createInvalidationTracker can be
      // observed.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration. dropFtsSyncTriggers removes Room's FTS synchronisation triggers
      // from the connection; no table in this schema is declared as FTS.
      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      // Left empty: creation needs no further step after createAllTables.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Left empty: nothing runs after migrations.
      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      // Compares each of the twenty-three tables, in creation order, against a TableInfo built
      // from fixed expectations. It returns on the first table that differs, so only that table is
      // reported and later ones go unchecked. For example, if local_check_ins and diagnostic_logs
      // both differ, only local_check_ins appears in the result. A failed result carries a message
      // naming the table and a class, followed by the expected and the found table descriptions.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        // The Column arguments are name, SQL type, NOT NULL, primary-key position (0 when the
        // column is not part of the key) and the default's SQL text or null. A trailing 1 is
        // shared by every column in this method. Columns are keyed by name, so map order is
        // irrelevant to the comparison. Only the values matter, and each must match the CREATE
        // TABLE clause for that column.
        val _columnsLocalCheckIns: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLocalCheckIns.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsLocalCheckIns.put("occurredAt", TableInfo.Column("occurredAt", "TEXT", true, 0,
            null, 1))
        _columnsLocalCheckIns.put("timezoneId", TableInfo.Column("timezoneId", "TEXT", false, 0,
            null, 1))
        _columnsLocalCheckIns.put("utcOffsetMinutes", TableInfo.Column("utcOffsetMinutes",
            "INTEGER", true, 0, null, 1))
        _columnsLocalCheckIns.put("localDate", TableInfo.Column("localDate", "TEXT", true, 0, null,
            1))
        _columnsLocalCheckIns.put("energy", TableInfo.Column("energy", "INTEGER", true, 0, null, 1))
        _columnsLocalCheckIns.put("mentalExhaustion", TableInfo.Column("mentalExhaustion",
            "INTEGER", true, 0, null, 1))
        _columnsLocalCheckIns.put("stress", TableInfo.Column("stress", "INTEGER", true, 0, null, 1))
        _columnsLocalCheckIns.put("sensoryLoad", TableInfo.Column("sensoryLoad", "INTEGER", true, 0,
            null, 1))
        _columnsLocalCheckIns.put("socialCapacity", TableInfo.Column("socialCapacity", "INTEGER",
            true, 0, null, 1))
        _columnsLocalCheckIns.put("subjectiveSleepScore",
            TableInfo.Column("subjectiveSleepScore", "INTEGER", false, 0, null, 1))
        _columnsLocalCheckIns.put("physicalExhaustion", TableInfo.Column("physicalExhaustion",
            "INTEGER", false, 0, null, 1))
        _columnsLocalCheckIns.put("mood", TableInfo.Column("mood", "INTEGER", false, 0, null, 1))
        _columnsLocalCheckIns.put("anxiety", TableInfo.Column("anxiety", "INTEGER", false, 0, null,
            1))
        _columnsLocalCheckIns.put("innerTension", TableInfo.Column("innerTension", "INTEGER", false,
            0, null, 1))
        _columnsLocalCheckIns.put("concentration", TableInfo.Column("concentration", "INTEGER",
            false, 0, null, 1))
        _columnsLocalCheckIns.put("functioning", TableInfo.Column("functioning", "INTEGER", false,
            0, null, 1))
        _columnsLocalCheckIns.put("note", TableInfo.Column("note", "TEXT", false, 0, null, 1))
        // The expected default is the SQL literal text including its quotes: '[]' here and
        // 'minimal' next, as in the DEFAULT clauses of createAllTables. The numeric default for
        // scaleRevision is the unquoted text 1 for the same reason.
        _columnsLocalCheckIns.put("tagsJson", TableInfo.Column("tagsJson", "TEXT", true, 0, "'[]'",
            1))
        _columnsLocalCheckIns.put("templateCode", TableInfo.Column("templateCode", "TEXT", true, 0,
            "'minimal'", 1))
        _columnsLocalCheckIns.put("scaleRevision", TableInfo.Column("scaleRevision", "INTEGER", true,
            0, "1", 1))
        _columnsLocalCheckIns.put("entryMode", TableInfo.Column("entryMode", "TEXT", true, 0, null,
            1))
        _columnsLocalCheckIns.put("timeCertainty", TableInfo.Column("timeCertainty", "TEXT", true, 0,
            null, 1))
        _columnsLocalCheckIns.put("schemaVersion", TableInfo.Column("schemaVersion", "TEXT", true, 0,
            null, 1))
        _columnsLocalCheckIns.put("clientRevision", TableInfo.Column("clientRevision", "INTEGER",
            true, 0, null, 1))
        _columnsLocalCheckIns.put("serverRevision", TableInfo.Column("serverRevision", "INTEGER",
            false, 0, null, 1))
        _columnsLocalCheckIns.put("updatedAtClient", TableInfo.Column("updatedAtClient", "TEXT",
            true, 0, null, 1))
        _columnsLocalCheckIns.put("serverUpdatedAt", TableInfo.Column("serverUpdatedAt", "TEXT",
            false, 0, null, 1))
        _columnsLocalCheckIns.put("syncStatus", TableInfo.Column("syncStatus", "TEXT", true, 0, null,
            1))
        _columnsLocalCheckIns.put("syncError", TableInfo.Column("syncError", "TEXT", false, 0, null,
            1))
        // No foreign keys are expected for this table, and the same holds for every other table
        // here. A constraint added in SQL without a matching TableInfo.ForeignKey would make the
        // comparison fail.
        val _foreignKeysLocalCheckIns: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLocalCheckIns: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLocalCheckIns: TableInfo = TableInfo("local_check_ins", _columnsLocalCheckIns,
            _foreignKeysLocalCheckIns, _indicesLocalCheckIns)
        // read inspects the table as it currently exists on the connection and returns it in the
        // same TableInfo form as the expectation, so the two can be compared directly.
        val _existingLocalCheckIns: TableInfo = read(connection, "local_check_ins")
        // Equality covers the table name, columns, foreign keys and indices. A mismatch in any of
        // them returns immediately and skips every later table.
        if (!_infoLocalCheckIns.equals(_existingLocalCheckIns)) {
          // trimMargin strips each line up to its bar and drops the leading blank line. The
          // message therefore reads: the table name with the class in parentheses, then "
          // Expected:" and the built TableInfo, then " Found:" and the read TableInfo, each on its
          // own line.
          return RoomOpenDelegate.ValidationResult(false,
              """
              |local_check_ins(de.dalravio.data.local.LocalCheckIn).
              | Expected:
              |""".trimMargin() + _infoLocalCheckIns + """
              |
              | Found:
              |""".trimMargin() + _existingLocalCheckIns)
        }
        // Single-column key on key. The other three columns are expected NOT NULL with no
        // defaults, matching the CREATE statement.
        val _columnsLocalCheckInScaleConfiguration: MutableMap<String, TableInfo.Column> =
            mutableMapOf()
        _columnsLocalCheckInScaleConfiguration.put("key", TableInfo.Column("key", "TEXT", true, 1,
            null, 1))
        _columnsLocalCheckInScaleConfiguration.put("revision", TableInfo.Column("revision",
            "INTEGER", true, 0, null, 1))
        _columnsLocalCheckInScaleConfiguration.put("scalesJson", TableInfo.Column("scalesJson",
            "TEXT", true, 0, null, 1))
        _columnsLocalCheckInScaleConfiguration.put("receivedAt", TableInfo.Column("receivedAt",
            "TEXT", true, 0, null, 1))
        val _foreignKeysLocalCheckInScaleConfiguration: MutableSet<TableInfo.ForeignKey> =
            mutableSetOf()
        val _indicesLocalCheckInScaleConfiguration: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLocalCheckInScaleConfiguration: TableInfo =
            TableInfo("local_check_in_scale_configuration", _columnsLocalCheckInScaleConfiguration,
            _foreignKeysLocalCheckInScaleConfiguration, _indicesLocalCheckInScaleConfiguration)
        val _existingLocalCheckInScaleConfiguration: TableInfo =
            read(connection, "local_check_in_scale_configuration")
        if (!_infoLocalCheckInScaleConfiguration.equals(_existingLocalCheckInScaleConfiguration)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |local_check_in_scale_configuration(de.dalravio.data.local.LocalCheckInScaleConfiguration).
              | Expected:
              |""".trimMargin() + _infoLocalCheckInScaleConfiguration + """
              |
              | Found:
              |""".trimMargin() + _existingLocalCheckInScaleConfiguration)
        }
        // The expectation lists eight columns, with id alone at primary-key position 1. Nothing
        // declares entityType or entityId as a key or index, so none is expected.
        val _columnsSyncOperations: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSyncOperations.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsSyncOperations.put("entityType", TableInfo.Column("entityType", "TEXT", true, 0,
            null, 1))
        _columnsSyncOperations.put("entityId", TableInfo.Column("entityId", "TEXT", true, 0, null,
            1))
        _columnsSyncOperations.put("operation", TableInfo.Column("operation", "TEXT", true, 0, null,
            1))
        _columnsSyncOperations.put("state", TableInfo.Column("state", "TEXT", true, 0, null, 1))
        _columnsSyncOperations.put("attemptCount", TableInfo.Column("attemptCount", "INTEGER", true,
            0, null, 1))
        _columnsSyncOperations.put("lastErrorCode", TableInfo.Column("lastErrorCode", "TEXT", false,
            0, null, 1))
        _columnsSyncOperations.put("createdAt", TableInfo.Column("createdAt", "TEXT", true, 0, null,
            1))
        val _foreignKeysSyncOperations: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSyncOperations: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSyncOperations: TableInfo = TableInfo("sync_operations", _columnsSyncOperations,
            _foreignKeysSyncOperations, _indicesSyncOperations)
        val _existingSyncOperations: TableInfo = read(connection, "sync_operations")
        if (!_infoSyncOperations.equals(_existingSyncOperations)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |sync_operations(de.dalravio.data.local.SyncOperation).
              | Expected:
              |""".trimMargin() + _infoSyncOperations + """
              |
              | Found:
              |""".trimMargin() + _existingSyncOperations)
        }
        // Fourteen of the fifteen columns are expected nullable. Changing one to NOT NULL in
        // createAllTables also requires flipping its flag here.
        val _columnsSyncState: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSyncState.put("key", TableInfo.Column("key", "TEXT", true, 1, null, 1))
        _columnsSyncState.put("pullCursor", TableInfo.Column("pullCursor", "TEXT", false, 0, null, 1))
        _columnsSyncState.put("lastSuccessfulSyncAt", TableInfo.Column("lastSuccessfulSyncAt",
            "TEXT", false, 0, null, 1))
        _columnsSyncState.put("status", TableInfo.Column("status", "TEXT", false, 0, null, 1))
        _columnsSyncState.put("currentStage", TableInfo.Column("currentStage", "TEXT", false, 0,
            null, 1))
        _columnsSyncState.put("startedAt", TableInfo.Column("startedAt", "TEXT", false, 0, null, 1))
        _columnsSyncState.put("finishedAt", TableInfo.Column("finishedAt", "TEXT", false, 0, null,
            1))
        _columnsSyncState.put("lastError", TableInfo.Column("lastError", "TEXT", false, 0, null, 1))
        _columnsSyncState.put("healthLastSuccessfulSyncAt",
            TableInfo.Column("healthLastSuccessfulSyncAt", "TEXT", false, 0, null, 1))
        _columnsSyncState.put("usageLastSuccessfulSyncAt",
            TableInfo.Column("usageLastSuccessfulSyncAt", "TEXT", false, 0, null, 1))
        _columnsSyncState.put("notificationsLastSuccessfulSyncAt",
            TableInfo.Column("notificationsLastSuccessfulSyncAt", "TEXT", false, 0, null, 1))
        _columnsSyncState.put("contextLastSuccessfulSyncAt",
            TableInfo.Column("contextLastSuccessfulSyncAt", "TEXT", false, 0, null, 1))
        _columnsSyncState.put("exposuresLastSuccessfulSyncAt",
            TableInfo.Column("exposuresLastSuccessfulSyncAt", "TEXT", false, 0, null, 1))
        _columnsSyncState.put("eventsLastSuccessfulSyncAt",
            TableInfo.Column("eventsLastSuccessfulSyncAt", "TEXT", false, 0, null, 1))
        _columnsSyncState.put("checkInsLastSuccessfulSyncAt",
            TableInfo.Column("checkInsLastSuccessfulSyncAt", "TEXT", false, 0, null, 1))
        val _foreignKeysSyncState: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSyncState: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSyncState: TableInfo = TableInfo("sync_state", _columnsSyncState,
            _foreignKeysSyncState, _indicesSyncState)
        val _existingSyncState: TableInfo = read(connection, "sync_state")
        if (!_infoSyncState.equals(_existingSyncState)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |sync_state(de.dalravio.data.local.SyncState).
              | Expected:
              |""".trimMargin() + _infoSyncState + """
              |
              | Found:
              |""".trimMargin() + _existingSyncState)
        }
        val _columnsLocalUsageSessions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLocalUsageSessions.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsLocalUsageSessions.put("packageIdentifier", TableInfo.Column("packageIdentifier",
            "TEXT", true, 0, null, 1))
        _columnsLocalUsageSessions.put("startAt", TableInfo.Column("startAt", "TEXT", true, 0, null,
            1))
        _columnsLocalUsageSessions.put("endAt", TableInfo.Column("endAt", "TEXT", true, 0, null, 1))
        _columnsLocalUsageSessions.put("timezoneId", TableInfo.Column("timezoneId", "TEXT", false, 0,
            null, 1))
        _columnsLocalUsageSessions.put("utcOffsetMinutes", TableInfo.Column("utcOffsetMinutes",
            "INTEGER", true, 0, null, 1))
        _columnsLocalUsageSessions.put("localDate", TableInfo.Column("localDate", "TEXT", true, 0,
            null, 1))
        _columnsLocalUsageSessions.put("durationSeconds", TableInfo.Column("durationSeconds",
            "INTEGER", true, 0, null, 1))
        _columnsLocalUsageSessions.put("confidenceScore", TableInfo.Column("confidenceScore", "REAL",
            true, 0, null, 1))
        _columnsLocalUsageSessions.put("flagsJson", TableInfo.Column("flagsJson", "TEXT", true, 0,
            null, 1))
        _columnsLocalUsageSessions.put("algorithmVersion", TableInfo.Column("algorithmVersion",
            "TEXT", true, 0, null, 1))
        _columnsLocalUsageSessions.put("sourceFingerprint", TableInfo.Column("sourceFingerprint",
            "TEXT", true, 0, null, 1))
        _columnsLocalUsageSessions.put("syncStatus", TableInfo.Column("syncStatus", "TEXT", true, 0,
            null, 1))
        val _foreignKeysLocalUsageSessions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLocalUsageSessions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLocalUsageSessions: TableInfo = TableInfo("local_usage_sessions",
            _columnsLocalUsageSessions, _foreignKeysLocalUsageSessions, _indicesLocalUsageSessions)
        val _existingLocalUsageSessions: TableInfo = read(connection, "local_usage_sessions")
        if (!_infoLocalUsageSessions.equals(_existingLocalUsageSessions)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |local_usage_sessions(de.dalravio.data.local.LocalUsageSession).
              | Expected:
              |""".trimMargin() + _infoLocalUsageSessions + """
              |
              | Found:
              |""".trimMargin() + _existingLocalUsageSessions)
        }
        val _columnsLocalUsageDaily: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // localDate takes primary-key position 1 and algorithmVersion, further down, takes
        // position 2. Positions follow the order of the PRIMARY KEY clause, not the order of the
        // columns in the table.
        _columnsLocalUsageDaily.put("localDate", TableInfo.Column("localDate", "TEXT", true, 1,
            null, 1))
        _columnsLocalUsageDaily.put("activeSeconds", TableInfo.Column("activeSeconds", "INTEGER",
            true, 0, null, 1))
        _columnsLocalUsageDaily.put("sessionCount", TableInfo.Column("sessionCount", "INTEGER", true,
            0, null, 1))
        _columnsLocalUsageDaily.put("appCount", TableInfo.Column("appCount", "INTEGER", true, 0,
            null, 1))
        _columnsLocalUsageDaily.put("switchCount", TableInfo.Column("switchCount", "INTEGER", true, 0,
            null, 1))
        _columnsLocalUsageDaily.put("medianSessionSeconds",
            TableInfo.Column("medianSessionSeconds", "INTEGER", true, 0, null, 1))
        _columnsLocalUsageDaily.put("maxSessionSeconds", TableInfo.Column("maxSessionSeconds",
            "INTEGER", true, 0, null, 1))
        _columnsLocalUsageDaily.put("nightActiveSeconds",
            TableInfo.Column("nightActiveSeconds", "INTEGER", true, 0, null, 1))
        _columnsLocalUsageDaily.put("firstMeaningfulUseAt",
            TableInfo.Column("firstMeaningfulUseAt", "TEXT", false, 0, null, 1))
        _columnsLocalUsageDaily.put("lastMeaningfulUseAt",
            TableInfo.Column("lastMeaningfulUseAt", "TEXT", false, 0, null, 1))
        _columnsLocalUsageDaily.put("hourlyActiveSecondsJson",
            TableInfo.Column("hourlyActiveSecondsJson", "TEXT", true, 0, null, 1))
        _columnsLocalUsageDaily.put("coverageScore", TableInfo.Column("coverageScore", "REAL", true,
            0, null, 1))
        _columnsLocalUsageDaily.put("algorithmVersion", TableInfo.Column("algorithmVersion", "TEXT",
            true, 2, null, 1))
        _columnsLocalUsageDaily.put("computedAt", TableInfo.Column("computedAt", "TEXT", true, 0,
            null, 1))
        _columnsLocalUsageDaily.put("syncStatus", TableInfo.Column("syncStatus", "TEXT", true, 0,
            null, 1))
        val _foreignKeysLocalUsageDaily: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLocalUsageDaily: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLocalUsageDaily: TableInfo = TableInfo("local_usage_daily", _columnsLocalUsageDaily,
            _foreignKeysLocalUsageDaily, _indicesLocalUsageDaily)
        val _existingLocalUsageDaily: TableInfo = read(connection, "local_usage_daily")
        if (!_infoLocalUsageDaily.equals(_existingLocalUsageDaily)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |local_usage_daily(de.dalravio.data.local.LocalUsageDaily).
              | Expected:
              |""".trimMargin() + _infoLocalUsageDaily + """
              |
              | Found:
              |""".trimMargin() + _existingLocalUsageDaily)
        }
        val _columnsLocalRestWindows: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLocalRestWindows.put("restWindowDate", TableInfo.Column("restWindowDate", "TEXT",
            true, 1, null, 1))
        _columnsLocalRestWindows.put("startAt", TableInfo.Column("startAt", "TEXT", true, 0, null, 1))
        _columnsLocalRestWindows.put("endAt", TableInfo.Column("endAt", "TEXT", true, 0, null, 1))
        _columnsLocalRestWindows.put("durationMinutes", TableInfo.Column("durationMinutes", "INTEGER",
            true, 0, null, 1))
        _columnsLocalRestWindows.put("lastMeaningfulUseAt",
            TableInfo.Column("lastMeaningfulUseAt", "TEXT", false, 0, null, 1))
        _columnsLocalRestWindows.put("firstMeaningfulUseAt",
            TableInfo.Column("firstMeaningfulUseAt", "TEXT", false, 0, null, 1))
        _columnsLocalRestWindows.put("interruptionsCount",
            TableInfo.Column("interruptionsCount", "INTEGER", true, 0, null, 1))
        _columnsLocalRestWindows.put("nightUseMinutes", TableInfo.Column("nightUseMinutes", "INTEGER",
            true, 0, null, 1))
        _columnsLocalRestWindows.put("confidenceScore", TableInfo.Column("confidenceScore", "REAL",
            true, 0, null, 1))
        _columnsLocalRestWindows.put("confidenceLevel", TableInfo.Column("confidenceLevel", "TEXT",
            true, 0, null, 1))
        _columnsLocalRestWindows.put("flagsJson", TableInfo.Column("flagsJson", "TEXT", true, 0, null,
            1))
        _columnsLocalRestWindows.put("algorithmVersion", TableInfo.Column("algorithmVersion", "TEXT",
            true, 2, null, 1))
        _columnsLocalRestWindows.put("sourceCoverageStart",
            TableInfo.Column("sourceCoverageStart", "TEXT", true, 0, null, 1))
        _columnsLocalRestWindows.put("sourceCoverageEnd",
            TableInfo.Column("sourceCoverageEnd", "TEXT", true, 0, null, 1))
        _columnsLocalRestWindows.put("computedAt", TableInfo.Column("computedAt", "TEXT", true, 0,
            null, 1))
        _columnsLocalRestWindows.put("syncStatus", TableInfo.Column("syncStatus", "TEXT", true, 0,
            null, 1))
        val _foreignKeysLocalRestWindows: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLocalRestWindows: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLocalRestWindows: TableInfo = TableInfo("local_rest_windows",
            _columnsLocalRestWindows, _foreignKeysLocalRestWindows, _indicesLocalRestWindows)
        val _existingLocalRestWindows: TableInfo = read(connection, "local_rest_windows")
        if (!_infoLocalRestWindows.equals(_existingLocalRestWindows)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |local_rest_windows(de.dalravio.data.local.LocalRestWindow).
              | Expected:
              |""".trimMargin() + _infoLocalRestWindows + """
              |
              | Found:
              |""".trimMargin() + _existingLocalRestWindows)
        }
        val _columnsUsageCollectorState: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUsageCollectorState.put("key", TableInfo.Column("key", "TEXT", true, 1, null, 1))
        _columnsUsageCollectorState.put("lastCollectedAt", TableInfo.Column("lastCollectedAt", "TEXT",
            false, 0, null, 1))
        _columnsUsageCollectorState.put("permissionState", TableInfo.Column("permissionState", "TEXT",
            true, 0, null, 1))
        _columnsUsageCollectorState.put("lastError", TableInfo.Column("lastError", "TEXT", false, 0,
            null, 1))
        _columnsUsageCollectorState.put("lastSuccessfulUploadAt",
            TableInfo.Column("lastSuccessfulUploadAt", "TEXT", false, 0, null, 1))
        _columnsUsageCollectorState.put("initialBackfillAt", TableInfo.Column("initialBackfillAt",
            "TEXT", false, 0, null, 1))
        _columnsUsageCollectorState.put("coverageStartAt", TableInfo.Column("coverageStartAt", "TEXT",
            false, 0, null, 1))
        val _foreignKeysUsageCollectorState: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUsageCollectorState: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUsageCollectorState: TableInfo = TableInfo("usage_collector_state",
            _columnsUsageCollectorState, _foreignKeysUsageCollectorState,
            _indicesUsageCollectorState)
        val _existingUsageCollectorState: TableInfo = read(connection, "usage_collector_state")
        if (!_infoUsageCollectorState.equals(_existingUsageCollectorState)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |usage_collector_state(de.dalravio.data.local.UsageCollectorState).
              | Expected:
              |""".trimMargin() + _infoUsageCollectorState + """
              |
              | Found:
              |""".trimMargin() + _existingUsageCollectorState)
        }
        val _columnsLocalHealthRecords: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // recordType is position 1 and externalRecordId position 2, matching PRIMARY
        // KEY(recordType, externalRecordId). Swapping the order in SQL would fail validation.
        _columnsLocalHealthRecords.put("recordType", TableInfo.Column("recordType", "TEXT", true, 1,
            null, 1))
        _columnsLocalHealthRecords.put("externalRecordId", TableInfo.Column("externalRecordId",
            "TEXT", true, 2, null, 1))
        _columnsLocalHealthRecords.put("originPackage", TableInfo.Column("originPackage", "TEXT",
            true, 0, null, 1))
        _columnsLocalHealthRecords.put("startAt", TableInfo.Column("startAt", "TEXT", false, 0, null,
            1))
        _columnsLocalHealthRecords.put("endAt", TableInfo.Column("endAt", "TEXT", false, 0, null, 1))
        _columnsLocalHealthRecords.put("instantAt", TableInfo.Column("instantAt", "TEXT", false, 0,
            null, 1))
        _columnsLocalHealthRecords.put("localDate", TableInfo.Column("localDate", "TEXT", true, 0,
            null, 1))
        _columnsLocalHealthRecords.put("valueJson", TableInfo.Column("valueJson", "TEXT", true, 0,
            null, 1))
        _columnsLocalHealthRecords.put("unit", TableInfo.Column("unit", "TEXT", false, 0, null, 1))
        _columnsLocalHealthRecords.put("metadataJson", TableInfo.Column("metadataJson", "TEXT", true,
            0, null, 1))
        _columnsLocalHealthRecords.put("recordingMethod", TableInfo.Column("recordingMethod", "TEXT",
            false, 0, null, 1))
        _columnsLocalHealthRecords.put("qualityFlagsJson", TableInfo.Column("qualityFlagsJson",
            "TEXT", true, 0, null, 1))
        _columnsLocalHealthRecords.put("createdAtSource", TableInfo.Column("createdAtSource", "TEXT",
            false, 0, null, 1))
        _columnsLocalHealthRecords.put("modifiedAtSource", TableInfo.Column("modifiedAtSource",
            "TEXT", false, 0, null, 1))
        _columnsLocalHealthRecords.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0,
            null, 1))
        _columnsLocalHealthRecords.put("syncStatus", TableInfo.Column("syncStatus", "TEXT", true, 0,
            null, 1))
        val _foreignKeysLocalHealthRecords: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLocalHealthRecords: MutableSet<TableInfo.Index> = mutableSetOf()
        // An index expectation gives the index name, false for non-unique, its columns, and one
        // order per column, here ASC. These must match the CREATE INDEX statement exactly.
        _indicesLocalHealthRecords.add(TableInfo.Index("index_local_health_records_localDate", false,
            listOf("localDate"), listOf("ASC")))
        val _infoLocalHealthRecords: TableInfo = TableInfo("local_health_records",
            _columnsLocalHealthRecords, _foreignKeysLocalHealthRecords,
            _indicesLocalHealthRecords)
        val _existingLocalHealthRecords: TableInfo = read(connection, "local_health_records")
        if (!_infoLocalHealthRecords.equals(_existingLocalHealthRecords)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |local_health_records(de.dalravio.data.local.LocalHealthRecord).
              | Expected:
              |""".trimMargin() + _infoLocalHealthRecords + """
              |
              | Found:
              |""".trimMargin() + _existingLocalHealthRecords)
        }
        val _columnsLocalHealthDaily: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLocalHealthDaily.put("localDate", TableInfo.Column("localDate", "TEXT", true, 1,
            null, 1))
        _columnsLocalHealthDaily.put("steps", TableInfo.Column("steps", "INTEGER", false, 0, null, 1))
        _columnsLocalHealthDaily.put("heartRateAvg", TableInfo.Column("heartRateAvg", "REAL", false,
            0, null, 1))
        _columnsLocalHealthDaily.put("heartRateMin", TableInfo.Column("heartRateMin", "REAL", false,
            0, null, 1))
        _columnsLocalHealthDaily.put("heartRateMax", TableInfo.Column("heartRateMax", "REAL", false,
            0, null, 1))
        _columnsLocalHealthDaily.put("heartRateSampleCount",
            TableInfo.Column("heartRateSampleCount", "INTEGER", true, 0, null, 1))
        _columnsLocalHealthDaily.put("restingHeartRate", TableInfo.Column("restingHeartRate", "REAL",
            false, 0, null, 1))
        _columnsLocalHealthDaily.put("weightKg", TableInfo.Column("weightKg", "REAL", false, 0, null,
            1))
        _columnsLocalHealthDaily.put("exerciseSeconds", TableInfo.Column("exerciseSeconds", "INTEGER",
            true, 0, null, 1))
        _columnsLocalHealthDaily.put("exerciseSessionCount",
            TableInfo.Column("exerciseSessionCount", "INTEGER", true, 0, null, 1))
        _columnsLocalHealthDaily.put("sleepSeconds", TableInfo.Column("sleepSeconds", "INTEGER", true,
            0, null, 1))
        _columnsLocalHealthDaily.put("sleepSessionCount", TableInfo.Column("sleepSessionCount",
            "INTEGER", true, 0, null, 1))
        _columnsLocalHealthDaily.put("availableTypesJson", TableInfo.Column("availableTypesJson",
            "TEXT", true, 0, null, 1))
        _columnsLocalHealthDaily.put("originsJson", TableInfo.Column("originsJson", "TEXT", true, 0,
            null, 1))
        _columnsLocalHealthDaily.put("coverageScore", TableInfo.Column("coverageScore", "REAL", true,
            0, null, 1))
        _columnsLocalHealthDaily.put("algorithmVersion", TableInfo.Column("algorithmVersion", "TEXT",
            true, 2, null, 1))
        _columnsLocalHealthDaily.put("computedAt", TableInfo.Column("computedAt", "TEXT", true, 0,
            null, 1))
        _columnsLocalHealthDaily.put("syncStatus", TableInfo.Column("syncStatus", "TEXT", true, 0,
            null, 1))
        val _foreignKeysLocalHealthDaily: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLocalHealthDaily: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLocalHealthDaily: TableInfo = TableInfo("local_health_daily",
            _columnsLocalHealthDaily, _foreignKeysLocalHealthDaily, _indicesLocalHealthDaily)
        val _existingLocalHealthDaily: TableInfo = read(connection, "local_health_daily")
        if (!_infoLocalHealthDaily.equals(_existingLocalHealthDaily)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |local_health_daily(de.dalravio.data.local.LocalHealthDaily).
              | Expected:
              |""".trimMargin() + _infoLocalHealthDaily + """
              |
              | Found:
              |""".trimMargin() + _existingLocalHealthDaily)
        }
        val _columnsHealthSyncState: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsHealthSyncState.put("recordType", TableInfo.Column("recordType", "TEXT", true, 1,
            null, 1))
        _columnsHealthSyncState.put("changesToken", TableInfo.Column("changesToken", "TEXT", false, 0,
            null, 1))
        _columnsHealthSyncState.put("lastSuccessfulReadAt",
            TableInfo.Column("lastSuccessfulReadAt", "TEXT", false, 0, null, 1))
        _columnsHealthSyncState.put("backfillStartAt", TableInfo.Column("backfillStartAt", "TEXT",
            false, 0, null, 1))
        _columnsHealthSyncState.put("backfillEndAt", TableInfo.Column("backfillEndAt", "TEXT", false,
            0, null, 1))
        _columnsHealthSyncState.put("backfillCursorAt", TableInfo.Column("backfillCursorAt", "TEXT",
            false, 0, null, 1))
        val _foreignKeysHealthSyncState: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHealthSyncState: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoHealthSyncState: TableInfo = TableInfo("health_sync_state",
            _columnsHealthSyncState, _foreignKeysHealthSyncState, _indicesHealthSyncState)
        val _existingHealthSyncState: TableInfo = read(connection, "health_sync_state")
        if (!_infoHealthSyncState.equals(_existingHealthSyncState)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |health_sync_state(de.dalravio.data.local.HealthSyncState).
              | Expected:
              |""".trimMargin() + _infoHealthSyncState + """
              |
              | Found:
              |""".trimMargin() + _existingHealthSyncState)
        }
        val _columnsHealthCollectorState: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsHealthCollectorState.put("key", TableInfo.Column("key", "TEXT", true, 1, null, 1))
        _columnsHealthCollectorState.put("availability", TableInfo.Column("availability", "TEXT",
            true, 0, null, 1))
        _columnsHealthCollectorState.put("grantedTypesJson", TableInfo.Column("grantedTypesJson",
            "TEXT", true, 0, null, 1))
        _columnsHealthCollectorState.put("backgroundReadGranted",
            TableInfo.Column("backgroundReadGranted", "INTEGER", true, 0, null, 1))
        _columnsHealthCollectorState.put("lastCollectedAt", TableInfo.Column("lastCollectedAt",
            "TEXT", false, 0, null, 1))
        _columnsHealthCollectorState.put("lastError", TableInfo.Column("lastError", "TEXT", false, 0,
            null, 1))
        _columnsHealthCollectorState.put("lastSuccessfulUploadAt",
            TableInfo.Column("lastSuccessfulUploadAt", "TEXT", false, 0, null, 1))
        val _foreignKeysHealthCollectorState: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHealthCollectorState: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoHealthCollectorState: TableInfo = TableInfo("health_collector_state",
            _columnsHealthCollectorState, _foreignKeysHealthCollectorState,
            _indicesHealthCollectorState)
        val _existingHealthCollectorState: TableInfo = read(connection, "health_collector_state")
        if (!_infoHealthCollectorState.equals(_existingHealthCollectorState)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |health_collector_state(de.dalravio.data.local.HealthCollectorState).
              | Expected:
              |""".trimMargin() + _infoHealthCollectorState + """
              |
              | Found:
              |""".trimMargin() + _existingHealthCollectorState)
        }
        val _columnsLocalNotificationEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLocalNotificationEvents.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsLocalNotificationEvents.put("occurredAt", TableInfo.Column("occurredAt", "TEXT", true,
            0, null, 1))
        _columnsLocalNotificationEvents.put("timezoneId", TableInfo.Column("timezoneId", "TEXT",
            false, 0, null, 1))
        _columnsLocalNotificationEvents.put("utcOffsetMinutes",
            TableInfo.Column("utcOffsetMinutes", "INTEGER", true, 0, null, 1))
        _columnsLocalNotificationEvents.put("localDate", TableInfo.Column("localDate", "TEXT", true,
            0, null, 1))
        _columnsLocalNotificationEvents.put("packageIdentifier",
            TableInfo.Column("packageIdentifier", "TEXT", true, 0, null, 1))
        _columnsLocalNotificationEvents.put("notificationFingerprint",
            TableInfo.Column("notificationFingerprint", "TEXT", true, 0, null, 1))
        _columnsLocalNotificationEvents.put("importance", TableInfo.Column("importance", "INTEGER",
            false, 0, null, 1))
        _columnsLocalNotificationEvents.put("notificationCategory",
            TableInfo.Column("notificationCategory", "TEXT", false, 0, null, 1))
        _columnsLocalNotificationEvents.put("isGrouped", TableInfo.Column("isGrouped", "INTEGER", true,
            0, null, 1))
        _columnsLocalNotificationEvents.put("isOngoing", TableInfo.Column("isOngoing", "INTEGER", true,
            0, null, 1))
        _columnsLocalNotificationEvents.put("eventAction", TableInfo.Column("eventAction", "TEXT",
            true, 0, null, 1))
        _columnsLocalNotificationEvents.put("sourceFingerprint",
            TableInfo.Column("sourceFingerprint", "TEXT", true, 0, null, 1))
        _columnsLocalNotificationEvents.put("collectorVersion",
            TableInfo.Column("collectorVersion", "TEXT", true, 0, null, 1))
        _columnsLocalNotificationEvents.put("syncStatus", TableInfo.Column("syncStatus", "TEXT", true,
            0, null, 1))
        val _foreignKeysLocalNotificationEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLocalNotificationEvents: MutableSet<TableInfo.Index> = mutableSetOf()
        // Both indices go into a set, so the order in which they are added does not affect the
        // comparison.
        _indicesLocalNotificationEvents.add(TableInfo.Index("index_local_notification_events_localDate",
            false, listOf("localDate"), listOf("ASC")))
        _indicesLocalNotificationEvents.add(TableInfo.Index("index_local_notification_events_notificationFingerprint",
            false, listOf("notificationFingerprint"), listOf("ASC")))
        val _infoLocalNotificationEvents: TableInfo = TableInfo("local_notification_events",
            _columnsLocalNotificationEvents, _foreignKeysLocalNotificationEvents,
            _indicesLocalNotificationEvents)
        val _existingLocalNotificationEvents: TableInfo =
            read(connection, "local_notification_events")
        if (!_infoLocalNotificationEvents.equals(_existingLocalNotificationEvents)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |local_notification_events(de.dalravio.data.local.LocalNotificationEvent).
              | Expected:
              |""".trimMargin() + _infoLocalNotificationEvents + """
              |
              | Found:
              |""".trimMargin() + _existingLocalNotificationEvents)
        }
        val _columnsLocalNotificationDaily: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLocalNotificationDaily.put("localDate", TableInfo.Column("localDate", "TEXT", true, 1,
            null, 1))
        _columnsLocalNotificationDaily.put("postedCount", TableInfo.Column("postedCount", "INTEGER",
            true, 0, null, 1))
        _columnsLocalNotificationDaily.put("removedCount", TableInfo.Column("removedCount", "INTEGER",
            true, 0, null, 1))
        _columnsLocalNotificationDaily.put("updatedCount", TableInfo.Column("updatedCount", "INTEGER",
            true, 0, null, 1))
        _columnsLocalNotificationDaily.put("appCount", TableInfo.Column("appCount", "INTEGER", true,
            0, null, 1))
        _columnsLocalNotificationDaily.put("highImportanceCount",
            TableInfo.Column("highImportanceCount", "INTEGER", true, 0, null, 1))
        _columnsLocalNotificationDaily.put("nightCount", TableInfo.Column("nightCount", "INTEGER",
            true, 0, null, 1))
        _columnsLocalNotificationDaily.put("burstCount", TableInfo.Column("burstCount", "INTEGER",
            true, 0, null, 1))
        _columnsLocalNotificationDaily.put("hourlyCountsJson",
            TableInfo.Column("hourlyCountsJson", "TEXT", true, 0, null, 1))
        _columnsLocalNotificationDaily.put("coverageScore", TableInfo.Column("coverageScore", "REAL",
            true, 0, null, 1))
        _columnsLocalNotificationDaily.put("algorithmVersion", TableInfo.Column("algorithmVersion",
            "TEXT", true, 2, null, 1))
        _columnsLocalNotificationDaily.put("computedAt", TableInfo.Column("computedAt", "TEXT", true,
            0, null, 1))
        _columnsLocalNotificationDaily.put("syncStatus", TableInfo.Column("syncStatus", "TEXT", true,
            0, null, 1))
        val _foreignKeysLocalNotificationDaily: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLocalNotificationDaily: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLocalNotificationDaily: TableInfo = TableInfo("local_notification_daily",
            _columnsLocalNotificationDaily, _foreignKeysLocalNotificationDaily,
            _indicesLocalNotificationDaily)
        val _existingLocalNotificationDaily: TableInfo =
            read(connection, "local_notification_daily")
        if (!_infoLocalNotificationDaily.equals(_existingLocalNotificationDaily)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |local_notification_daily(de.dalravio.data.local.LocalNotificationDaily).
              | Expected:
              |""".trimMargin() + _infoLocalNotificationDaily + """
              |
              | Found:
              |""".trimMargin() + _existingLocalNotificationDaily)
        }
        val _columnsNotificationCollectorState: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsNotificationCollectorState.put("key", TableInfo.Column("key", "TEXT", true, 1, null, 1))
        _columnsNotificationCollectorState.put("permissionState",
            TableInfo.Column("permissionState", "TEXT", true, 0, null, 1))
        _columnsNotificationCollectorState.put("enabledAt", TableInfo.Column("enabledAt", "TEXT",
            false, 0, null, 1))
        _columnsNotificationCollectorState.put("lastEventAt", TableInfo.Column("lastEventAt", "TEXT",
            false, 0, null, 1))
        _columnsNotificationCollectorState.put("lastSuccessfulUploadAt",
            TableInfo.Column("lastSuccessfulUploadAt", "TEXT", false, 0, null, 1))
        _columnsNotificationCollectorState.put("lastError", TableInfo.Column("lastError", "TEXT",
            false, 0, null, 1))
        val _foreignKeysNotificationCollectorState: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesNotificationCollectorState: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNotificationCollectorState: TableInfo =
            TableInfo("notification_collector_state", _columnsNotificationCollectorState,
            _foreignKeysNotificationCollectorState, _indicesNotificationCollectorState)
        val _existingNotificationCollectorState: TableInfo =
            read(connection, "notification_collector_state")
        if (!_infoNotificationCollectorState.equals(_existingNotificationCollectorState)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |notification_collector_state(de.dalravio.data.local.NotificationCollectorState).
              | Expected:
              |""".trimMargin() + _infoNotificationCollectorState + """
              |
              | Found:
              |""".trimMargin() + _existingNotificationCollectorState)
        }
        val _columnsLocalContextSessions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLocalContextSessions.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsLocalContextSessions.put("streamType", TableInfo.Column("streamType", "TEXT", true, 0,
            null, 1))
        _columnsLocalContextSessions.put("activityType", TableInfo.Column("activityType", "TEXT", true,
            0, null, 1))
        _columnsLocalContextSessions.put("startAt", TableInfo.Column("startAt", "TEXT", true, 0, null,
            1))
        _columnsLocalContextSessions.put("endAt", TableInfo.Column("endAt", "TEXT", true, 0, null, 1))
        _columnsLocalContextSessions.put("timezoneId", TableInfo.Column("timezoneId", "TEXT", false, 0,
            null, 1))
        _columnsLocalContextSessions.put("utcOffsetMinutes",
            TableInfo.Column("utcOffsetMinutes", "INTEGER", true, 0, null, 1))
        _columnsLocalContextSessions.put("localDate", TableInfo.Column("localDate", "TEXT", true, 0,
            null, 1))
        _columnsLocalContextSessions.put("durationSeconds",
            TableInfo.Column("durationSeconds", "INTEGER", true, 0, null, 1))
        _columnsLocalContextSessions.put("captureMethod", TableInfo.Column("captureMethod", "TEXT",
            true, 0, null, 1))
        _columnsLocalContextSessions.put("confidenceScore", TableInfo.Column("confidenceScore", "REAL",
            true, 0, null, 1))
        _columnsLocalContextSessions.put("flagsJson", TableInfo.Column("flagsJson", "TEXT", true, 0,
            null, 1))
        _columnsLocalContextSessions.put("sourceFingerprint",
            TableInfo.Column("sourceFingerprint", "TEXT", true, 0, null, 1))
        _columnsLocalContextSessions.put("syncStatus", TableInfo.Column("syncStatus", "TEXT", true, 0,
            null, 1))
        val _foreignKeysLocalContextSessions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLocalContextSessions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLocalContextSessions: TableInfo = TableInfo("local_context_sessions",
            _columnsLocalContextSessions, _foreignKeysLocalContextSessions,
            _indicesLocalContextSessions)
        val _existingLocalContextSessions: TableInfo =
            read(connection, "local_context_sessions")
        if (!_infoLocalContextSessions.equals(_existingLocalContextSessions)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |local_context_sessions(de.dalravio.data.local.LocalContextSession).
              | Expected:
              |""".trimMargin() + _infoLocalContextSessions + """
              |
              | Found:
              |""".trimMargin() + _existingLocalContextSessions)
        }
        val _columnsLocalContextDaily: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLocalContextDaily.put("localDate", TableInfo.Column("localDate", "TEXT", true, 1,
            null, 1))
        _columnsLocalContextDaily.put("workSeconds", TableInfo.Column("workSeconds", "INTEGER", true,
            0, null, 1))
        _columnsLocalContextDaily.put("workSessionCount",
            TableInfo.Column("workSessionCount", "INTEGER", true, 0, null, 1))
        _columnsLocalContextDaily.put("inVehicleSeconds",
            TableInfo.Column("inVehicleSeconds", "INTEGER", true, 0, null, 1))
        _columnsLocalContextDaily.put("walkingSeconds", TableInfo.Column("walkingSeconds", "INTEGER",
            true, 0, null, 1))
        _columnsLocalContextDaily.put("runningSeconds", TableInfo.Column("runningSeconds", "INTEGER",
            true, 0, null, 1))
        _columnsLocalContextDaily.put("bicycleSeconds", TableInfo.Column("bicycleSeconds", "INTEGER",
            true, 0, null, 1))
        _columnsLocalContextDaily.put("stillSeconds", TableInfo.Column("stillSeconds", "INTEGER", true,
            0, null, 1))
        _columnsLocalContextDaily.put("mobilitySessionCount",
            TableInfo.Column("mobilitySessionCount", "INTEGER", true, 0, null, 1))
        _columnsLocalContextDaily.put("coverageScore", TableInfo.Column("coverageScore", "REAL", true,
            0, null, 1))
        _columnsLocalContextDaily.put("algorithmVersion", TableInfo.Column("algorithmVersion", "TEXT",
            true, 2, null, 1))
        _columnsLocalContextDaily.put("computedAt", TableInfo.Column("computedAt", "TEXT", true, 0,
            null, 1))
        _columnsLocalContextDaily.put("syncStatus", TableInfo.Column("syncStatus", "TEXT", true, 0,
            null, 1))
        val _foreignKeysLocalContextDaily: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLocalContextDaily: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLocalContextDaily: TableInfo = TableInfo("local_context_daily",
            _columnsLocalContextDaily, _foreignKeysLocalContextDaily, _indicesLocalContextDaily)
        val _existingLocalContextDaily: TableInfo = read(connection, "local_context_daily")
        if (!_infoLocalContextDaily.equals(_existingLocalContextDaily)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |local_context_daily(de.dalravio.data.local.LocalContextDaily).
              | Expected:
              |""".trimMargin() + _infoLocalContextDaily + """
              |
              | Found:
              |""".trimMargin() + _existingLocalContextDaily)
        }
        val _columnsWorkTrackerState: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWorkTrackerState.put("key", TableInfo.Column("key", "TEXT", true, 1, null, 1))
        _columnsWorkTrackerState.put("activeStartAt", TableInfo.Column("activeStartAt", "TEXT", false,
            0, null, 1))
        val _foreignKeysWorkTrackerState: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWorkTrackerState: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWorkTrackerState: TableInfo = TableInfo("work_tracker_state",
            _columnsWorkTrackerState, _foreignKeysWorkTrackerState, _indicesWorkTrackerState)
        val _existingWorkTrackerState: TableInfo = read(connection, "work_tracker_state")
        if (!_infoWorkTrackerState.equals(_existingWorkTrackerState)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |work_tracker_state(de.dalravio.data.local.WorkTrackerState).
              | Expected:
              |""".trimMargin() + _infoWorkTrackerState + """
              |
              | Found:
              |""".trimMargin() + _existingWorkTrackerState)
        }
        val _columnsMobilityCollectorState: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMobilityCollectorState.put("key", TableInfo.Column("key", "TEXT", true, 1, null, 1))
        _columnsMobilityCollectorState.put("enabled", TableInfo.Column("enabled", "INTEGER", true, 0,
            null, 1))
        _columnsMobilityCollectorState.put("activeTransitionsJson",
            TableInfo.Column("activeTransitionsJson", "TEXT", true, 0, null, 1))
        _columnsMobilityCollectorState.put("permissionState", TableInfo.Column("permissionState",
            "TEXT", true, 0, null, 1))
        _columnsMobilityCollectorState.put("lastTransitionAt", TableInfo.Column("lastTransitionAt",
            "TEXT", false, 0, null, 1))
        _columnsMobilityCollectorState.put("lastError", TableInfo.Column("lastError", "TEXT", false,
            0, null, 1))
        _columnsMobilityCollectorState.put("lastSuccessfulUploadAt",
            TableInfo.Column("lastSuccessfulUploadAt", "TEXT", false, 0, null, 1))
        val _foreignKeysMobilityCollectorState: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMobilityCollectorState: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMobilityCollectorState: TableInfo = TableInfo("mobility_collector_state",
            _columnsMobilityCollectorState, _foreignKeysMobilityCollectorState,
            _indicesMobilityCollectorState)
        val _existingMobilityCollectorState: TableInfo =
            read(connection, "mobility_collector_state")
        if (!_infoMobilityCollectorState.equals(_existingMobilityCollectorState)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |mobility_collector_state(de.dalravio.data.local.MobilityCollectorState).
              | Expected:
              |""".trimMargin() + _infoMobilityCollectorState + """
              |
              | Found:
              |""".trimMargin() + _existingMobilityCollectorState)
        }
        val _columnsLocalExposures: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLocalExposures.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsLocalExposures.put("occurredAt", TableInfo.Column("occurredAt", "TEXT", true, 0, null,
            1))
        _columnsLocalExposures.put("timezoneId", TableInfo.Column("timezoneId", "TEXT", false, 0,
            null, 1))
        _columnsLocalExposures.put("utcOffsetMinutes", TableInfo.Column("utcOffsetMinutes", "INTEGER",
            true, 0, null, 1))
        _columnsLocalExposures.put("localDate", TableInfo.Column("localDate", "TEXT", true, 0, null,
            1))
        _columnsLocalExposures.put("exposureType", TableInfo.Column("exposureType", "TEXT", true, 0,
            null, 1))
        _columnsLocalExposures.put("durationSeconds", TableInfo.Column("durationSeconds", "INTEGER",
            true, 0, null, 1))
        _columnsLocalExposures.put("target", TableInfo.Column("target", "TEXT", true, 0, null, 1))
        _columnsLocalExposures.put("rating", TableInfo.Column("rating", "INTEGER", true, 0, null, 1))
        _columnsLocalExposures.put("syncStatus", TableInfo.Column("syncStatus", "TEXT", true, 0, null,
            1))
        val _foreignKeysLocalExposures: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLocalExposures: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLocalExposures: TableInfo = TableInfo("local_exposures", _columnsLocalExposures,
            _foreignKeysLocalExposures, _indicesLocalExposures)
        val _existingLocalExposures: TableInfo = read(connection, "local_exposures")
        if (!_infoLocalExposures.equals(_existingLocalExposures)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |local_exposures(de.dalravio.data.local.LocalExposure).
              | Expected:
              |""".trimMargin() + _infoLocalExposures + """
              |
              | Found:
              |""".trimMargin() + _existingLocalExposures)
        }
        val _columnsLocalEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLocalEvents.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsLocalEvents.put("eventType", TableInfo.Column("eventType", "TEXT", true, 0, null, 1))
        _columnsLocalEvents.put("startAt", TableInfo.Column("startAt", "TEXT", true, 0, null, 1))
        _columnsLocalEvents.put("endAt", TableInfo.Column("endAt", "TEXT", false, 0, null, 1))
        _columnsLocalEvents.put("timezoneId", TableInfo.Column("timezoneId", "TEXT", false, 0, null,
            1))
        _columnsLocalEvents.put("utcOffsetMinutes", TableInfo.Column("utcOffsetMinutes", "INTEGER",
            true, 0, null, 1))
        _columnsLocalEvents.put("localDate", TableInfo.Column("localDate", "TEXT", true, 0, null, 1))
        _columnsLocalEvents.put("status", TableInfo.Column("status", "TEXT", true, 0, null, 1))
        _columnsLocalEvents.put("severity", TableInfo.Column("severity", "INTEGER", true, 0, null, 1))
        _columnsLocalEvents.put("note", TableInfo.Column("note", "TEXT", false, 0, null, 1))
        _columnsLocalEvents.put("entryMode", TableInfo.Column("entryMode", "TEXT", true, 0, null, 1))
        _columnsLocalEvents.put("timeCertainty", TableInfo.Column("timeCertainty", "TEXT", true, 0,
            null, 1))
        _columnsLocalEvents.put("schemaVersion", TableInfo.Column("schemaVersion", "TEXT", true, 0,
            null, 1))
        _columnsLocalEvents.put("syncStatus", TableInfo.Column("syncStatus", "TEXT", true, 0, null,
            1))
        val _foreignKeysLocalEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLocalEvents: MutableSet<TableInfo.Index> = mutableSetOf()
        // local_events expects only the localDate index. Any extra index created in SQL for this
        // table would make read report it and equality fail.
        _indicesLocalEvents.add(TableInfo.Index("index_local_events_localDate", false,
            listOf("localDate"), listOf("ASC")))
        val _infoLocalEvents: TableInfo = TableInfo("local_events", _columnsLocalEvents,
            _foreignKeysLocalEvents, _indicesLocalEvents)
        val _existingLocalEvents: TableInfo = read(connection, "local_events")
        if (!_infoLocalEvents.equals(_existingLocalEvents)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |local_events(de.dalravio.data.local.LocalEvent).
              | Expected:
              |""".trimMargin() + _infoLocalEvents + """
              |
              | Found:
              |""".trimMargin() + _existingLocalEvents)
        }
        val _columnsLocalCrashDetails: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // eventId is the sole key column, at position 1. No foreign key is expected, in line with
        // the plain CREATE statement.
        _columnsLocalCrashDetails.put("eventId", TableInfo.Column("eventId", "TEXT", true, 1, null,
            1))
        _columnsLocalCrashDetails.put("functionalImpairmentsJson",
            TableInfo.Column("functionalImpairmentsJson", "TEXT", true, 0, null, 1))
        _columnsLocalCrashDetails.put("symptomsJson", TableInfo.Column("symptomsJson", "TEXT", true, 0,
            null, 1))
        _columnsLocalCrashDetails.put("warningSignsJson", TableInfo.Column("warningSignsJson", "TEXT",
            true, 0, null, 1))
        _columnsLocalCrashDetails.put("suspectedTriggersJson",
            TableInfo.Column("suspectedTriggersJson", "TEXT", true, 0, null, 1))
        _columnsLocalCrashDetails.put("helpfulActionsJson", TableInfo.Column("helpfulActionsJson",
            "TEXT", true, 0, null, 1))
        _columnsLocalCrashDetails.put("aggravatingFactorsJson",
            TableInfo.Column("aggravatingFactorsJson", "TEXT", true, 0, null, 1))
        _columnsLocalCrashDetails.put("missedActivitiesJson",
            TableInfo.Column("missedActivitiesJson", "TEXT", true, 0, null, 1))
        _columnsLocalCrashDetails.put("residualEffectsJson", TableInfo.Column("residualEffectsJson",
            "TEXT", true, 0, null, 1))
        val _foreignKeysLocalCrashDetails: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLocalCrashDetails: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLocalCrashDetails: TableInfo = TableInfo("local_crash_details",
            _columnsLocalCrashDetails, _foreignKeysLocalCrashDetails, _indicesLocalCrashDetails)
        val _existingLocalCrashDetails: TableInfo = read(connection, "local_crash_details")
        if (!_infoLocalCrashDetails.equals(_existingLocalCrashDetails)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |local_crash_details(de.dalravio.data.local.LocalCrashDetails).
              | Expected:
              |""".trimMargin() + _infoLocalCrashDetails + """
              |
              | Found:
              |""".trimMargin() + _existingLocalCrashDetails)
        }
        val _columnsDiagnosticLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDiagnosticLogs.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsDiagnosticLogs.put("occurredAt", TableInfo.Column("occurredAt", "TEXT", true, 0, null,
            1))
        _columnsDiagnosticLogs.put("level", TableInfo.Column("level", "TEXT", true, 0, null, 1))
        _columnsDiagnosticLogs.put("component", TableInfo.Column("component", "TEXT", true, 0, null,
            1))
        _columnsDiagnosticLogs.put("event", TableInfo.Column("event", "TEXT", true, 0, null, 1))
        _columnsDiagnosticLogs.put("message", TableInfo.Column("message", "TEXT", false, 0, null, 1))
        _columnsDiagnosticLogs.put("attributesJson", TableInfo.Column("attributesJson", "TEXT", true,
            0, null, 1))
        _columnsDiagnosticLogs.put("uploadedAt", TableInfo.Column("uploadedAt", "TEXT", false, 0,
            null, 1))
        val _foreignKeysDiagnosticLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDiagnosticLogs: MutableSet<TableInfo.Index> = mutableSetOf()
        // Two separate single-column indices are expected rather than one index over both columns.
        // This mirrors the two CREATE INDEX statements.
        _indicesDiagnosticLogs.add(TableInfo.Index("index_diagnostic_logs_occurredAt", false,
            listOf("occurredAt"), listOf("ASC")))
        _indicesDiagnosticLogs.add(TableInfo.Index("index_diagnostic_logs_uploadedAt", false,
            listOf("uploadedAt"), listOf("ASC")))
        val _infoDiagnosticLogs: TableInfo = TableInfo("diagnostic_logs", _columnsDiagnosticLogs,
            _foreignKeysDiagnosticLogs, _indicesDiagnosticLogs)
        val _existingDiagnosticLogs: TableInfo = read(connection, "diagnostic_logs")
        if (!_infoDiagnosticLogs.equals(_existingDiagnosticLogs)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |diagnostic_logs(de.dalravio.data.local.LocalDiagnosticLog).
              | Expected:
              |""".trimMargin() + _infoDiagnosticLogs + """
              |
              | Found:
              |""".trimMargin() + _existingDiagnosticLogs)
        }
        // Reached only when all twenty-three tables matched. The null message marks the schema as
        // valid.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Builds the tracker that onOpen starts. Both maps are empty because the schema declares no FTS
   * shadow tables and no views.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // All twenty-three data tables are registered, in creation order. A table left out of this
    // list would not signal its changes to observers.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "local_check_ins",
        "local_check_in_scale_configuration", "sync_operations", "sync_state",
        "local_usage_sessions", "local_usage_daily", "local_rest_windows",
        "usage_collector_state", "local_health_records", "local_health_daily",
        "health_sync_state", "health_collector_state", "local_notification_events",
        "local_notification_daily", "notification_collector_state", "local_context_sessions",
        "local_context_daily", "work_tracker_state", "mobility_collector_state",
        "local_exposures", "local_events", "local_crash_details", "diagnostic_logs")
  }

  /**
   * Deletes the rows of every listed table while keeping the tables, indexes and
   * room_master_table. The false argument tells Room there are no foreign keys to handle, which
   * agrees with the empty foreign-key sets expected in onValidateSchema.
   */
  public override fun clearAllTables() {
    super.performClear(false, "local_check_ins", "local_check_in_scale_configuration",
        "sync_operations", "sync_state", "local_usage_sessions", "local_usage_daily",
        "local_rest_windows", "usage_collector_state", "local_health_records",
        "local_health_daily", "health_sync_state", "health_collector_state",
        "local_notification_events", "local_notification_daily", "notification_collector_state",
        "local_context_sessions", "local_context_daily", "work_tracker_state",
        "mobility_collector_state", "local_exposures", "local_events", "local_crash_details",
        "diagnostic_logs")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports through
   * getRequiredConverters. Room reads this map to know which type converters each DAO depends on.
   * A DAO missing from the map is not covered by that lookup.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(CheckInDao::class, CheckInDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SyncDao::class, SyncDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UsageDao::class, UsageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(HealthDao::class, HealthDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(NotificationDao::class, NotificationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ContextDao::class, ContextDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ExposureDao::class, ExposureDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(EventDao::class, EventDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DiagnosticLogDao::class, DiagnosticLogDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set: this database declares no auto-migration spec classes.
   */
  public override
      fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so no automatic migrations are contributed here. Moving an older file
   * up to version 12 depends on whatever migrations or fallback the database is built with.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns its lazy field's value. The first call constructs the DAO, and every
   * later call returns that same instance.
   */
  public override fun checkIns(): CheckInDao = _checkInDao.value

  public override fun sync(): SyncDao = _syncDao.value

  public override fun usage(): UsageDao = _usageDao.value

  public override fun health(): HealthDao = _healthDao.value

  public override fun notifications(): NotificationDao = _notificationDao.value

  public override fun context(): ContextDao = _contextDao.value

  public override fun exposures(): ExposureDao = _exposureDao.value

  public override fun events(): EventDao = _eventDao.value

  public override fun diagnostics(): DiagnosticLogDao = _diagnosticLogDao.value
}
