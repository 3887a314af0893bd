package app.transcode

import album.process.EncodedFrame
import android.media.MediaFormat
import com.google.android.gms.internal.mlkit_vision_barcode.EncoderDrainResult

class FormatOutput(val format: MediaFormat) : EncoderDrainResult

class SampleOutput(val frame: EncodedFrame) : EncoderDrainResult
