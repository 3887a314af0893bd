/*
 * Gathers several listener roles behind one class whose constructor stores a target of type Any
 * and an integer type. Methods that serve more than one role switch on type and cast target to the
 * class that role expects, so a mismatched pairing fails with a ClassCastException when the method
 * is called. The execute branches run SQLite upkeep on an event store inside transactions. The
 * insets branches move views or notify listeners, and the task listeners forward location, scanner
 * and error results. commitContent, onSnapshot, onDismiss and setZoom ignore type and cast target
 * directly.
 */
package dev.renravex.mobile_scanner

import adapters.PositionCallback

import android.content.ClipData
import android.graphics.Bitmap
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat
import androidx.core.view.ContentInfoBuilder
import androidx.core.view.ContentInfoBuilderCompat
import androidx.core.view.OnApplyWindowInsetsListener

import callbacks.CursorHandler

import androidx.core.view.inputmethod.InputContentInfoCompat
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions

import app.holder.TaggedHolder
import errors.LocationError
import kotlin.Function0
import androidx.core.graphics.Insets
import insets.InsetsDispatcher
import insets.InsetsListener

import io.flutter.plugins.googlemaps.w_2
import io.trtc.tuikit.atomicx.albumpicker.util.AlbumPickerWindowHelper
import io.trtc.tuikit.atomicx.albumpicker.view.likewechat.WeChatAlbumPickerPreviewView
import io.trtc.tuikit.atomicx.albumpicker.view.likewechat.WeChatPreviewHeaderView

import java.io.ByteArrayOutputStream

import location.SettingsResponse
import location.LocationClient
import metrics.ClientMetrics
import metrics.DropReason
import store.SqlEventStore
import support.MetricsBuilder
import support.SnapshotResult
import sync.GuardedBlock
import tasks.CompleteListener
import tasks.FailureListener
import tasks.SuccessListener
import tasks.Task
import transport.TransportContext
import ui.BottomSheet
import upload.MetricsUploader
import upload.Rescheduler
import widget.ContentEditText

