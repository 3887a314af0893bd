package com.google.android.gms.internal.mlkit_vision_barcode

import state.StateHolder

object StateHolders {
    @JvmStatic
    fun create(initial: Int): StateHolder = StateHolder(initial)
}
