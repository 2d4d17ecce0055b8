/*
 * Room DAO implementation that persists sync bookkeeping in SQLite: it writes queued operations to
 * sync_operations, upserts rows of sync_state, and reads the row keyed 'main' either once or as a
 * live stream. Two insert adapters, built once in init, hold the INSERT OR REPLACE text and map
 * each entity field to a 1-based placeholder. enqueue and saveState run those adapters inside a
 * write transaction. state and observeState share the same select and the same row-to-SyncState
 * mapping; one runs once read-only, the other re-runs whenever sync_state changes.
 */
package de.dalravio.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class SyncDao_Impl(
  __db: RoomDatabase,
) : SyncDao {
  /**
   * Database every method runs against. Connections are obtained per call through
   * performSuspending or createFlow, so the class keeps no connection of its own.
   */
  private val __db: RoomDatabase

  /**
   * Upserts a SyncOperation into sync_operations; built once and reused by every enqueue call.
   */
  private val __insertAdapterOfSyncOperation: EntityInsertAdapter<SyncOperation>

  /**
   * Upserts a SyncState into sync_state; built once and reused by every saveState call.
   */
  private val __insertAdapterOfSyncState: EntityInsertAdapter<SyncState>
  /**
   * Both adapters must be assigned here before any DAO method runs, since the vals have no
   * initializer and the methods dereference them.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfSyncOperation = object : EntityInsertAdapter<SyncOperation>() {
      // With OR REPLACE, a row whose id already exists is deleted and replaced. Re-enqueueing an
      // operation with the same id therefore overwrites its state and attemptCount instead of
      // failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `sync_operations` (`id`,`entityType`,`entityId`,`operation`,`state`,`attemptCount`,`lastErrorCode`,`createdAt`) VALUES (?,?,?,?,?,?,?,?)"

      // Placeholder numbers follow the column list above, from 1 id through 8 createdAt. Adding a
      // column means extending both the list and this mapping in the same order.
      protected override fun bind(statement: SQLiteStatement, entity: SyncOperation) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.entityType)
        statement.bindText(3, entity.entityId)
        statement.bindText(4, entity.operation)
        statement.bindText(5, entity.state)
        // attemptCount is an Int but is bound through the 64-bit integer binder, so it is widened
        // first; e.g. 3 binds as 3L.
        statement.bindLong(6, entity.attemptCount.toLong())
        // lastErrorCode is the only nullable field of this entity. A null must go through
        // bindNull, since bindText takes a non-null String.
        val _tmpLastErrorCode: String? = entity.lastErrorCode
        if (_tmpLastErrorCode == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpLastErrorCode)
        }
        statement.bindText(8, entity.createdAt)
      }
    }
    this.__insertAdapterOfSyncState = object : EntityInsertAdapter<SyncState>() {
      // On any uniqueness conflict the old row is deleted and this one inserted, so no column is
      // merged. Every column, including the per-area timestamps, is rewritten from the entity, and
      // a null field clears the stored value.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `sync_state` (`key`,`pullCursor`,`lastSuccessfulSyncAt`,`status`,`currentStage`,`startedAt`,`finishedAt`,`lastError`,`healthLastSuccessfulSyncAt`,`usageLastSuccessfulSyncAt`,`notificationsLastSuccessfulSyncAt`,`contextLastSuccessfulSyncAt`,`exposuresLastSuccessfulSyncAt`,`eventsLastSuccessfulSyncAt`,`checkInsLastSuccessfulSyncAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds 15 placeholders in column-list order. key at 1 is bound directly, and each remaining
      // field is nullable and goes through the same null check; e.g. a null pullCursor binds NULL
      // at 2.
      protected override fun bind(statement: SQLiteStatement, entity: SyncState) {
        statement.bindText(1, entity.key)
        val _tmpPullCursor: String? = entity.pullCursor
        if (_tmpPullCursor == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpPullCursor)
        }
        val _tmpLastSuccessfulSyncAt: String? = entity.lastSuccessfulSyncAt
        if (_tmpLastSuccessfulSyncAt == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpLastSuccessfulSyncAt)
        }
        val _tmpStatus: String? = entity.status
        if (_tmpStatus == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpStatus)
        }
        val _tmpCurrentStage: String? = entity.currentStage
        if (_tmpCurrentStage == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCurrentStage)
        }
        val _tmpStartedAt: String? = entity.startedAt
        if (_tmpStartedAt == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpStartedAt)
        }
        val _tmpFinishedAt: String? = entity.finishedAt
        if (_tmpFinishedAt == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpFinishedAt)
        }
        val _tmpLastError: String? = entity.lastError
        if (_tmpLastError == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpLastError)
        }
        // Indexes 9 to 15 carry the per-area last-success values, in the order health, usage,
        // notifications, context, exposures, events, check-ins.
        val _tmpHealthLastSuccessfulSyncAt: String? = entity.healthLastSuccessfulSyncAt
        if (_tmpHealthLastSuccessfulSyncAt == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpHealthLastSuccessfulSyncAt)
        }
        val _tmpUsageLastSuccessfulSyncAt: String? = entity.usageLastSuccessfulSyncAt
        if (_tmpUsageLastSuccessfulSyncAt == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpUsageLastSuccessfulSyncAt)
        }
        val _tmpNotificationsLastSuccessfulSyncAt: String? = entity.notificationsLastSuccessfulSyncAt
        if (_tmpNotificationsLastSuccessfulSyncAt == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpNotificationsLastSuccessfulSyncAt)
        }
        val _tmpContextLastSuccessfulSyncAt: String? = entity.contextLastSuccessfulSyncAt
        if (_tmpContextLastSuccessfulSyncAt == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpContextLastSuccessfulSyncAt)
        }
        val _tmpExposuresLastSuccessfulSyncAt: String? = entity.exposuresLastSuccessfulSyncAt
        if (_tmpExposuresLastSuccessfulSyncAt == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpExposuresLastSuccessfulSyncAt)
        }
        val _tmpEventsLastSuccessfulSyncAt: String? = entity.eventsLastSuccessfulSyncAt
        if (_tmpEventsLastSuccessfulSyncAt == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpEventsLastSuccessfulSyncAt)
        }
        val _tmpCheckInsLastSuccessfulSyncAt: String? = entity.checkInsLastSuccessfulSyncAt
        if (_tmpCheckInsLastSuccessfulSyncAt == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpCheckInsLastSuccessfulSyncAt)
        }
      }
    }
  }

  /**
   * Runs as a write (read-only false) inside a transaction (true), so the insert either completes
   * or is rolled back. It suspends rather than blocking the caller's thread.
   */
  public override suspend fun enqueue(operation: SyncOperation): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSyncOperation.insert(_connection, operation)
  }

  /**
   * Same write path as enqueue. It saves under whatever key the entity carries, while state and
   * observeState read only the row keyed 'main', so a state saved under another key is not
   * returned by them.
   */
  public override suspend fun saveState(state: SyncState): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSyncState.insert(_connection, state)
  }

  /**
   * Returns the row keyed 'main' mapped to SyncState, or null when no such row exists, e.g. before
   * the first saveState.
   */
  public override suspend fun state(): SyncState? {
    // The key is a literal in the SQL, so this query takes no bind arguments and cannot read any
    // other state row.
    val _sql: String = "SELECT * FROM sync_state WHERE `key` = 'main'"
    // Read-only and outside a transaction; the lambda's return value becomes the suspend result.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by name on the prepared statement rather than assumed from SELECT
        // *, so column order in the table does not matter. A missing column throws before any row
        // is read.
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfPullCursor: Int = getColumnIndexOrThrow(_stmt, "pullCursor")
        val _columnIndexOfLastSuccessfulSyncAt: Int = getColumnIndexOrThrow(_stmt, "lastSuccessfulSyncAt")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCurrentStage: Int = getColumnIndexOrThrow(_stmt, "currentStage")
        val _columnIndexOfStartedAt: Int = getColumnIndexOrThrow(_stmt, "startedAt")
        val _columnIndexOfFinishedAt: Int = getColumnIndexOrThrow(_stmt, "finishedAt")
        val _columnIndexOfLastError: Int = getColumnIndexOrThrow(_stmt, "lastError")
        val _columnIndexOfHealthLastSuccessfulSyncAt: Int = getColumnIndexOrThrow(_stmt, "healthLastSuccessfulSyncAt")
        val _columnIndexOfUsageLastSuccessfulSyncAt: Int = getColumnIndexOrThrow(_stmt, "usageLastSuccessfulSyncAt")
        val _columnIndexOfNotificationsLastSuccessfulSyncAt: Int = getColumnIndexOrThrow(_stmt, "notificationsLastSuccessfulSyncAt")
        val _columnIndexOfContextLastSuccessfulSyncAt: Int = getColumnIndexOrThrow(_stmt, "contextLastSuccessfulSyncAt")
        val _columnIndexOfExposuresLastSuccessfulSyncAt: Int = getColumnIndexOrThrow(_stmt, "exposuresLastSuccessfulSyncAt")
        val _columnIndexOfEventsLastSuccessfulSyncAt: Int = getColumnIndexOrThrow(_stmt, "eventsLastSuccessfulSyncAt")
        val _columnIndexOfCheckInsLastSuccessfulSyncAt: Int = getColumnIndexOrThrow(_stmt, "checkInsLastSuccessfulSyncAt")
        val _result: SyncState?
        if (_stmt.step()) {
          val _tmpKey: String
          // key is read without a null check because SyncState takes it as a non-null String.
          _tmpKey = _stmt.getText(_columnIndexOfKey)
          val _tmpPullCursor: String?
          if (_stmt.isNull(_columnIndexOfPullCursor)) {
            _tmpPullCursor = null
          } else {
            _tmpPullCursor = _stmt.getText(_columnIndexOfPullCursor)
          }
          val _tmpLastSuccessfulSyncAt: String?
          if (_stmt.isNull(_columnIndexOfLastSuccessfulSyncAt)) {
            _tmpLastSuccessfulSyncAt = null
          } else {
            _tmpLastSuccessfulSyncAt = _stmt.getText(_columnIndexOfLastSuccessfulSyncAt)
          }
          val _tmpStatus: String?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          }
          val _tmpCurrentStage: String?
          if (_stmt.isNull(_columnIndexOfCurrentStage)) {
            _tmpCurrentStage = null
          } else {
            _tmpCurrentStage = _stmt.getText(_columnIndexOfCurrentStage)
          }
          val _tmpStartedAt: String?
          if (_stmt.isNull(_columnIndexOfStartedAt)) {
            _tmpStartedAt = null
          } else {
            _tmpStartedAt = _stmt.getText(_columnIndexOfStartedAt)
          }
          val _tmpFinishedAt: String?
          if (_stmt.isNull(_columnIndexOfFinishedAt)) {
            _tmpFinishedAt = null
          } else {
            _tmpFinishedAt = _stmt.getText(_columnIndexOfFinishedAt)
          }
          val _tmpLastError: String?
          if (_stmt.isNull(_columnIndexOfLastError)) {
            _tmpLastError = null
          } else {
            _tmpLastError = _stmt.getText(_columnIndexOfLastError)
          }
          val _tmpHealthLastSuccessfulSyncAt: String?
          if (_stmt.isNull(_columnIndexOfHealthLastSuccessfulSyncAt)) {
            _tmpHealthLastSuccessfulSyncAt = null
          } else {
            _tmpHealthLastSuccessfulSyncAt = _stmt.getText(_columnIndexOfHealthLastSuccessfulSyncAt)
          }
          val _tmpUsageLastSuccessfulSyncAt: String?
          if (_stmt.isNull(_columnIndexOfUsageLastSuccessfulSyncAt)) {
            _tmpUsageLastSuccessfulSyncAt = null
          } else {
            _tmpUsageLastSuccessfulSyncAt = _stmt.getText(_columnIndexOfUsageLastSuccessfulSyncAt)
          }
          val _tmpNotificationsLastSuccessfulSyncAt: String?
          if (_stmt.isNull(_columnIndexOfNotificationsLastSuccessfulSyncAt)) {
            _tmpNotificationsLastSuccessfulSyncAt = null
          } else {
            _tmpNotificationsLastSuccessfulSyncAt = _stmt.getText(_columnIndexOfNotificationsLastSuccessfulSyncAt)
          }
          val _tmpContextLastSuccessfulSyncAt: String?
          if (_stmt.isNull(_columnIndexOfContextLastSuccessfulSyncAt)) {
            _tmpContextLastSuccessfulSyncAt = null
          } else {
            _tmpContextLastSuccessfulSyncAt = _stmt.getText(_columnIndexOfContextLastSuccessfulSyncAt)
          }
          val _tmpExposuresLastSuccessfulSyncAt: String?
          if (_stmt.isNull(_columnIndexOfExposuresLastSuccessfulSyncAt)) {
            _tmpExposuresLastSuccessfulSyncAt = null
          } else {
            _tmpExposuresLastSuccessfulSyncAt = _stmt.getText(_columnIndexOfExposuresLastSuccessfulSyncAt)
          }
          val _tmpEventsLastSuccessfulSyncAt: String?
          if (_stmt.isNull(_columnIndexOfEventsLastSuccessfulSyncAt)) {
            _tmpEventsLastSuccessfulSyncAt = null
          } else {
            _tmpEventsLastSuccessfulSyncAt = _stmt.getText(_columnIndexOfEventsLastSuccessfulSyncAt)
          }
          val _tmpCheckInsLastSuccessfulSyncAt: String?
          if (_stmt.isNull(_columnIndexOfCheckInsLastSuccessfulSyncAt)) {
            _tmpCheckInsLastSuccessfulSyncAt = null
          } else {
            _tmpCheckInsLastSuccessfulSyncAt = _stmt.getText(_columnIndexOfCheckInsLastSuccessfulSyncAt)
          }
          // Constructor arguments are positional, so their order must match SyncState's parameter
          // list. Since all but one are String?, a reordering there would silently swap fields
          // rather than fail to compile.
          _result = SyncState(_tmpKey,_tmpPullCursor,_tmpLastSuccessfulSyncAt,_tmpStatus,_tmpCurrentStage,_tmpStartedAt,_tmpFinishedAt,_tmpLastError,_tmpHealthLastSuccessfulSyncAt,_tmpUsageLastSuccessfulSyncAt,_tmpNotificationsLastSuccessfulSyncAt,_tmpContextLastSuccessfulSyncAt,_tmpExposuresLastSuccessfulSyncAt,_tmpEventsLastSuccessfulSyncAt,_tmpCheckInsLastSuccessfulSyncAt)
        } else {
          _result = null
        }
        // return@performSuspending leaves only the lambda; the finally block still runs and closes
        // the statement first.
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a Flow that runs the same select as state and emits its mapped result. It re-runs and
   * emits again whenever sync_state is written, including through saveState.
   */
  public override fun observeState(): Flow<SyncState?> {
    val _sql: String = "SELECT * FROM sync_state WHERE `key` = 'main'"
    // false means the query is not wrapped in a transaction. The table array is what invalidation
    // watches, so a query reading other tables would need them listed here too.
    return createFlow(__db, false, arrayOf("sync_state")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfPullCursor: Int = getColumnIndexOrThrow(_stmt, "pullCursor")
        val _columnIndexOfLastSuccessfulSyncAt: Int = getColumnIndexOrThrow(_stmt, "lastSuccessfulSyncAt")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCurrentStage: Int = getColumnIndexOrThrow(_stmt, "currentStage")
        val _columnIndexOfStartedAt: Int = getColumnIndexOrThrow(_stmt, "startedAt")
        val _columnIndexOfFinishedAt: Int = getColumnIndexOrThrow(_stmt, "finishedAt")
        val _columnIndexOfLastError: Int = getColumnIndexOrThrow(_stmt, "lastError")
        val _columnIndexOfHealthLastSuccessfulSyncAt: Int = getColumnIndexOrThrow(_stmt, "healthLastSuccessfulSyncAt")
        val _columnIndexOfUsageLastSuccessfulSyncAt: Int = getColumnIndexOrThrow(_stmt, "usageLastSuccessfulSyncAt")
        val _columnIndexOfNotificationsLastSuccessfulSyncAt: Int = getColumnIndexOrThrow(_stmt, "notificationsLastSuccessfulSyncAt")
        val _columnIndexOfContextLastSuccessfulSyncAt: Int = getColumnIndexOrThrow(_stmt, "contextLastSuccessfulSyncAt")
        val _columnIndexOfExposuresLastSuccessfulSyncAt: Int = getColumnIndexOrThrow(_stmt, "exposuresLastSuccessfulSyncAt")
        val _columnIndexOfEventsLastSuccessfulSyncAt: Int = getColumnIndexOrThrow(_stmt, "eventsLastSuccessfulSyncAt")
        val _columnIndexOfCheckInsLastSuccessfulSyncAt: Int = getColumnIndexOrThrow(_stmt, "checkInsLastSuccessfulSyncAt")
        val _result: SyncState?
        if (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfKey)
          val _tmpPullCursor: String?
          if (_stmt.isNull(_columnIndexOfPullCursor)) {
            _tmpPullCursor = null
          } else {
            _tmpPullCursor = _stmt.getText(_columnIndexOfPullCursor)
          }
          val _tmpLastSuccessfulSyncAt: String?
          if (_stmt.isNull(_columnIndexOfLastSuccessfulSyncAt)) {
            _tmpLastSuccessfulSyncAt = null
          } else {
            _tmpLastSuccessfulSyncAt = _stmt.getText(_columnIndexOfLastSuccessfulSyncAt)
          }
          val _tmpStatus: String?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          }
          val _tmpCurrentStage: String?
          if (_stmt.isNull(_columnIndexOfCurrentStage)) {
            _tmpCurrentStage = null
          } else {
            _tmpCurrentStage = _stmt.getText(_columnIndexOfCurrentStage)
          }
          val _tmpStartedAt: String?
          if (_stmt.isNull(_columnIndexOfStartedAt)) {
            _tmpStartedAt = null
          } else {
            _tmpStartedAt = _stmt.getText(_columnIndexOfStartedAt)
          }
          val _tmpFinishedAt: String?
          if (_stmt.isNull(_columnIndexOfFinishedAt)) {
            _tmpFinishedAt = null
          } else {
            _tmpFinishedAt = _stmt.getText(_columnIndexOfFinishedAt)
          }
          val _tmpLastError: String?
          if (_stmt.isNull(_columnIndexOfLastError)) {
            _tmpLastError = null
          } else {
            _tmpLastError = _stmt.getText(_columnIndexOfLastError)
          }
          val _tmpHealthLastSuccessfulSyncAt: String?
          if (_stmt.isNull(_columnIndexOfHealthLastSuccessfulSyncAt)) {
            _tmpHealthLastSuccessfulSyncAt = null
          } else {
            _tmpHealthLastSuccessfulSyncAt = _stmt.getText(_columnIndexOfHealthLastSuccessfulSyncAt)
          }
          val _tmpUsageLastSuccessfulSyncAt: String?
          if (_stmt.isNull(_columnIndexOfUsageLastSuccessfulSyncAt)) {
            _tmpUsageLastSuccessfulSyncAt = null
          } else {
            _tmpUsageLastSuccessfulSyncAt = _stmt.getText(_columnIndexOfUsageLastSuccessfulSyncAt)
          }
          val _tmpNotificationsLastSuccessfulSyncAt: String?
          if (_stmt.isNull(_columnIndexOfNotificationsLastSuccessfulSyncAt)) {
            _tmpNotificationsLastSuccessfulSyncAt = null
          } else {
            _tmpNotificationsLastSuccessfulSyncAt = _stmt.getText(_columnIndexOfNotificationsLastSuccessfulSyncAt)
          }
          val _tmpContextLastSuccessfulSyncAt: String?
          if (_stmt.isNull(_columnIndexOfContextLastSuccessfulSyncAt)) {
            _tmpContextLastSuccessfulSyncAt = null
          } else {
            _tmpContextLastSuccessfulSyncAt = _stmt.getText(_columnIndexOfContextLastSuccessfulSyncAt)
          }
          val _tmpExposuresLastSuccessfulSyncAt: String?
          if (_stmt.isNull(_columnIndexOfExposuresLastSuccessfulSyncAt)) {
            _tmpExposuresLastSuccessfulSyncAt = null
          } else {
            _tmpExposuresLastSuccessfulSyncAt = _stmt.getText(_columnIndexOfExposuresLastSuccessfulSyncAt)
          }
          val _tmpEventsLastSuccessfulSyncAt: String?
          if (_stmt.isNull(_columnIndexOfEventsLastSuccessfulSyncAt)) {
            _tmpEventsLastSuccessfulSyncAt = null
          } else {
            _tmpEventsLastSuccessfulSyncAt = _stmt.getText(_columnIndexOfEventsLastSuccessfulSyncAt)
          }
          val _tmpCheckInsLastSuccessfulSyncAt: String?
          if (_stmt.isNull(_columnIndexOfCheckInsLastSuccessfulSyncAt)) {
            _tmpCheckInsLastSuccessfulSyncAt = null
          } else {
            _tmpCheckInsLastSuccessfulSyncAt = _stmt.getText(_columnIndexOfCheckInsLastSuccessfulSyncAt)
          }
          // Same positional mapping as in state; both copies must change together when SyncState
          // gains or loses a field.
          _result = SyncState(_tmpKey,_tmpPullCursor,_tmpLastSuccessfulSyncAt,_tmpStatus,_tmpCurrentStage,_tmpStartedAt,_tmpFinishedAt,_tmpLastError,_tmpHealthLastSuccessfulSyncAt,_tmpUsageLastSuccessfulSyncAt,_tmpNotificationsLastSuccessfulSyncAt,_tmpContextLastSuccessfulSyncAt,_tmpExposuresLastSuccessfulSyncAt,_tmpEventsLastSuccessfulSyncAt,_tmpCheckInsLastSuccessfulSyncAt)
        } else {
          _result = null
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every column maps directly to String or Int, so this DAO needs no type
     * converter instances.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
