package com.google.android.gms.internal.mlkit_vision_common

/** The tile-provider controller of one tile overlay: [b] is the overlay id, [c] the maps callback API. */
class TileProviderController(val b: Any?, val c: Any?)
