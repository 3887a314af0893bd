package androidx.camera.camera2.impl;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class z_2
extends ContinuationImpl {
    int I$0;
    Object L$0;
    int label;
    Object result;
    final StillCaptureSteps this$0;

    public z_2(StillCaptureSteps owner, Continuation completion) {
        super(completion);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Stores the resumed value, sets the sign bit of label, and re-enters StillCaptureSteps.k
        // with this frame last.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.k(0, this);
    }
}
