/*
 * Keeps three final Suppliers, set once in the constructor, for an S1_2, a T_2 and a
 * StillCaptureControl; each is obtained by calling get on its field.
 */
package androidx.camera.camera2.impl;

import java.util.function.Supplier;

/** Holds the providers of three components. */
public final class l1_2 {
    public final Supplier<S1_2> d;
    public final Supplier<androidx.camera.camera2.adapter.T_2> e;
    public final Supplier<StillCaptureControl> f;

    public l1_2(Supplier<S1_2> d, Supplier<androidx.camera.camera2.adapter.T_2> e, Supplier<StillCaptureControl> f) {
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
