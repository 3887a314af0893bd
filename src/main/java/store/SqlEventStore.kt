package store

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import metrics.DropReason

/** The time in ms; a caller may pass its own, e.g. a fixed one. */
fun interface Clock {
    fun getTime(): Long
}

/** cleanUpAge: events older than this many ms are purged. */
class EventStoreConfig(val cleanUpAge: Long = 7L * 24 * 60 * 60 * 1000)

/** The event store: an SQLite database opened through the Android SDK. */
class SqlEventStore(
    context: Context,
    val clock: Clock = Clock { System.currentTimeMillis() },
    val config: EventStoreConfig = EventStoreConfig(),
) {
    private val helper = object : SQLiteOpenHelper(context, "event_store.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            SCHEMA.forEach(db::execSQL)
            db.execSQL("INSERT INTO global_log_event_state (last_metrics_upload_ms) VALUES (?)", arrayOf(clock.getTime()))
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    fun getDatabase(): SQLiteDatabase = helper.writableDatabase

    /** Adds count to the drops of logSource for reason, inside the caller's transaction if there is one. */
    fun recordDroppedEvents(count: Int, reason: DropReason, logSource: String) {
        val db = getDatabase()
        val updated = db.compileStatement(
            "UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?"
        ).apply {
            bindLong(1, count.toLong())
            bindString(2, logSource)
            bindLong(3, reason.code.toLong())
        }.executeUpdateDelete()
        if (updated == 0) {
            db.insert("log_event_dropped", null, ContentValues().apply {
                put("log_source", logSource)
                put("reason", reason.code)
                put("events_dropped_count", count)
            })
        }
    }

    fun lastMetricsUploadMs(): Long =
        DatabaseUtils.longForQuery(getDatabase(), "SELECT last_metrics_upload_ms FROM global_log_event_state", null)

    fun sizeInBytes(): Long = getDatabase().let { db ->
        DatabaseUtils.longForQuery(db, "PRAGMA page_count", null) * DatabaseUtils.longForQuery(db, "PRAGMA page_size", null)
    }

    /** Runs fn in one transaction; it commits only when fn returns. */
    fun runInTransaction(fn: (SQLiteDatabase) -> Any?): Any? {
        val db = getDatabase()
        db.beginTransaction()
        try {
            val result = fn(db)
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }

    companion object {
        val SCHEMA = listOf(
            "CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL)",
            "CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL)",
            "CREATE TABLE log_event_dropped (log_source TEXT, reason INTEGER, events_dropped_count INTEGER)",
            "CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER)",
        )

        /** Gives the cursor to fn and closes it whatever happens. */
        @JvmStatic
        fun tryWithCursor(cursor: Cursor, fn: (Cursor) -> Any?): Any? = cursor.use(fn)
    }
}
