/*
 * Suspend block that queries a content URI through the AlbumSource's context, newest date_modified
 * first, with an optional row limit, and returns the Cursor or null. From API 26 sort and limit go
 * in a query-argument Bundle; below that they are encoded in the sort-order string. Query failures
 * are logged and yield null.
 */
package album.process;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MediaQueryLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AlbumSource $context;
    public final int $limit;
    public final Uri $uri;
    public final String[] $projection;

    public MediaQueryLambda(AlbumSource albumSource, int limit, Uri uri, String[] projection, Continuation continuation) {
        super(2, continuation);
        this.$context = albumSource;
        this.$limit = limit;
        this.$uri = uri;
        this.$projection = projection;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MediaQueryLambda(this.$context, this.$limit, this.$uri, this.$projection, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MediaQueryLambda) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Context context2 = this.$context.context;
        ContentResolver contentResolver = context2.getContentResolver();
        Cursor cursor = null;
        // The Bundle-based query overload exists only from API 26.
        if (Build.VERSION.SDK_INT >= 26) {
            Bundle bundle = new Bundle();
            // Direction 1 is descending, so the most recently modified rows come first.
            bundle.putInt("android:query-arg-sort-direction", 1);
            int limit = this.$limit;
            // A zero or negative limit means no limit; offset 0 starts at the first row.
            if (limit > 0) {
                bundle.putInt("android:query-arg-limit", limit);
                bundle.putInt("android:query-arg-offset", 0);
            }
            bundle.putStringArray("android:query-arg-sort-columns", new String[]{"date_modified"});
            try {
                cursor = contentResolver.query(this.$uri, this.$projection, bundle, null);
            } catch (Throwable e) {
                Log.e("AlbumMediaLoader", "SecurityException querying " + this.$uri + ": " + e.getMessage());
            }
        } else {
            try {
                // For limit 50 the sort order becomes "date_modified DESC limit 50 offset 0";
                // otherwise just "date_modified DESC".
                cursor = contentResolver.query(this.$uri, this.$projection, null, null, this.$limit > 0 ? new StringBuilder("date_modified DESC limit ").append(this.$limit).append(" offset 0").toString() : "date_modified DESC");
            } catch (Throwable e2) {
                Log.e("AlbumMediaLoader", "SecurityException querying " + this.$uri + ": " + e2.getMessage());
            }
        }
        // Null on failure; a returned cursor is not closed here, so the caller must close it.
        return cursor;
    }
}
