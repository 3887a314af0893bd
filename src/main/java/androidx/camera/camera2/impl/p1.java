/*
 * Lazy supplier over an F1_2 chosen by kind: 0 gets a as a StillCaptureControl, 1 gets d as an
 * S1_2, and any other value gets b as a K1_2.
 */
package androidx.camera.camera2.impl;

import kotlin.jvm.functions.Function0;

public final class p1 implements Function0 {
    public final int kind;
    public final F1_2 owner;

    public p1(F1_2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (StillCaptureControl) this.owner.a.get();
            case 1:
                return (S1_2) this.owner.d.get();
            default:
                return (K1_2) this.owner.b.get();
        }
    }
}
