/*
 * Keeps three final Suppliers, set once by the constructor; a StillCaptureControl, K1_2 or S1_2 is
 * obtained by calling get on one.
 */
package androidx.camera.camera2.impl;

import java.util.function.Supplier;

/** Holds the providers of three components. */
public final class F1_2 {
    public final Supplier<StillCaptureControl> a;
    public final Supplier<K1_2> b;
    public final Supplier<S1_2> d;

    public F1_2(Supplier<StillCaptureControl> a, Supplier<K1_2> b, Supplier<S1_2> d) {
        this.a = a;
        this.b = b;
        this.d = d;
    }
}
