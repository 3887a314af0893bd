package androidx.camera.camera2.impl;

import kotlin.jvm.functions.Function0;

/**
 * Reads the owner's d, e or f through get on every invoke, chosen by kind. Every kind other than 0
 * and 1 reads f.
 */
public final class g1_2 implements Function0 {
    public final int a;
    public final l1_2 b;

    public g1_2(l1_2 owner, int kind) {
        this.a = kind;
        this.b = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return (S1_2) this.b.d.get();
            case 1:
                return (androidx.camera.camera2.adapter.T_2) this.b.e.get();
            default:
                return (StillCaptureControl) this.b.f.get();
        }
    }
}
