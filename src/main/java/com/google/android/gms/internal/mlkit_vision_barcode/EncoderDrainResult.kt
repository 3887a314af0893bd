package com.google.android.gms.internal.mlkit_vision_barcode

/** One result of draining the video encoder: a new output format or an encoded sample. */
interface EncoderDrainResult
