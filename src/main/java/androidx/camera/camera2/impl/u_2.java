package androidx.camera.camera2.impl;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class u_2
extends ContinuationImpl {
    int I$0;
    Object L$0;
    Object L$1;
    Object L$2;
    int label;
    Object result;
    final StillCaptureSteps this$0;

    public u_2(StillCaptureSteps owner, Continuation completion) {
        super(completion);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Stores the resumed value, sets the sign bit of label, and re-enters StillCaptureSteps.g
        // with this frame as its last argument.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.g(null, 0, null, this);
    }
}