// Shared callback; [type] selects what each method does with [target].
class CompositeCallback(target: Any, type: Int) : FailureListener, CompleteListener,
    ZoomSuggestionOptions.ZoomCallback, OnApplyWindowInsetsListener, WeChatPreviewHeaderView.OnDismissListener, GuardedBlock,
    SuccessListener {
    /**
     * Fixed at construction. The else branch of each when takes every value not listed, so an
     * unexpected type is handled as that branch's role.
     */
    val type: Int
    val target: Any

    init {
        this.target = target
        this.type = type
    }

    @Override
    override fun execute(): Any? {
        return when (type) {
            // Reads every dropped-event row into a ClientMetrics through CursorHandler, with map
            // and builder as working state. The transaction is marked successful only if
            // tryWithCursor returns without throwing.
            9 -> {
                val store = target as SqlEventStore
                val builder = MetricsBuilder()
                builder.header = null
                builder.entries = ArrayList()
                builder.footer = null
                builder.name = ""
                val map = HashMap<Any?, Any?>()
                val database = store.getDatabase()
                database.beginTransaction()
                try {
                    val metrics = SqlEventStore.tryWithCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>(),
                        ),
                        CursorHandler(store, map, builder, 4),
                    ) as ClientMetrics
                    database.setTransactionSuccessful()
                    metrics
                } finally {
                    database.endTransaction()
                }
            }
            // Deletes events older than cleanUpAge and returns how many rows were removed. For a
            // time of 10,000 and a cleanUpAge of 3,000, the cutoff is 7,000. Counting before
            // deleting, in the same transaction, lets each removed event be recorded as
            // MESSAGE_TOO_OLD under its transport name.
            10 -> {
                val store = target as SqlEventStore
                val cutoff = store.clock.getTime() - store.config.cleanUpAge
                val database = store.getDatabase()
                database.beginTransaction()
                try {
                    val args = arrayOf(cutoff.toString())
                    val cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args,
                    )
                    try {
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            store.recordDroppedEvents(count, DropReason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        // The cursor is closed before the delete, even if recordDroppedEvents
                        // throws.
                        cursor.close()
                    }
                    val deleted = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                    deleted
                } finally {
                    database.endTransaction()
                }
            }
            // Clearing the dropped counts and stamping the upload time commit together, so neither
            // change is kept without the other.
            11 -> {
                val store = (target as MetricsUploader).eventStore as SqlEventStore
                val database = store.getDatabase()
                database.beginTransaction()
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime(),
                    ).execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                null
            }
            else -> {
                // Reads the transport contexts in one transaction, then schedules each one after
                // that transaction has returned.
                val rescheduler = target as Rescheduler
                val contexts = (rescheduler.store as SqlEventStore)
                    .runInTransaction(com.yalantis.ucrop.ContextsWithEventsQuery(2)) as Iterable<TransportContext>
                for (context in contexts) {
                    rescheduler.scheduler.schedule(context, 1, false)
                }
                null
            }
        }
    }

    /**
     * Hands IME content to the view. Returns false if the permission request fails, and otherwise
     * true only when performReceiveContent returns null.
     */
    fun commitContent(inputContent: InputContentInfoCompat, flags: Int, extras: Bundle?): Boolean {
        val view = target as ContentEditText
        var bundle = extras
        val sdkInt = Build.VERSION.SDK_INT
        // Bit 1 of flags asks for read permission on API 25 and above. On success the unwrapped
        // object goes into a copy of extras, so the caller's bundle is left unchanged.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                inputContent.requestPermission()
            } catch (e: Exception) {
                Log.w(
                    "InputConnectionCompat",
                    "Can't insert content from IME; requestPermission() failed",
                    e,
                )
                return false
            }
            val parcelable = inputContent.unwrap() as Parcelable
            bundle = if (bundle == null) Bundle() else Bundle(bundle)
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val info = inputContent
        // The clip carries the content URI under the IME's description, while the link URI and
        // extras are set on the builder separately.
        val clip = ClipData(info.getDescription(), ClipData.Item(info.getContentUri()))
        val builder: ContentInfoBuilder
        // API 31 and above use the platform builder (TaggedHolder kind 16). Older versions fill the compat builder
        // directly with the same clip and value 2.
        if (sdkInt >= 31) {
            builder = TaggedHolder(clip, 2)
        } else {
            val compatBuilder = ContentInfoBuilderCompat(0)
            builder = compatBuilder
            compatBuilder.clip = clip
            compatBuilder.source = 2
        }
        builder.setLinkUri(info.getLinkUri())
        builder.setExtras(bundle)
        return ViewCompat.performReceiveContent(view, builder.build()) == null
    }

    fun onSnapshot(snapshot: Bitmap?) {
        val result = target as SnapshotResult
        // A null bitmap fails the result. Otherwise the PNG bytes are sent, and the bitmap is
        // recycled before success, so it must not be used afterwards; since PNG is lossless, the
        // quality value of 100 has no effect.
        if (snapshot == null) {
            result.fail(w_2("Snapshot failure", "Unable to take snapshot", null))
            return
        }
        val stream = ByteArrayOutputStream()
        snapshot.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val byteArray = stream.toByteArray()
        snapshot.recycle()
        result.success(byteArray)
    }

    @Override
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return when (type) {
            6 -> AlbumPickerWindowHelper.applySystemBarPadding(target as Function0<*>, view, insets)
            // Takes the larger of two inset types on each edge, both as currently visible and
            // ignoring visibility, and stores the results on the dispatcher.
            8 -> {
                val dispatcher = target as InsetsDispatcher
                val listeners = dispatcher.listeners
                val windowInsets = insets
                val visibleInsets = Insets.max(windowInsets.getInsets(519), windowInsets.getInsets(64))
                val rawInsets = Insets.max(windowInsets.getInsetsIgnoringVisibility(519), windowInsets.getInsetsIgnoringVisibility(64))
                // Listeners are notified only when either value has changed, walking the list from
                // last to first. Each listener gets both values set before its onInsetsChanged
                // runs, and the insets are returned unconsumed.
                if (visibleInsets != dispatcher.insets || rawInsets != dispatcher.rawInsets) {
                    dispatcher.insets = visibleInsets
                    dispatcher.rawInsets = rawInsets
                    for (i in listeners.size - 1 downTo 0) {
                        val listener = listeners[i] as InsetsListener
                        listener.insets = visibleInsets
                        listener.rawInsets = rawInsets
                        listener.onInsetsChanged()
                    }
                }
                insets
            }
            else -> {
                // Lifts the sheet content by the larger of the two bottom insets. With 300 and 48
                // pixels, translationY becomes -300; with both at 0, it goes back to 0.
                val sheet = target as BottomSheet
                val windowInsets = insets
                val imeBottom = windowInsets.getInsets(8).bottom
                val navigationBottom = windowInsets.getInsets(2).bottom
                sheet.contentView.translationY = -Math.max(imeBottom, navigationBottom).toFloat()
                insets
            }
        }
    }

    @Override
    override fun onComplete(task: Task) {
        when (type) {
            // Closes the scanner once the task finishes, whether or not it succeeded.
            1 -> {
                val scanner = target as BarcodeScanner
                scanner.close()
            }
            else -> {
                val handler = target as ServiceStatusHandler
                // A failed task and a null response both report locationServicesDisabled. A
                // response with null states reports false; otherwise the result is true when
                // either GPS or the network is usable.
                if (!task.isSuccessful()) {
                    val locationServicesDisabled = LocationError.locationServicesDisabled
                    handler.result.error(
                        locationServicesDisabled.toString(),
                        locationServicesDisabled.toDescription(),
                        null,
                    )
                    return
                }
                val response = task.getResult() as SettingsResponse?
                if (response != null) {
                    val states = response.result.states
                    val gpsUsable = states != null && states.gpsUsable
                    val networkUsable = states != null && states.networkUsable
                    val enabled = gpsUsable || networkUsable
                    handler.result.success(enabled)
                } else {
                    val locationServicesDisabled = LocationError.locationServicesDisabled
                    handler.result.error(
                        locationServicesDisabled.toString(),
                        locationServicesDisabled.toDescription(),
                        null,
                    )
                }
            }
        }
    }

    @Override
    override fun onDismiss() {
        // Every instance, whatever its type, forwards to onHeaderDismissed with target as the
        // preview view.
        WeChatAlbumPickerPreviewView.onHeaderDismissed(target as WeChatAlbumPickerPreviewView)
    }

    @Override
    override fun onFailure(e: Exception) {
        when (type) {
            // Prefers the localized message and falls back to toString() when it is null.
            0 -> {
                val errorHandler = target as (Any?) -> Any?
                val localizedMessage = e.localizedMessage
                errorHandler.invoke(localizedMessage ?: e.toString())
            }
            else -> {
                // Any non-zero type treats target as a PositionCallback and reports
                // errorWhileAcquiringPosition, whatever the exception was.
                val callback = target as PositionCallback
                Log.e("Geolocator", "Error trying to get last the last known GPS location")
                callback.onError(LocationError.errorWhileAcquiringPosition)
            }
        }
    }

    @Override
    override fun onSuccess(result: Any?) {
        // Type 16 restarts updates with the request the client already holds and ignores result.
        // Every other type passes result to onPosition, and a null result arrives there as a null
        // Location.
        when (type) {
            16 -> {
                val client = target as LocationClient
                client.startUpdates(client.locationRequest)
            }
            else -> (target as PositionCallback).onPosition(result as Location?)
        }
    }

    @Override
    override fun setZoom(zoomRatio: Float): Boolean {
        // Returns false only when rotationProvider is null. With a missing cameraControl the zoom
        // is skipped, but true is still returned. A null controller.scanner throws a
        // NullPointerException, which is not caught here.
        val controller = target as ScannerController
        try {
            val scanner = controller.scanner!!
            // Going from Float to Double and back is exact, so the ratio passed on is unchanged.
            val localZoom = zoomRatio.toDouble()
            val camera = scanner.rotationProvider ?: throw CameraNotReadyException()
            val cameraControl = camera.cameraControl()
            if (cameraControl != null) {
                (cameraControl as androidx.camera.core.impl.b_2).e(localZoom.toFloat())
            }
            return true
        } catch (e: CameraNotReadyException) {
            return false
        }
    }
}
