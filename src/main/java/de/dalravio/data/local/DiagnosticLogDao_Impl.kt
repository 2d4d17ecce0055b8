/*
 * Carries out DiagnosticLogDao against a RoomDatabase with raw SQLite statements. Each call
 * prepares its SQL on a connection handed out by performSuspending, binds arguments by one-based
 * index, steps the statement and closes it in a finally block so a thrown error does not leak it.
 * Reads run read-only outside a transaction and writes run inside a write transaction. The two
 * observe methods wrap the same queries in createFlow so they re-run whenever diagnostic_logs
 * changes. Rows are rebuilt by looking up column positions by name before reading them.
 */
package de.dalravio.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(
    "NAME_SHADOWING",
    "UNCHECKED_CAST",
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "RemoveRedundantQualifierName",
)
class DiagnosticLogDao_Impl(
    __db: RoomDatabase,
) : DiagnosticLogDao {
    /**
     * The database every statement runs on; it is set once in init.
     */
    private val __db: RoomDatabase

    /**
     * Holds the insert SQL and its binding for LocalDiagnosticLog, built once and reused by every
     * insert.
     */
    private val __insertAdapterOfLocalDiagnosticLog: EntityInsertAdapter<LocalDiagnosticLog>

    init {
        this.__db = __db
        this.__insertAdapterOfLocalDiagnosticLog = object : EntityInsertAdapter<LocalDiagnosticLog>() {
            // The eight placeholders line up with the bind indexes below, so columns and bind
            // order must change together.
            protected override fun createQuery(): String = "INSERT OR IGNORE INTO `diagnostic_logs` (`id`,`occurredAt`,`level`,`component`,`event`,`message`,`attributesJson`,`uploadedAt`) VALUES (?,?,?,?,?,?,?,?)"

            // Required text columns bind directly. message and uploadedAt are nullable and bind
            // SQL NULL when absent, which leaves a new row pending.
            protected override fun bind(statement: SQLiteStatement, entity: LocalDiagnosticLog) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.occurredAt)
                statement.bindText(3, entity.level)
                statement.bindText(4, entity.component)
                statement.bindText(5, entity.event)
                val _tmpMessage: String? = entity.message
                if (_tmpMessage == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpMessage)
                }
                statement.bindText(7, entity.attributesJson)
                val _tmpUploadedAt: String? = entity.uploadedAt
                if (_tmpUploadedAt == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, _tmpUploadedAt)
                }
            }
        }
    }

    /**
     * The arguments false and true make this a write that runs inside a transaction.
     */
    public override suspend fun insert(value: LocalDiagnosticLog): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfLocalDiagnosticLog.insert(_connection, value)
    }

    public override suspend fun pending(limit: Int): List<LocalDiagnosticLog> {
        // trimMargin strips the leading bars, leaving the SELECT with surrounding blank space that
        // SQLite ignores.
        val _sql: String = """
            |
            |        SELECT * FROM diagnostic_logs
            |        WHERE uploadedAt IS NULL
            |        ORDER BY occurredAt
            |        LIMIT ?
            |        
            """.trimMargin()
        // The arguments true and false mark this read as read-only and outside a transaction.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, limit.toLong())
                // Positions come from the result by name because SELECT * decides the column
                // order; a missing column throws instead of reading the wrong field.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurredAt")
                val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
                val _columnIndexOfComponent: Int = getColumnIndexOrThrow(_stmt, "component")
                val _columnIndexOfEvent: Int = getColumnIndexOrThrow(_stmt, "event")
                val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
                val _columnIndexOfAttributesJson: Int = getColumnIndexOrThrow(_stmt, "attributesJson")
                val _columnIndexOfUploadedAt: Int = getColumnIndexOrThrow(_stmt, "uploadedAt")
                val _result: MutableList<LocalDiagnosticLog> = mutableListOf()
                // Each step moves to the next row and returns false after the last one, so an
                // empty queue yields an empty list.
                while (_stmt.step()) {
                    val _item: LocalDiagnosticLog
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpOccurredAt: String
                    _tmpOccurredAt = _stmt.getText(_columnIndexOfOccurredAt)
                    val _tmpLevel: String
                    _tmpLevel = _stmt.getText(_columnIndexOfLevel)
                    val _tmpComponent: String
                    _tmpComponent = _stmt.getText(_columnIndexOfComponent)
                    val _tmpEvent: String
                    _tmpEvent = _stmt.getText(_columnIndexOfEvent)
                    val _tmpMessage: String?
                    if (_stmt.isNull(_columnIndexOfMessage)) {
                        _tmpMessage = null
                    } else {
                        _tmpMessage = _stmt.getText(_columnIndexOfMessage)
                    }
                    val _tmpAttributesJson: String
                    _tmpAttributesJson = _stmt.getText(_columnIndexOfAttributesJson)
                    val _tmpUploadedAt: String?
                    if (_stmt.isNull(_columnIndexOfUploadedAt)) {
                        _tmpUploadedAt = null
                    } else {
                        _tmpUploadedAt = _stmt.getText(_columnIndexOfUploadedAt)
                    }
                    // Arguments are positional, so their order must match the LocalDiagnosticLog
                    // constructor.
                    _item = LocalDiagnosticLog(_tmpId,_tmpOccurredAt,_tmpLevel,_tmpComponent,_tmpEvent,_tmpMessage,_tmpAttributesJson,_tmpUploadedAt)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun pendingCount(): Int {
        val _sql: String = "SELECT COUNT(*) FROM diagnostic_logs WHERE uploadedAt IS NULL"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: Int
                // COUNT(*) always yields one row; the 0 fallback only covers a statement that
                // returns none.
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

    public override fun observePendingCount(): Flow<Int> {
        val _sql: String = "SELECT COUNT(*) FROM diagnostic_logs WHERE uploadedAt IS NULL"
        // false means no transaction. The table list makes the Flow re-query and emit a new count
        // after each change to diagnostic_logs.
        return createFlow(__db, false, arrayOf("diagnostic_logs")) { _connection ->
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

    public override suspend fun lastUploadedAt(): String? {
        val _sql: String = "SELECT MAX(uploadedAt) FROM diagnostic_logs"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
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
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun observeLastUploadedAt(): Flow<String?> {
        val _sql: String = "SELECT MAX(uploadedAt) FROM diagnostic_logs"
        // Re-emits the newest upload time after each change to diagnostic_logs, and null while
        // nothing has been uploaded.
        return createFlow(__db, false, arrayOf("diagnostic_logs")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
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
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun markUploaded(ids: List<String>, uploadedAt: String) {
        // The SQL is built per call because the IN list needs one placeholder per id.
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("\n")
        _stringBuilder.append("        UPDATE diagnostic_logs")
        _stringBuilder.append("\n")
        _stringBuilder.append("        SET uploadedAt = ?")
        _stringBuilder.append("\n")
        _stringBuilder.append("        WHERE id IN (")
        val _inputSize: Int = ids.size
        // Appends one comma-separated ? per id, so three ids give IN (?,?,?).
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        _stringBuilder.append("\n")
        _stringBuilder.append("        ")
        val _sql: String = _stringBuilder.toString()
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // uploadedAt takes index 1, so ids bind from 2; for three ids they fill 2, 3 and
                // 4.
                _stmt.bindText(_argIndex, uploadedAt)
                _argIndex = 2
                for (_item: String in ids) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                // A single step runs the UPDATE, which returns no rows.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun deleteOlderThan(cutoff: String) {
        val _sql: String = "DELETE FROM diagnostic_logs WHERE occurredAt < ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The cutoff is bound as text, matching how occurredAt is read back in pending.
                _stmt.bindText(_argIndex, cutoff)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun keepNewest(keep: Int) {
        val _sql: String = """
            |
            |        DELETE FROM diagnostic_logs
            |        WHERE id IN (
            |            SELECT id FROM diagnostic_logs
            |            ORDER BY occurredAt DESC
            |            LIMIT -1 OFFSET ?
            |        )
            |        
            """.trimMargin()
        // Running as a write inside one transaction lets the subquery and the delete see the same
        // rows.
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // keep becomes the OFFSET, so the subquery skips the newest keep rows and they
                // survive; keep 0 deletes every row.
                _stmt.bindLong(_argIndex, keep.toLong())
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * This DAO binds only text and long values, so it lists no type converters.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
