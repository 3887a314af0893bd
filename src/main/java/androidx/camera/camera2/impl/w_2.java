package androidx.camera.camera2.impl;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class w_2
extends ContinuationImpl {
    Object L$0;
    int label;
    Object result;
    final StillCaptureSteps this$0;

    public w_2(StillCaptureSteps owner, Continuation completion) {
        super(completion);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Stores the resumed value, sets the sign bit of label, and re-enters StillCaptureSteps.h
        // with this frame as its only argument.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.h(this);
    }
}
