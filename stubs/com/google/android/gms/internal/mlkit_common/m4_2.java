// Stand-in for the Play services tri-state flag decoder: 0 is false, 1 is true, anything else is unset.
package com.google.android.gms.internal.mlkit_common;

public final class m4_2 {
    private m4_2() {}

    public static Boolean b(byte value) {
        if (value == 0) {
            return Boolean.FALSE;
        }
        if (value == 1) {
            return Boolean.TRUE;
        }
        return null;
    }
}
