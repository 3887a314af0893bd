/*
 * Bundles many small roles in one class: each constructor stores a kind code and one object in
 * value, and each interface method casts value to the type its role needs, then forwards to it or
 * runs its own logic on it. A caller must pick the constructor whose stored object fits the
 * methods it will call, because a method reached with some other object in value throws at its
 * cast. The roles are a ContentInfo builder, a DataStore and its versioned state flow, animation
 * specs, pointer-change tracking, camera list updates with rollback, CameraX shutdown after a
 * failure, and reflective object creation. The only state is kind and value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.holder

import accessibility.ViewCommand
import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.Window
import androidx.camera.camera2.compat.quirk.CloseCameraDeviceOnCameraGraphCloseQuirk
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk
import androidx.camera.core.impl.PresenceListener
import androidx.camera.core.impl.CameraPresence
import androidx.camera.core.impl.CameraIdsObserver
import androidx.camera.core.impl.ValueObserver
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.FloatAnimationSpecs
import androidx.compose.animation.core.VectorizedFiniteAnimationSpec
import androidx.compose.animation.core.FloatAnimationSpec
import androidx.compose.animation.core.FloatSpringSpec
import androidx.compose.ui.platform.PositionCalculator
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.ContentInfoBuilder
import androidx.core.view.ContentInfoCompat
import androidx.datastore.core.Data
import androidx.datastore.core.Final
import androidx.datastore.core.ReadException
import androidx.datastore.core.DataStore
import androidx.datastore.core.UnInitialized
import androidx.lifecycle.MutableLiveData
import androidx.collection.LongSparseArray
import androidx.collection.MutableLongList
import camera.CameraInstance
import camera.CameraKey
import camera.InitState
import androidx.core.util.Preconditions
import com.google.android.gms.internal.location.z_2
import com.google.android.gms.internal.mlkit_common.CameraKeys
import com.google.android.gms.internal.mlkit_common.Logger
import com.google.android.gms.internal.mlkit_common.Threads
import com.google.android.gms.internal.mlkit_common.ResolverFutures
import androidx.core.os.HandlerCompat
import com.google.android.gms.location.LocationAvailability
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import completion.CompletionSource
import connection.ReferrerClient
import delegate.PointerBatch
import delegate.SharedDelegate
import delegate.TaggedPair
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumSet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import listener.ReferrerStateListener
import location.LocationClient
import location.ServiceStatus
import errors.LocationError
import album.process.MediaTranscoder
import media.MessageTask
import pager.PagedView
import provider.CameraHolder
import quirk.QuirkRegistry
import referrer.InstallReferrerHolder
import com.google.gson.internal.reflect.ReflectionHelper
import remote.ClientCall
import request.ParcelRequest
import resolve.TaggedResolver
import runnable.TaggedRunnable
import supply.TaggedSupplier
import support.CompletedFutures
import support.ResultCallback
import support.TaggedDelegate
import sync.SignalingTask
import tasks.Refreshable
import tasks.ResultListener

class TaggedHolder : ViewCommand, ClientCall, ResultCallback, ReferrerStateListener, ValueObserver<Any?>,
    VectorizedFiniteAnimationSpec<AnimationVector>, FloatAnimationSpecs, ContentInfoBuilder, DataStore<Any?>, ResultListener, Refreshable, ObjectConstructor<Any?> {
    /**
     * Fixed at construction; after the constructors finish, only construct() reads it, taking 28
     * as the EnumSet case and any other kind as a reflective constructor call.
     */
    val kind : Int
    /**
     * A public var, so callers may replace the object a constructor put here; every overridden
     * method reads it fresh on each call.
     */
    var value : Any? = null

    /**
     * Leaves value null; flag is not stored, and only kind is kept.
     */
    constructor( kind : Int, flag : Boolean ) {
        this.kind = kind
    }

    /**
     * Stores the given object as is, for example a Type for kind 28 or a Constructor for the
     * reflective branch of construct().
     */
    constructor( value : Any?, kind : Int ) {
        this.kind = kind
        this.value = value
    }

    constructor( kind : Int ) {
        this.kind = kind
        // Kinds without a branch, such as 0 or 28, reach the else branch and get a Lazy built from
        // TaggedSupplier(this, 17), run on the first read of its value.
        when( kind ) {
            // With accessOrder true, the map iterates from least to most recently accessed entry,
            // so a get moves that entry to the end.
            5 -> value = LinkedHashMap<Any?, Any?>(0, 0.75f, true)
            7 -> value = QuirkRegistry.get(CloseCameraDeviceOnCameraGraphCloseQuirk::class.java)
            8 -> {
                val quirk = QuirkRegistry.get(ExtraCroppingQuirk::class.java)
                value = quirk
            }
            10 -> {
                // A MutableLiveData created with no argument holds no value until one is set.
                value = MutableLiveData<Any?>()
                HashMap<Any?, Any?>()
            }
            // Only the visibility threshold is set, so damping and stiffness keep their defaults;
            // get(index) hands this spec out, and constructor(threshold) builds a holder of this
            // kind when no threshold is given.
            12 -> value = FloatSpringSpec(visibilityThreshold = 0.01f)
            // Becomes the per-pointer store that processPointerEvents reads and writes, keyed by
            // pointer id.
            15 -> value = LongSparseArray<Any?>()
            // The flow starts at UnInitialized, so setState accepts the first state of any
            // version, and the state getter reads the current value.
            18 -> value = MutableStateFlow<Any?>(UnInitialized)
            20 -> value = null
            22 -> value = HandlerCompat.createAsync(Looper.getMainLooper())
            else -> value = lazy(TaggedSupplier(this, 17))
        }
    }

    /**
     * Only second is stored and first is dropped; kind is fixed at 11.
     */
    constructor( first : (Any?) -> Any?, second : (Any?) -> Any? ) {
        kind = 11
        value = second
    }

    /**
     * Copying the array keeps later writes to the caller's array out of the list. For null the
     * list starts empty with an initial capacity of 16; for an array of 3 longs it holds those 3
     * values.
     */
    constructor( initial : LongArray? ) {
        kind = 14
        val list : MutableLongList
        if (initial != null) {
            val copy = initial.copyOf()
            list = MutableLongList(copy.size)
            list.addAll(copy)
        } else {
            list = MutableLongList(16)
        }
        value = list
    }

    constructor( window: Window, view: View ) {
        kind = 17
        // WindowInsetsControllerCompat picks the implementation, with its keyboard controller, by API level.
        value = WindowInsetsControllerCompat(window, view)
    }
    /**
     * ContentInfo.Builder is the platform class from API 31; setLinkUri, setFlags and setExtras
     * change it in place, and build() turns it into a ContentInfoCompat.
     */
    constructor( clipData: ClipData, flags: Int ) {
        kind = 16
        val builder = ContentInfo.Builder(clipData, flags);
        value = builder
    }

    /**
     * A non-null threshold is wrapped in TaggedDelegate; null falls back to a kind 12 holder
     * carrying the 0.01 spring. Either way SharedDelegate receives it, and all four animation
     * overrides forward to that SharedDelegate.
     */
    constructor( threshold: AnimationVector? ) {
        kind = 13
        val animations: FloatAnimationSpecs = if (threshold != null) TaggedDelegate(threshold) else TaggedHolder(12)
        value = SharedDelegate(animations)
    }

    override fun getValueFromNanos(
        playTime: Long,
        initialValue: AnimationVector,
        initialVelocity: AnimationVector,
        targetValue: AnimationVector
    ): AnimationVector {
        // Pure forwarding; the arguments reach SharedDelegate in the same order they arrive.
        return (value as SharedDelegate).getValueFromNanos( playTime, initialValue, initialVelocity, targetValue )
    }

    /**
     * Needs value to be a ParcelRequest and source a CompletionSource. The parcel gets the
     * request, then the callback binder, then a null string, and a Parcel must be read back in the
     * order it was written. The filled parcel then goes to service.k with the code 63.
     */
    override fun accept(client: Any?, source: Any?) {
        val completionSource = source as CompletionSource
        val gmsClient = client as com.google.android.gms.internal.location.j_2
        val request = value as ParcelRequest
        val service = gmsClient.q() as z_2
        val callback = com.google.android.gms.internal.location.f_2(0, completionSource)
        val parcel = service.i()
        com.google.android.gms.internal.location.d_2.b(parcel, request)
        parcel.writeStrongBinder(callback)
        parcel.writeString(null)
        service.k(parcel, 63)
    }

    override fun setLinkUri( uri : Uri? ) {
        val instance = value as ContentInfo.Builder
        instance.setLinkUri( uri )
    }

    /**
     * Finishes the platform builder in value and wraps the result as a ContentInfoCompat.
     */
    override fun build(): ContentInfoCompat {
        return ContentInfoCompat.toContentInfoCompat((value as ContentInfo.Builder).build())
    }

    /**
     * The wrapping lambda only calls transform, so the stored DataStore's own update rules decide
     * ordering and retries.
     */
    override suspend fun updateData(transform: suspend (Any?) -> Any?): Any? {
        return (value as DataStore<Any?>).updateData { transform(it) }
    }

    /**
     * The next index is taken from the view passed in, but the scroll runs on the pager kept in
     * the SharedDelegate, and only if that pager accepts user input. With currentItem 2 it
     * smooth-scrolls to 3. It returns true even when no scroll happens.
     */
    override fun advancePage( view: View ): Boolean {
        val pager = view as PagedView
        val sharedDelegate = value as SharedDelegate
        val next = pager.currentItem + 1
        val target = sharedDelegate.pager as PagedView
        if (target.userInputEnabled) {
            target.scrollToItem(next, true)
        }
        return true
    }

    override fun onSetupFinished(code: Int) {
        // Hands the setup result code to the static handler together with the holder in value.
        InstallReferrerHolder.handleSetupFinished(value as InstallReferrerHolder, code)
    }

    /**
     * The check runs while holding the client's monitor. It reports locationServicesDisabled only
     * if availability.d is at least 1000, location is off for the client's context, and an error
     * callback is registered; otherwise nothing happens.
     */
    override fun onLocationResult(result: Any?) {
        val client = result as LocationClient
        val availability = value as LocationAvailability
        synchronized(client) {
            if (availability.d >= 1000 && !ServiceStatus.isLocationEnabled(client.context)) {
                val errorCallback = client.callbacks.errorCallback
                if (errorCallback != null) {
                    errorCallback.onError(LocationError.locationServicesDisabled)
                }
            }
        }
    }

    override fun refresh() {
        // Only the cast runs, so the call throws when value is not a SharedDelegate and does
        // nothing otherwise.
        value as SharedDelegate
    }

    /**
     * index is ignored, so every index gets the same spring spec.
     */
    override fun get(index: Int): FloatAnimationSpec {
        return value as FloatSpringSpec
    }

    override val data
        get() = (value as DataStore<Any?>).data

    /**
     * Reconciles the provider's camera list with a new id list. It first asks the validator
     * whether the implied removals are allowed, then updates the factory, then applies the
     * difference to the repository and the dependents. If any of those steps throws, the earlier
     * changes are undone.
     */
    override fun onNewData(o: Any?) {
        val cameras = o as List<CameraKey>?
        val provider = value as CameraPresence
        // An inactive provider ignores updates, and a missing factory, repository or validator
        // also ends the call without changes.
        if (!provider.isActive.get()) {
            return
        }
        val factory = provider.factory ?: return
        val repository = provider.repository ?: return
        val validator = provider.validator ?: return
        // A null list is treated as no cameras at all.
        val ids = cameras?.map { it.id } ?: emptyList()
        try {
            val known = provider.cameras
            // With the availability check skipped, available is empty, so every known camera
            // counts as removed: known [A, B] gives removed {A, B}, and the validator decides.
            val available: Iterable<String?> = if (factory.skipAvailabilityCheck.get()) {
                emptyList()
            } else {
                factory.filterAvailable(ids).toList()
            }
            // A null id makes !! throw here; the catch below only logs, and the full update goes
            // ahead.
            val availableKeys = available.map { CameraKeys.of(it!!, null, null) }
            val removed = known.toSet() - availableKeys.toSet()
            // The validator is consulted only when something would be removed; an invalid removal
            // ends the call before the factory is touched.
            if (removed.isNotEmpty() && validator.isRemovalInvalid(repository.cameraIds(), removed)) {
                Logger.warn("CameraPresencePrvdr", "Camera removal update invalid. Aborting.")
                return
            }
        } catch (e: Exception) {
            Logger.warn("CameraPresencePrvdr", "Failed to interrogate camera factory. Falling back to full update.", e)
        }
        try {
            // After a factory failure nothing else changes, so the old list stays until the next
            // update.
            factory.update(ids)
        } catch (e: Exception) {
            Logger.warn(
                "CameraPresencePrvdr",
                "CameraFactory failed to update. The camera list may be stale until the next update.",
                e
            )
            return
        }
        // Keys are rebuilt from what the factory reports after its update, not from the incoming
        // ids, so the factory's filtering decides the new list.
        val updated: List<Any?> = factory.cameraIds().map { CameraKeys.of(it!!, null, null) }
        if (updated == provider.cameras) {
            return
        }
        val previous = provider.cameras.toList()
        if (updated == previous) {
            return
        }
        // Under the provider's lock, any pending retry is cancelled with cancel(false), so a retry
        // already running is not interrupted.
        synchronized(provider.lock) {
            if (provider.pendingRetry != null) {
                Logger.debug("CameraPresencePrvdr", "Camera list updated. Cancelling any pending retries.")
                provider.pendingRetry!!.cancel(false)
                provider.pendingRetry = null
            }
        }
        // Set differences give the changes: previous [A, B] and updated [B, C] give added {C} and
        // removed {A}.
        val previousSet = previous.toSet()
        val updatedSet = updated.toSet()
        val added = updatedSet - previousSet
        val removed = previousSet - updatedSet
        // Collects only the observers that finished their update, so the rollback reverts exactly
        // those.
        val notified = ArrayList<CameraIdsObserver>()
        val updatedIds = updated.map { (it as CameraKey).id }
        try {
            // Removed ids are marked absent before any observer hears of the new list.
            for (key in removed) {
                provider.markAbsent((key as CameraKey).id)
            }
            val cameraRepository = provider.repository
            if (cameraRepository != null) {
                Logger.debug("CameraPresencePrvdr", "Updating CameraRepository...")
                cameraRepository.onCameraIdsUpdated(updatedIds)
                notified.add(cameraRepository)
                Logger.debug("CameraPresencePrvdr", "CameraRepository updated successfully.")
            }
            if (provider.dependents.isNotEmpty()) {
                Logger.debug("CameraPresencePrvdr", "Updating " + provider.dependents.size + " dependent listeners...")
                for (listener in provider.dependents) {
                    listener.onCameraIdsUpdated(updatedIds)
                    notified.add(listener)
                }
            }
            // The new list is stored only after the repository and every dependent accepted it,
            // and the added ids are marked present after that.
            provider.cameras = updated
            for (key in added) {
                provider.markPresent((key as CameraKey).id)
            }
            provider.notifyListeners(added, removed)
        } catch (e: Exception) {
            // Rollback restores the previous list and pushes the previous ids back to each
            // notified observer.
            Logger.error("CameraPresencePrvdr", "A core module failed to update. Rolling back changes.", e)
            provider.cameras = previous
            val previousIds = previous.map { (it as CameraKey).id }
            // undo the listeners in the reverse order of their update
            for (listener in notified.asReversed()) {
                try {
                    // A failing rollback is logged and skipped, so the remaining observers are
                    // still restored.
                    listener.onCameraIdsUpdated(previousIds)
                } catch (e2: Exception) {
                    Logger.error("CameraPresencePrvdr", "Failed to rollback listener: $listener", e2)
                }
            }
            // Swaps the presence marks back: removed ids become present again and added ids become
            // absent.
            for (key in removed) {
                provider.markPresent((key as CameraKey).id)
            }
            for (key in added) {
                provider.markAbsent((key as CameraKey).id)
            }
            return
        }
    }

    override fun setFlags( flags: Int ) {
        val instance = value as ContentInfo.Builder
        instance.setFlags( flags )
    }

    /**
     * Builds a fresh ReferrerClient from the holder's context, stores it on the holder before
     * connecting, and passes a TaggedDelegate so the connection result returns to the same holder.
     * An exception here is logged and not rethrown.
     */
    override fun onServiceDisconnected() {
        Log.w("InstallReferrer", "Service disconnected, retrying...")
        val holder = value as InstallReferrerHolder
        try {
            val context = holder.context
            val client = ReferrerClient(context)
            holder.client = client
            client.startConnection(TaggedDelegate(holder, 9))
        } catch (e: Exception) {
            Log.e("InstallReferrer", "Failed to retry connection: ${e.message}", e)
        }
    }

    override fun getDurationNanos(
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): Long {
        // Forwards to the SharedDelegate built in constructor(threshold).
        return (value as SharedDelegate).getDurationNanos(initialValue, targetValue, initialVelocity)
    }

    override fun getEndVelocity(
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): AnimationVector {
        return (value as SharedDelegate).getEndVelocity(initialValue, targetValue, initialVelocity)
    }

    /**
     * The message runs as a MessageTask on the transcoder's customHandler, not on the calling
     * thread.
     */
    fun showError(errorMessage: String) {
        val instance = value as MediaTranscoder
        instance.customHandler.post(MessageTask(errorMessage, instance, 0))
    }

    /**
     * Runs the holder's TaggedRunnable on the main thread and waits for it, then shuts down the
     * CameraX instance linked to the holder, and finally resets the holder's futures and caches.
     */
    override fun onFailure(t: Throwable) {
        val cameraHolder = value as CameraHolder
        val task = TaggedRunnable(cameraHolder, 18)
        if (Threads.isMainThread()) {
            // Already on the main thread, the task runs inline, so no wait is needed.
            task.run()
        } else {
            val latch = CountDownLatch(1)
            // post returns false when the main looper cannot take the message, and checkState then
            // throws IllegalStateException.
            Preconditions.checkState(
                Handler(Looper.getMainLooper()).post(SignalingTask(task, latch, 7)),
                "Unable to post to main thread"
            )
            try {
                // Waits at most 30000 ms, that is 30 seconds; await returns true only once the
                // latch count has reached zero.
                val success = latch.await(30000L, TimeUnit.MILLISECONDS)
                // A timeout raises IllegalStateException. An interrupt is wrapped in
                // IllegalStateException too.
                check(success) { "Timeout to wait main thread execution" }
            } catch (e: InterruptedException) {
                throw IllegalStateException(e)
            }
        }
        // Without a CameraX instance the shutdown future is the already completed null future.
        val cameraX = cameraHolder.cameraX as CameraInstance?
        val shutdownFuture = if (cameraX != null) {
            val listeners = cameraX.presenceProvider.listeners
            // Presence listeners tied to this holder are dropped, so they get no further camera
            // updates.
            listeners.removeAll { (it as PresenceListener).holder == cameraHolder }
            val instance = (cameraHolder.cameraX as CameraInstance?)!!
            synchronized(instance.initLock) {
                // Messages and callbacks posted with the "retry_token" token are removed, so no
                // pending initialization retry runs after shutdown.
                instance.handler.removeCallbacksAndMessages("retry_token")
                // Ordinal 0 sets SHUTDOWN and returns a completed future. Ordinal 1 throws.
                // Ordinals 2 and 3 set SHUTDOWN, shut down the executor and create a new shutdown
                // future. Any other ordinal returns the instance's existing shutdown future
                // unchanged.
                val ordinal = instance.initState.ordinal
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        throw IllegalStateException("CameraX could not be shutdown when it is initializing.")
                    }
                    if (ordinal == 2 || ordinal == 3) {
                        instance.initState = InitState.SHUTDOWN
                        CameraInstance.shutdownExecutor(instance.executor)
                        instance.shutdownFuture = ResolverFutures.toFuture(TaggedResolver(instance, 1))
                    }
                    instance.shutdownFuture
                } else {
                    instance.initState = InitState.SHUTDOWN
                    CompletedFutures.nullFuture
                }
            }
        } else {
            CompletedFutures.nullFuture
        }
        // The futures and caches are reset under the holder's lock; configure(null, null) then
        // runs after the lock is released.
        synchronized(cameraHolder.lock) {
            cameraHolder.initFuture = null
            cameraHolder.shutdownFuture = shutdownFuture!!
            cameraHolder.cachedEntries.clear()
            cameraHolder.cachedKeys.clear()
        }
        cameraHolder.configure(null, null)
    }

    override fun getVelocityFromNanos(
        playTime: Long,
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): AnimationVector {
        return (value as SharedDelegate).getVelocityFromNanos( playTime, initialValue, targetValue, initialVelocity )
    }

    override fun onError( t: Throwable ) {
        // Acts only while the provider is active: it logs the error and, if a refresher exists,
        // starts a refresh through ResolverFutures without keeping the returned future.
        val provider = value as CameraPresence
        if (provider.isActive.get()) {
            Logger.error("CameraPresencePrvdr", "Error from source camera presence observable. Triggering refresh.", t)
            val refresher = provider.refresher
            if (refresher != null) {
                ResolverFutures.toFuture(TaggedResolver(refresher, 17))
            }
        }
    }

    override fun onSuccess(result: Any?) {
        // nothing to do on success
    }

    internal val state: androidx.datastore.core.State<*>
        get() = (value as MutableStateFlow<*>).value as androidx.datastore.core.State<*>

    /**
     * For each pointer, pairs the current data with the stored previous state into a
     * PointerChange. A pointer seen for the first time uses its current time and position as
     * previous, with previousDown false. Pointer 3 pressed at uptime 100 yields previousTime 100
     * and previousDown false; if it lifts at 116, the change has previousTime 100 and previousDown
     * true, and its entry is removed.
     */
    fun processPointerEvents(
        batch: PointerBatch,
        view: PositionCalculator
    ): TaggedPair {
        val previousData = value as LongSparseArray<androidx.compose.ui.input.pointer.PointerState>
        val pointers = batch.pointers as List<*>
        // Sized to the pointer count, since each pointer adds one entry.
        val changes = LongSparseArray<androidx.compose.ui.input.pointer.PointerChange>(pointers.size)
        val size = pointers.size
        for (index in 0 until size) {
            val pointer = pointers[index] as androidx.compose.ui.input.pointer.PointerData
            val id = pointer.id
            val previous = previousData.get(id)
            val previousTime: Long
            val previousPosition: Long
            val previousDown: Boolean
            if (previous == null) {
                previousTime = pointer.uptime
                previousPosition = pointer.position
                previousDown = false
            } else {
                previousTime = previous.uptime
                previousDown = previous.down
                // The stored position is in screen coordinates and converted with the view's
                // current mapping, so a view that moved between events still gets a correct local
                // previous position.
                previousPosition = view.screenToLocal(previous.screenPosition)
            }
            changes.put(
                pointer.id,
                androidx.compose.ui.input.pointer.PointerChange(
                    pointer.id, pointer.uptime, pointer.position, pointer.down, pointer.pressure,
                    previousTime, previousPosition, previousDown, pointer.type, pointer.historical,
                    pointer.scrollDelta, pointer.originalPosition
                )
            )
            val down = pointer.down
            if (down) {
                // Only pressed pointers are remembered; a released pointer's entry is removed, so
                // a later press of the same id starts fresh.
                previousData.put(id, androidx.compose.ui.input.pointer.PointerState(pointer.uptime, pointer.screenPosition, down))
            } else {
                previousData.remove(id)
            }
        }
        // Returns the new changes together with the original batch, tagged 14.
        return TaggedPair(changes, batch, 14)
    }

    /**
     * From ReadException or the initial UnInitialized, any new state is accepted. From
     * Data, a new state wins only with a larger `version`: current 2 and new 3 accepts, new 2 keeps
     * the current state. A Final is never replaced. Any other current type throws. update()
     * retries the lambda if another writer changes the flow in between.
     */
    internal fun setState(newState: androidx.datastore.core.State<*>) {
        val flow = value as MutableStateFlow<Any?>
        flow.update { current ->
            if (current !is ReadException<*> && current != UnInitialized) {
                if (current is Data<*>) {
                    if (newState.version > current.version) newState else current
                } else if (current is Final<*>) {
                    current
                } else {
                    throw NoWhenBranchMatchedException()
                }
            } else {
                newState
            }
        }
    }

    override fun setExtras( extras : Bundle? ) {
        val instance = value as ContentInfo.Builder
        instance.setExtras( extras )
    }

    /**
     * Kind 28 builds an empty EnumSet from a stored Type; any other kind calls the stored
     * Constructor with no arguments.
     */
    override fun construct(): Any? {
        when( kind ) {
            28 -> {
                val enclosingClass = value as Type
                // EnumSet<TimeUnit> passes; a raw EnumSet class is not a ParameterizedType and
                // throws JsonIOException.
                if (enclosingClass !is ParameterizedType) {
                    throw JsonIOException("Invalid EnumSet type: $enclosingClass")
                }
                val elementType = enclosingClass.actualTypeArguments[0]
                // The first type argument must be a concrete Class; a wildcard or a type variable
                // throws.
                if (elementType !is Class<*>) {
                    throw JsonIOException("Invalid EnumSet type: $enclosingClass")
                }
                // the element type is only known at runtime; the type argument is erased
                @Suppress("UNCHECKED_CAST")
                val enumSet = EnumSet.noneOf(elementType as Class<TimeUnit>)
                return enumSet
            }
            else -> {
                val constructor = value as Constructor<*>
                try {
                    // The constructor must take no parameters and be reachable; accessibility is
                    // not changed here.
                    return constructor.newInstance()
                } catch (e: InstantiationException) {
                    // Raised for abstract classes, for example, and wrapped together with the
                    // constructor's description.
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args",
                        e
                    )
                } catch (e: InvocationTargetException) {
                    // The cause is passed instead of the wrapper, so the trace shows the exception
                    // the constructor itself threw.
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args",
                        e.cause
                    )
                } catch (e: IllegalAccessException) {
                    // Wrapped unchecked, with a message about ReflectionAccessFilter needing Java
                    // 9 or later.
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e
                    )
                }
            }
        }
    }
}
