package com.google.android.gms.internal.mlkit_vision_barcode

import state.StateHolder

object I5_2 {
    @JvmStatic
    fun b(initial: Int): StateHolder = StateHolder(initial)
}
