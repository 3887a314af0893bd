/*
 * Holds two shared constants: a StateHolder created with 0, and OPTIONAL as the default priority
 * that o1_2.i passes to e.
 */
package androidx.camera.camera2.impl;

import com.google.android.gms.internal.mlkit_vision_barcode.StateHolders;

import state.StateHolder;

public abstract class m1_2 {
    public static final StateHolder a = StateHolders.create(0);
    public static final androidx.camera.core.impl.OptionPriority DEFAULT_PRIORITY = androidx.camera.core.impl.OptionPriority.OPTIONAL;
}
