/*
 * Defines the app's Room database, stored in a file encrypted with SQLCipher, and the schema steps
 * that carry an existing file from version 1 to version 12. create loads the native SQLCipher
 * library and gets a key from DatabaseKeyManager, which becomes the open helper's passphrase. It
 * then registers every migration so Room can move an older file forward step by step. Each
 * migration only adds tables, columns or indices with raw SQL. That SQL must match the matching
 * entity exactly, because Room checks the migrated schema against the entities listed below and
 * refuses to open on any difference. The abstract accessors hand out the DAOs the rest of the data
 * layer works through.
 */
package de.dalravio.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import de.dalravio.security.DatabaseKeyManager
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

/**
 * Room compares this version with the one stored in the file. No destructive fallback is
 * configured, so if the version is raised without a Migration covering the gap, opening fails
 * instead of dropping data. With exportSchema false, no schema JSON is written at build time, so
 * the migrations are only checked when Room validates the schema at runtime.
 */
@Database(
    entities = [
        LocalCheckIn::class,
        LocalEvent::class,
        LocalCrashDetails::class,
        LocalUsageSession::class,
        LocalUsageDaily::class,
        LocalRestWindow::class,
        LocalHealthRecord::class,
        LocalHealthDaily::class,
        HealthSyncState::class,
        HealthCollectorState::class,
        SyncState::class,
        LocalContextSession::class,
        LocalContextDaily::class,
        WorkTrackerState::class,
        MobilityCollectorState::class,
        LocalNotificationEvent::class,
        LocalNotificationDaily::class,
        NotificationCollectorState::class,
        LocalExposure::class,
        LocalDiagnosticLog::class,
        LocalCheckInScaleConfiguration::class,
        UsageCollectorState::class
    ],
    version = 12,
    exportSchema = false
)
/**
 * Room generates the concrete class. Each accessor returns a DAO bound to this instance, so every
 * DAO obtained from one instance works on the same encrypted file and connection setup.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun checkIns(): CheckInDao
    abstract fun events(): EventDao
    abstract fun usage(): UsageDao
    abstract fun health(): HealthDao
    abstract fun sync(): SyncDao
    abstract fun context(): ContextDao
    abstract fun notifications(): NotificationDao
    abstract fun exposures(): ExposureDao
    abstract fun diagnostics(): DiagnosticLogDao

    companion object {
        /**
         * Each call builds a new instance. Room opens the file lazily, so the key is fetched here,
         * but migrations run only when the database is first used.
         */
        fun create(context: Context): AppDatabase {
            // The native SQLCipher library must be loaded before the helper factory touches the
            // file. Later calls in the same process find it already loaded and do not load it
            // again.
            System.loadLibrary("sqlcipher")
            // The value from getOrCreateDatabaseKey is the passphrase SQLCipher uses to decrypt
            // the file. If a later launch supplies a different value, the existing file cannot be
            // opened.
            val factory = SupportOpenHelperFactory(DatabaseKeyManager(context).getOrCreateDatabaseKey())
            // The order in addMigrations does not matter, because Room chains registered
            // migrations by their start and end versions. For example, a file at version 7 runs
            // 7→8, 8→9, 9→10, 10→11 and 11→12 in that order.
            return Room.databaseBuilder(context, AppDatabase::class.java, "mental-load-encrypted.db")
                .openHelperFactory(factory)
                .addMigrations(migration1To2, migration2To3, migration3To4, migration4To5, migration5To6, migration6To7, migration7To8, migration8To9, migration9To10, migration10To11, migration11To12)
                .build()
        }

        /**
         * Version 2 adds the app-usage stream: raw sessions keyed by a text id, per-day
         * aggregates, rest windows and the usage collector's state row. IF NOT EXISTS skips a
         * table that is already present, but it does not reshape it, so a mismatched existing
         * table is only caught by Room's later check.
         */
        private val migration1To2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS local_usage_sessions (
                        id TEXT NOT NULL PRIMARY KEY,
                        packageIdentifier TEXT NOT NULL,
                        startAt TEXT NOT NULL,
                        endAt TEXT NOT NULL,
                        timezoneId TEXT,
                        utcOffsetMinutes INTEGER NOT NULL,
                        localDate TEXT NOT NULL,
                        durationSeconds INTEGER NOT NULL,
                        confidenceScore REAL NOT NULL,
                        flagsJson TEXT NOT NULL,
                        algorithmVersion TEXT NOT NULL,
                        sourceFingerprint TEXT NOT NULL,
                        syncStatus TEXT NOT NULL
                    )
                """.trimIndent())
                // The composite key allows one aggregate per day per algorithm version. Computing
                // the same day under versions A and B gives two rows, while a second row for the
                // same day under A collides with the first.
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS local_usage_daily (
                        localDate TEXT NOT NULL,
                        activeSeconds INTEGER NOT NULL,
                        sessionCount INTEGER NOT NULL,
                        appCount INTEGER NOT NULL,
                        switchCount INTEGER NOT NULL,
                        medianSessionSeconds INTEGER NOT NULL,
                        maxSessionSeconds INTEGER NOT NULL,
                        nightActiveSeconds INTEGER NOT NULL,
                        firstMeaningfulUseAt TEXT,
                        lastMeaningfulUseAt TEXT,
                        hourlyActiveSecondsJson TEXT NOT NULL,
                        coverageScore REAL NOT NULL,
                        algorithmVersion TEXT NOT NULL,
                        computedAt TEXT NOT NULL,
                        syncStatus TEXT NOT NULL,
                        PRIMARY KEY(localDate, algorithmVersion)
                    )
                """.trimIndent())
                // Rest windows use the same per-algorithm-version keying, with restWindowDate as
                // the day. The coverage start and end are NOT NULL, so every stored window records
                // the span of source data it was computed from.
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS local_rest_windows (
                        restWindowDate TEXT NOT NULL,
                        startAt TEXT NOT NULL,
                        endAt TEXT NOT NULL,
                        durationMinutes INTEGER NOT NULL,
                        lastMeaningfulUseAt TEXT,
                        firstMeaningfulUseAt TEXT,
                        interruptionsCount INTEGER NOT NULL,
                        nightUseMinutes INTEGER NOT NULL,
                        confidenceScore REAL NOT NULL,
                        confidenceLevel TEXT NOT NULL,
                        flagsJson TEXT NOT NULL,
                        algorithmVersion TEXT NOT NULL,
                        sourceCoverageStart TEXT NOT NULL,
                        sourceCoverageEnd TEXT NOT NULL,
                        computedAt TEXT NOT NULL,
                        syncStatus TEXT NOT NULL,
                        PRIMARY KEY(restWindowDate, algorithmVersion)
                    )
                """.trimIndent())
                // `key` is quoted because KEY is an SQL keyword. The same quoting is repeated in
                // every collector, tracker and configuration table below.
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS usage_collector_state (
                        `key` TEXT NOT NULL PRIMARY KEY,
                        lastCollectedAt TEXT,
                        permissionState TEXT NOT NULL,
                        lastError TEXT,
                        lastSuccessfulUploadAt TEXT
                    )
                """.trimIndent())
            }
        }

        /**
         * Version 3 adds health data: individual records, daily aggregates, per-record-type read
         * cursors and the health collector's status row.
         */
        private val migration2To3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Records are keyed by (recordType, externalRecordId), so one external id under
                // two record types gives two rows. deleted is an INTEGER flag because SQLite has
                // no boolean type, which means a removal can be stored on the kept row.
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS local_health_records (
                        recordType TEXT NOT NULL,
                        externalRecordId TEXT NOT NULL,
                        originPackage TEXT NOT NULL,
                        startAt TEXT,
                        endAt TEXT,
                        instantAt TEXT,
                        localDate TEXT NOT NULL,
                        valueJson TEXT NOT NULL,
                        unit TEXT,
                        metadataJson TEXT NOT NULL,
                        recordingMethod TEXT,
                        qualityFlagsJson TEXT NOT NULL,
                        createdAtSource TEXT,
                        modifiedAtSource TEXT,
                        deleted INTEGER NOT NULL,
                        syncStatus TEXT NOT NULL,
                        PRIMARY KEY(recordType, externalRecordId)
                    )
                """.trimIndent())
                // Steps, heart-rate, resting heart rate and weight allow NULL, so a day without
                // that data stays distinct from a measured zero. The sample, exercise and sleep
                // counts and seconds are NOT NULL and therefore hold a number for every stored
                // day.
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS local_health_daily (
                        localDate TEXT NOT NULL,
                        steps INTEGER,
                        heartRateAvg REAL,
                        heartRateMin REAL,
                        heartRateMax REAL,
                        heartRateSampleCount INTEGER NOT NULL,
                        restingHeartRate REAL,
                        weightKg REAL,
                        exerciseSeconds INTEGER NOT NULL,
                        exerciseSessionCount INTEGER NOT NULL,
                        sleepSeconds INTEGER NOT NULL,
                        sleepSessionCount INTEGER NOT NULL,
                        availableTypesJson TEXT NOT NULL,
                        originsJson TEXT NOT NULL,
                        coverageScore REAL NOT NULL,
                        algorithmVersion TEXT NOT NULL,
                        computedAt TEXT NOT NULL,
                        syncStatus TEXT NOT NULL,
                        PRIMARY KEY(localDate, algorithmVersion)
                    )
                """.trimIndent())
                // Holds one row per recordType, with its changes token and last successful read.
                // migration7To8 later adds backfill columns to this table.
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS health_sync_state (
                        recordType TEXT NOT NULL PRIMARY KEY,
                        changesToken TEXT,
                        lastSuccessfulReadAt TEXT
                    )
                """.trimIndent())
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS health_collector_state (
                        `key` TEXT NOT NULL PRIMARY KEY,
                        availability TEXT NOT NULL,
                        grantedTypesJson TEXT NOT NULL,
                        backgroundReadGranted INTEGER NOT NULL,
                        lastCollectedAt TEXT,
                        lastError TEXT,
                        lastSuccessfulUploadAt TEXT
                    )
                """.trimIndent())
            }
        }

        /**
         * Version 4 adds activity-context data: sessions tagged by stream and activity type, daily
         * totals per activity, the work tracker's state and the mobility collector's state.
         */
        private val migration3To4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS local_context_sessions (
                        id TEXT NOT NULL PRIMARY KEY,
                        streamType TEXT NOT NULL,
                        activityType TEXT NOT NULL,
                        startAt TEXT NOT NULL,
                        endAt TEXT NOT NULL,
                        timezoneId TEXT,
                        utcOffsetMinutes INTEGER NOT NULL,
                        localDate TEXT NOT NULL,
                        durationSeconds INTEGER NOT NULL,
                        captureMethod TEXT NOT NULL,
                        confidenceScore REAL NOT NULL,
                        flagsJson TEXT NOT NULL,
                        sourceFingerprint TEXT NOT NULL,
                        syncStatus TEXT NOT NULL
                    )
                """.trimIndent())
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS local_context_daily (
                        localDate TEXT NOT NULL,
                        workSeconds INTEGER NOT NULL,
                        workSessionCount INTEGER NOT NULL,
                        inVehicleSeconds INTEGER NOT NULL,
                        walkingSeconds INTEGER NOT NULL,
                        runningSeconds INTEGER NOT NULL,
                        bicycleSeconds INTEGER NOT NULL,
                        stillSeconds INTEGER NOT NULL,
                        mobilitySessionCount INTEGER NOT NULL,
                        coverageScore REAL NOT NULL,
                        algorithmVersion TEXT NOT NULL,
                        computedAt TEXT NOT NULL,
                        syncStatus TEXT NOT NULL,
                        PRIMARY KEY(localDate, algorithmVersion)
                    )
                """.trimIndent())
                // Each key has a single nullable activeStartAt, so NULL means no start time is
                // currently stored for that key.
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS work_tracker_state (
                        `key` TEXT NOT NULL PRIMARY KEY,
                        activeStartAt TEXT
                    )
                """.trimIndent())
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS mobility_collector_state (
                        `key` TEXT NOT NULL PRIMARY KEY,
                        enabled INTEGER NOT NULL,
                        activeTransitionsJson TEXT NOT NULL,
                        permissionState TEXT NOT NULL,
                        lastTransitionAt TEXT,
                        lastError TEXT,
                        lastSuccessfulUploadAt TEXT
                    )
                """.trimIndent())
            }
        }

        /**
         * Version 5 adds one table of exposure entries. Each entry has its own id, time, type,
         * duration, target, rating and sync status.
         */
        private val migration4To5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS local_exposures (
                        id TEXT NOT NULL PRIMARY KEY,
                        occurredAt TEXT NOT NULL,
                        timezoneId TEXT,
                        utcOffsetMinutes INTEGER NOT NULL,
                        localDate TEXT NOT NULL,
                        exposureType TEXT NOT NULL,
                        durationSeconds INTEGER NOT NULL,
                        target TEXT NOT NULL,
                        rating INTEGER NOT NULL,
                        syncStatus TEXT NOT NULL
                    )
                """.trimIndent())
            }
        }

        private val migration5To6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // SQLite's ALTER TABLE adds one column per statement, hence one statement per
                // name. All ten columns are nullable TEXT, so existing sync_state rows read NULL
                // in each until they are written.
                listOf("status", "currentStage", "startedAt", "finishedAt", "lastError", "healthLastSuccessfulSyncAt", "usageLastSuccessfulSyncAt", "contextLastSuccessfulSyncAt", "exposuresLastSuccessfulSyncAt", "checkInsLastSuccessfulSyncAt").forEach { db.execSQL("ALTER TABLE sync_state ADD COLUMN $it TEXT") }
                // usage_collector_state was created in migration1To2 without these two columns.
                // They arrive as nullable TEXT, so existing collector rows start with no backfill
                // time and no coverage start.
                db.execSQL("ALTER TABLE usage_collector_state ADD COLUMN initialBackfillAt TEXT")
                db.execSQL("ALTER TABLE usage_collector_state ADD COLUMN coverageStartAt TEXT")
            }
        }

        private val migration6To7 = object : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Version 7 adds diagnostic log entries. uploadedAt is nullable, so NULL marks an
                // entry that has no upload time stored.
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS diagnostic_logs (
                        id TEXT NOT NULL PRIMARY KEY,
                        occurredAt TEXT NOT NULL,
                        level TEXT NOT NULL,
                        component TEXT NOT NULL,
                        event TEXT NOT NULL,
                        message TEXT,
                        attributesJson TEXT NOT NULL,
                        uploadedAt TEXT
                    )
                """.trimIndent())
                // These index names follow Room's index_<table>_<column> pattern. Room compares
                // indices on a migrated table with those its entity declares, so the names and
                // columns here must match them.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_diagnostic_logs_occurredAt ON diagnostic_logs(occurredAt)")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_diagnostic_logs_uploadedAt ON diagnostic_logs(uploadedAt)")
            }
        }

        private val migration7To8 = object : Migration(7, 8) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Three nullable TEXT columns give each per-type cursor row a backfill start, end
                // and current position. Existing rows start with NULL in all three.
                db.execSQL("ALTER TABLE health_sync_state ADD COLUMN backfillStartAt TEXT")
                db.execSQL("ALTER TABLE health_sync_state ADD COLUMN backfillEndAt TEXT")
                db.execSQL("ALTER TABLE health_sync_state ADD COLUMN backfillCursorAt TEXT")
                // Adds an index on localDate for the health records created in migration2To3. Like
                // the other indices, its name and column must match the entity's declaration to
                // pass Room's check.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_local_health_records_localDate ON local_health_records(localDate)")
            }
        }

        private val migration8To9 = object : Migration(8, 9) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // subjectiveSleepScore is a nullable INTEGER, so check-ins saved before version 9
                // carry NULL for it.
                db.execSQL("ALTER TABLE local_check_ins ADD COLUMN subjectiveSleepScore INTEGER")
            }
        }

        private val migration9To10 = object : Migration(9, 10) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Version 10 adds notification data: individual events, daily counts and the
                // collector's state row. It also adds a sync_state column for this stream.
                // isGrouped and isOngoing are INTEGER flags, and importance and category may be
                // NULL.
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS local_notification_events (
                        id TEXT NOT NULL PRIMARY KEY,
                        occurredAt TEXT NOT NULL,
                        timezoneId TEXT,
                        utcOffsetMinutes INTEGER NOT NULL,
                        localDate TEXT NOT NULL,
                        packageIdentifier TEXT NOT NULL,
                        notificationFingerprint TEXT NOT NULL,
                        importance INTEGER,
                        notificationCategory TEXT,
                        isGrouped INTEGER NOT NULL,
                        isOngoing INTEGER NOT NULL,
                        eventAction TEXT NOT NULL,
                        sourceFingerprint TEXT NOT NULL,
                        collectorVersion TEXT NOT NULL,
                        syncStatus TEXT NOT NULL
                    )
                """.trimIndent())
                // Creates one index on localDate and one on notificationFingerprint for the events
                // table.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_local_notification_events_localDate ON local_notification_events(localDate)")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_local_notification_events_notificationFingerprint ON local_notification_events(notificationFingerprint)")
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS local_notification_daily (
                        localDate TEXT NOT NULL,
                        postedCount INTEGER NOT NULL,
                        removedCount INTEGER NOT NULL,
                        updatedCount INTEGER NOT NULL,
                        appCount INTEGER NOT NULL,
                        highImportanceCount INTEGER NOT NULL,
                        nightCount INTEGER NOT NULL,
                        burstCount INTEGER NOT NULL,
                        hourlyCountsJson TEXT NOT NULL,
                        coverageScore REAL NOT NULL,
                        algorithmVersion TEXT NOT NULL,
                        computedAt TEXT NOT NULL,
                        syncStatus TEXT NOT NULL,
                        PRIMARY KEY(localDate, algorithmVersion)
                    )
                """.trimIndent())
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS notification_collector_state (
                        `key` TEXT NOT NULL PRIMARY KEY,
                        permissionState TEXT NOT NULL,
                        enabledAt TEXT,
                        lastEventAt TEXT,
                        lastSuccessfulUploadAt TEXT,
                        lastError TEXT
                    )
                """.trimIndent())
                // Like the per-stream columns from migration5To6, this is nullable TEXT, so
                // existing rows read NULL until the first notification sync records a time.
                db.execSQL("ALTER TABLE sync_state ADD COLUMN notificationsLastSuccessfulSyncAt TEXT")
            }
        }

        private val migration10To11 = object : Migration(10, 11) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Version 11 adds user-entered events, an index on their localDate, a
                // crash-details table and a sync_state column for events.
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS local_events (
                        id TEXT NOT NULL PRIMARY KEY,
                        eventType TEXT NOT NULL,
                        startAt TEXT NOT NULL,
                        endAt TEXT,
                        timezoneId TEXT,
                        utcOffsetMinutes INTEGER NOT NULL,
                        localDate TEXT NOT NULL,
                        status TEXT NOT NULL,
                        severity INTEGER NOT NULL,
                        note TEXT,
                        entryMode TEXT NOT NULL,
                        timeCertainty TEXT NOT NULL,
                        schemaVersion TEXT NOT NULL,
                        syncStatus TEXT NOT NULL
                    )
                """.trimIndent())
                db.execSQL("CREATE INDEX IF NOT EXISTS index_local_events_localDate ON local_events(localDate)")
                // eventId is the primary key, so each event id has at most one details row. Every
                // list column is NOT NULL JSON text.
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS local_crash_details (
                        eventId TEXT NOT NULL PRIMARY KEY,
                        functionalImpairmentsJson TEXT NOT NULL,
                        symptomsJson TEXT NOT NULL,
                        warningSignsJson TEXT NOT NULL,
                        suspectedTriggersJson TEXT NOT NULL,
                        helpfulActionsJson TEXT NOT NULL,
                        aggravatingFactorsJson TEXT NOT NULL,
                        missedActivitiesJson TEXT NOT NULL,
                        residualEffectsJson TEXT NOT NULL
                    )
                """.trimIndent())
                // eventsLastSuccessfulSyncAt follows the same nullable per-stream pattern as the
                // other sync_state timestamps.
                db.execSQL("ALTER TABLE sync_state ADD COLUMN eventsLastSuccessfulSyncAt TEXT")
            }
        }

        private val migration11To12 = object : Migration(11, 12) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Six nullable INTEGER scale columns are added one per statement. Check-ins from
                // before version 12 read NULL in each of them.
                listOf(
                    "physicalExhaustion",
                    "mood",
                    "anxiety",
                    "innerTension",
                    "concentration",
                    "functioning",
                ).forEach { column -> db.execSQL("ALTER TABLE local_check_ins ADD COLUMN $column INTEGER") }
                // SQLite rejects ADD COLUMN with NOT NULL unless a non-null default is given.
                // These three statements therefore fill existing check-ins with '[]', 'minimal'
                // and 1.
                db.execSQL("ALTER TABLE local_check_ins ADD COLUMN tagsJson TEXT NOT NULL DEFAULT '[]'")
                db.execSQL("ALTER TABLE local_check_ins ADD COLUMN templateCode TEXT NOT NULL DEFAULT 'minimal'")
                db.execSQL("ALTER TABLE local_check_ins ADD COLUMN scaleRevision INTEGER NOT NULL DEFAULT 1")
                // Creates the table behind saveScaleConfiguration and observeScaleConfiguration.
                // It holds a revision number, the scales as JSON and the time they were received.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS local_check_in_scale_configuration (
                        `key` TEXT NOT NULL PRIMARY KEY,
                        revision INTEGER NOT NULL,
                        scalesJson TEXT NOT NULL,
                        receivedAt TEXT NOT NULL
                    )
                    """.trimIndent(),
                )
            }
        }
    }
}
