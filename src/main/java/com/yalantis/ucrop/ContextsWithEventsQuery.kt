package com.yalantis.ucrop

import android.database.sqlite.SQLiteDatabase
import store.SqlEventStore
import transport.TransportContext

/** Kind 2: the transport contexts that have at least one stored event. */
class ContextsWithEventsQuery(val kind: Int) : (SQLiteDatabase) -> Any? {
    override fun invoke(db: SQLiteDatabase): Any? = SqlEventStore.tryWithCursor(
        db.rawQuery("SELECT DISTINCT c.backend_name, c.priority FROM transport_contexts c JOIN events e ON e.context_id = c._id", null)
    ) { cursor ->
        ArrayList<TransportContext>().apply {
            while (cursor.moveToNext()) add(TransportContext(cursor.getString(0), cursor.getInt(1)))
        }
    }
}
