package app.transcode

import album.process.EncodedFrame
import android.media.MediaFormat
import com.google.android.gms.internal.mlkit_vision_barcode.N0_2

class FormatOutput(val format: MediaFormat) : N0_2

class SampleOutput(val frame: EncodedFrame) : N0_2
