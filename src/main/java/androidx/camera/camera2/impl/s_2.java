package androidx.camera.camera2.impl;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class s_2
extends ContinuationImpl {
    int I$0;
    Object L$0;
    Object L$1;
    int label;
    Object result;
    final StillCaptureSteps this$0;

    public s_2(StillCaptureSteps owner, Continuation completion) {
        super(completion);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Stores the resumed value, sets the sign bit of label, and re-enters StillCaptureSteps.f
        // with this frame as its last argument.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.f(null, 0, 0, null, this);
    }
}
