// Stand-in for the Play services settings callback binder: carries the completion source of the pending call.
package com.google.android.gms.internal.location;

import android.os.Binder;

import completion.CompletionSource;

public class f_2 extends Binder {
    public final CompletionSource source;

    public f_2(int kind, CompletionSource source) {
        this.source = source;
    }
}
