/*
 * Runs one of many actions chosen by `index`, casting `first` and `second` to the types that
 * action needs, so a single Runnable class can be built now and posted to a handler to run later.
 * Index 0 starts a whole media transcode. Most other indices pass a value to a platform-channel
 * reply or event sink, or forward both arguments to a static helper. Any index other than 0 to 28
 * falls to the last branch. If an index is paired with the wrong argument types, the cast throws
 * ClassCastException when the task runs, not when it is built.
 */
package album.process

import android.util.Log

import com.google.android.gms.internal.mlkit_common.OrientationEvents
import com.tencent.cloud.tuikit.engine.common.TUIVideoView
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import com.tencent.cloud.tuikit.engine.extension.internal.TUILiveConnectionManagerImpl
import com.tencent.cloud.tuikit.engine.extension.internal.TUILiveListManagerImpl
import com.tencent.cloud.tuikit.engine.extension.internal.TUISongListManagerImpl
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine

import androidx.activity.OnBackPressedDispatcher
import app.camera.CameraStartInfo
import app.channel.Messenger
import app.channel.StreamSink
import app.common.CallbackApi
import app.common.ReplyChannel
import app.common.SinkHolder
import app.common.WorkId
import app.constraint.StateObserver
import app.future.ResultFuture
import app.holder.TaggedHolder
import app.platform.ChannelReply
import plugin.Orientation
import app.relay.ListRelay
import app.reply.ReplyHandler
import display.EglHolder
import app.settable.CancelledState
import app.task.BoundTask
import app.tracking.StateTracker
import app.transcode.Remuxer
import app.work.WorkProcessor
import app.work.WorkRunner

import io.flutter.plugins.googlemaps.G0_2
import io.flutter.plugins.googlemaps.q0_2
import io.trtc.tuikit.albumpickercore.api.ImageEditView
import io.trtc.tuikit.atomicx.albumpicker.AlbumPickerHandler
import io.trtc.tuikit.atomicx.albumpicker.AlbumPickerHandlerListener
import io.trtc.tuikit.atomicx.albumpicker.view.likewechat.WeChatAlbumPickerPreviewView
import io.trtc.tuikit.atomicx.albumpicker.view.likewhatsapp.WhatsAppAlbumPickerPreviewView

import java.util.ArrayList
import java.util.Arrays

/**
 * `first` and `second` are untyped and fixed at construction; `index` alone decides how they are
 * cast and used.
 */
