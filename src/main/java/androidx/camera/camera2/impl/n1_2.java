package androidx.camera.camera2.impl;

import com.google.android.gms.internal.mlkit_common.F6_2;

import enums.EntryList;

/**
 * Modes accepted by o1_2.e, k and f; o1_2.i always passes DEFAULT. $ENTRIES is built once from
 * values(), in declaration order.
 */
public enum n1_2 {
    SESSION_CONFIG,
    DEFAULT,
    CAMERA2_CAMERA_CONTROL;

    private static final EntryList $ENTRIES;

    public static EntryList getEntries() {
        return $ENTRIES;
    }

    static {
        n1_2[] modes = n1_2.values();
        $ENTRIES = F6_2.a(modes);
    }
}
