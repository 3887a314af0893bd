package com.google.android.gms.internal.mlkit_vision_common

/** The tile-provider controller of one tile overlay and the maps callback API it answers through. */
class TileProviderController(val overlayId: Any?, val api: Any?)
