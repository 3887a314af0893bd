package androidx.camera.camera2.impl;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class r_2
extends ContinuationImpl {
    int I$0;
    long J$0;
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    int label;
    Object result;
    final StillCaptureSteps this$0;

    public r_2(StillCaptureSteps owner, Continuation completion) {
        super(completion);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Stores the resumed value, sets the sign bit of label, and re-enters StillCaptureSteps.e
        // with this frame last. Saved state sits in I$0, J$0 and L$0 to L$3.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.e(null, 0L, 0, null, this);
    }
}