class DispatchTask(
    val first: Any?,
    val second: Any?,
    val index: Int
) : Runnable {
    override fun run() {
        when (index) {
            // Sets up video, audio and remuxer for a transcode
            0 -> {
                (first as MediaTranscoder).run {
                    // `startVideoTranscode` throws IllegalStateException when there is no video
                    // track or its duration is not positive; the catch below turns that into a
                    // failed finish.
                    val config = second as VideoCompressionConfig
                    try {
                        startVideoTranscode(config)
                        // When there is no audio track this is false and `audioTranscoder` is not
                        // assigned, so the audio submit further down is skipped.
                        val hasAudio = startAudioTranscode()

                        // The remuxer is created only after both transcoders are started, and it
                        // is told through `hasAudio` whether an audio track will follow.
                        remuxer = Remuxer(outputFile.absolutePath)
                        remuxer.init(TranscodeListener(this@run), hasAudio)

                        val video = videoTranscoder
                        val listener = TranscodeListener(this@run)
                        // Code 13 is submitted on the video transcoder's own handler thread; if
                        // that handler is null, nothing is queued.
                        video.handler?.submit(BoundTask(video, listener, 13))

                        audioTranscoder?.let { audio ->
                            val holder = TaggedHolder(this@run, 21)
                            // Queued on the audio transcoder's handler only when an audio
                            // transcoder exists.
                            audio.handler?.submit(BoundTask(audio, holder, 7))
                        }

                    } catch (e: Throwable) {
                        Log.e("AlbumPicker", "Transcode setup failed: ${e.message}", e)
                        // Any throwable ends the transcode as failed: `finish` releases whatever
                        // was started and resumes the waiting caller with `e.message` as the
                        // error, which may be null.
                        finish(e.message, false)
                    }
                }
            }

            1 -> {
                (first as WorkProcessor).onExecuted(
                    second as WorkId,
                    false
                )
            }

            2 -> {
                (first as WorkRunner).run {
                    val future = second as ResultFuture
                    // The given future is cancelled only when the runner's own result already
                    // holds CancelledState; otherwise nothing happens.
                    if (resultFuture.value is CancelledState) {
                        future.cancel(true)
                    }
                }
            }

            3 -> {
                // The payload is passed on unchanged, and the reply's `delegate` must itself be a
                // ChannelReply or the cast fails.
                val payload = second
                (first as ChannelReply).run {
                    (this.delegate as ChannelReply).success(payload)
                }
            }

            4 -> {
                // Indices 4 to 15 do no work of their own: each casts both arguments and passes
                // them straight to a static helper on the implementation class.
                TUILiveConnectionManagerImpl.i(
                    first as TUILiveConnectionManagerImpl,
                    second as TUIRoomDefine.ActionCallback
                )
            }

            5 -> {
                TUILiveListManagerImpl.i(
                    first as TUILiveListManagerImpl,
                    second as TUILiveListManager.StopLiveCallback
                )
            }

            6 -> {
                TUILiveListManagerImpl.d(
                    first as TUILiveListManagerImpl,
                    second as TUIRoomDefine.ActionCallback
                )
            }

            7 -> {
                TUISongListManagerImpl.i(
                    first as TUISongListManagerImpl,
                    second as TUIRoomDefine.ActionCallback
                )
            }

            8 -> {
                TUIRoomEngineImpl.w(
                    first as TUIRoomEngineImpl,
                    second as TUIRoomDefine.VideoQuality
                )
            }

            9 -> {
                TUIRoomEngineImpl.b0(
                    first as TUIRoomEngineImpl,
                    second as TUIRoomDefine.GetRoomInfoCallback
                )
            }

            // Unlike its neighbours, this branch expects a LoginUserInfo as `first`, not an engine
            // instance.
            10 -> {
                TUIRoomEngineImpl.A(
                    first as TUIRoomDefine.LoginUserInfo,
                    second as TUIRoomDefine.ActionCallback
                )
            }

            11 -> {
                TUIRoomEngineImpl.V(
                    first as TUIRoomEngineImpl,
                    second as TUIRoomDefine.RequestListCallback
                )
            }

            12 -> {
                TUIRoomEngineImpl.h0(
                    first as TUIRoomEngineImpl,
                    second as TUIRoomDefine.GetUserListCallback
                )
            }

            13 -> {
                TUIRoomEngineImpl.m0(
                    first as TUIRoomEngineImpl,
                    second as TUIVideoView
                )
            }

            14 -> {
                TUIRoomEngineImpl.Q(
                    first as TUIRoomEngineImpl,
                    second as TUIRoomDefine.GetSeatListCallback
                )
            }

            15 -> {
                TUIRoomEngineImpl.F(
                    first as TUIRoomEngineImpl,
                    second as TUIRoomDefine.AudioQuality
                )
            }

            16 -> {
                (first as androidx.activity.ComponentActivity).run {
                    val dispatcher = second as OnBackPressedDispatcher
                    // Observes the activity's lifecycle with an observer built from the dispatcher
                    // and this activity.
                    lifecycle.addObserver(androidx.core.view.BackInvokedDispatcherObserver(dispatcher, this, 2))
                }
            }

            17 -> {
                (first as SinkHolder).sink?.let {
                    it as StreamSink
                    it.success(second)
                }
            }

            18 -> {
                (first as SinkHolder).sink?.let {
                    it as StreamSink
                    // The error code is fixed, and `second` must be a String message.
                    it.error("MOBILE_SCANNER_BARCODE_ERROR", second as String)
                }
            }

            // With no sink attached the orientation event is dropped.
            19 -> {
                (first as EglHolder).sink?.let {
                    it as StreamSink
                    val out = second as Orientation
                    // The Orientation value is converted by `OrientationEvents.toEvent` before it
                    // is sent.
                    it.success(OrientationEvents.toEvent(out))
                }
            }

            20 -> {
                (first as dev.renravex.mobile_scanner.AnalyzeImageRequest).run {
                    // A null list is still sent, under the key "data".
                    val barcodes = second as List<*>?

                    reply?.success(mapOf(
                        Pair("name", "barcode"),
                        Pair("data", barcodes))
                    )

                    // Clearing `reply` makes any later success or error for this request find null
                    // and send nothing, so each request is answered at most once.
                    reply = null
                }
            }

            21 -> {
                (first as dev.renravex.mobile_scanner.AnalyzeImageRequest).run {
                    // This clears `reply` the same way as index 20, so whichever of the two runs
                    // second sends nothing.
                    reply?.error("MOBILE_SCANNER_BARCODE_ERROR", second as String, null)

                    reply = null
                }
            }

            // Builds a nested map, for example {textureId: 7, size: {width: 1280, height: 720},
            // ...}, with `size` split into its own width/height map.
            22 -> {
                (first as ChannelReply).success(
                    mapOf(
                        Pair(
                            "textureId",
                            (second as CameraStartInfo).textureId
                        ),
                        Pair(
                            "size",
                            mapOf(
                                Pair("width", second.width),
                                Pair("height", second.height)
                            )
                        ),
                        Pair("naturalDeviceOrientation", second.naturalDeviceOrientation),
                        Pair("handlesCropAndRotation", second.handlesCropAndRotation),
                        Pair("sensorOrientation", second.sensorOrientation),
                        Pair("currentTorchState", second.currentTorchState),
                        Pair("numberOfCameras", second.numberOfCameras),
                        Pair("cameraDirection", second.cameraDirection)
                    )
                )
            }

            23 -> {
                (second as ChannelReply).run {
                    // The exception's subtype picks a fixed code and message, and the exception's
                    // own message is never forwarded. Subclasses match their parent's branch, and
                    // any other exception gets the generic code.
                    val e = first as Exception
                    val code: String
                    val message: String

                    when (e) {
                        is dev.renravex.mobile_scanner.AlreadyStartedException -> {
                            code = "MOBILE_SCANNER_ALREADY_STARTED_ERROR"
                            message = "The scanner was already started."
                        }

                        is dev.renravex.mobile_scanner.CameraErrorException -> {
                            code = "MOBILE_SCANNER_CAMERA_ERROR"
                            message = "An error occurred when opening the camera."
                        }

                        is dev.renravex.mobile_scanner.NoCameraException -> {
                            code = "MOBILE_SCANNER_NO_CAMERA_ERROR"
                            message = "No cameras available."
                        }

                        else -> {
                            code = "MOBILE_SCANNER_GENERIC_ERROR"
                            message = "An unknown error occurred."
                        }
                    }

                    // The details argument is always null.
                    this.error(code, message, null)
                }
            }

            24 -> {
                (first as ListRelay).run {
                    // The list is delivered as given, with no copy or check.
                    target.deliver(second as ArrayList<Any?>)
                }
            }

            25 -> {
                (first as List<StateObserver>).run {
                    val tracker = second as StateTracker
                    // An empty list does nothing; each observer records the value as `lastValue`
                    // before it is dispatched to that observer's target.
                    forEach {
                        // The tracker's state is read again for every observer, not once for the
                        // whole loop.
                        val value = tracker.currentState
                        it.lastValue = value
                        it.dispatch(it.target, value)
                    }
                }
            }

            // Requests a tile for a tile overlay over the Maps callback channel
            26 -> {
                (first as G0_2).run {
                    val position = second as q0_2
                    val source = f as com.google.android.gms.internal.mlkit_vision_common.TileProviderController
                    val api = source.api as CallbackApi
                    val overlayId = source.overlayId as String
                    // The zoom value `c` is widened to Long before it is sent.
                    val zoom: Long = c.toLong()
                    // The channel name is a fixed prefix followed by the API's suffix string.
                    val channelName =
                        "dev.flutter.pigeon.google_maps_flutter_android.MapsCallbackApi.getTileOverlayTile" + (api.channelSuffix as String)
                    val messenger = api.messenger as Messenger
                    val codec = io.flutter.plugins.googlemaps.C_2.d
                    val channel = ReplyChannel(messenger, channelName, codec, null)
                    // The argument order is overlayId, position, zoom, and the receiver reads them
                    // by position. The fixed-size `Arrays.asList` list is copied into an ArrayList
                    // for sending.
                    val list = Arrays.asList<Any?>(overlayId, position, zoom)
                    // The reply is handled by a ReplyHandler that is given this object, the
                    // channel name and code 19.
                    channel.send(ArrayList<Any?>(list), ReplyHandler(this, channelName, 19))
                }
            }

            27 -> {
                // The string comes first here and the handler second.
                AlbumPickerHandlerListener.answerResult(
                    first as String,
                    second as AlbumPickerHandler
                )
            }

            28 -> {
                WeChatAlbumPickerPreviewView.onEditorAnswered(
                    first as WeChatAlbumPickerPreviewView,
                    second as ImageEditView
                )
            }

            else -> {
                // This branch catches index 29 and every other index not listed above, negative
                // ones included.
                WhatsAppAlbumPickerPreviewView.onEditorAnswered(
                    first as WhatsAppAlbumPickerPreviewView,
                    second as ImageEditView
                )
            }
        }
    }
}
