/*
 * Suspension frame for C0_2.c holding one int in I$0; resuming stores the result, turns on the top
 * bit of label so it reads negative, and calls c with this frame.
 */
package androidx.camera.camera2.impl;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class y0
extends ContinuationImpl {
    int I$0;
    int label;
    Object result;
    final C0_2 this$0;

    public y0(C0_2 owner, Continuation completion) {
        super(completion);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.c(this);
    }
}
