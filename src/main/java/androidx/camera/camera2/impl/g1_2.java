/*
 * Lazy supplier over one of three l1_2 fields chosen by kind: 0 reads d, 1 reads e, and any other
 * value reads f; each invoke calls get again, so nothing is cached here.
 */
package androidx.camera.camera2.impl;

import kotlin.jvm.functions.Function0;

public final class g1_2 implements Function0 {
    public final int kind;
    public final l1_2 owner;

    public g1_2(l1_2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (S1_2) this.owner.d.get();
            case 1:
                return (androidx.camera.camera2.adapter.T_2) this.owner.e.get();
            default:
                return (StillCaptureControl) this.owner.f.get();
        }
    }
}
