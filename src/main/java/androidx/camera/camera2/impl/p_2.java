package androidx.camera.camera2.impl;

import com.google.android.gms.internal.mlkit_common.F6_2;

import enums.EntryList;

/**
 * Capture phases in declaration order. $ENTRIES is built once from values() when the enum loads.
 */
public enum p_2 {
    PRE_CAPTURE,
    MAIN_CAPTURE,
    POST_CAPTURE;

    private static final EntryList $ENTRIES;

    public static EntryList getEntries() {
        return $ENTRIES;
    }

    static {
        p_2[] phases = p_2.values();
        $ENTRIES = F6_2.a(phases);
    }
}
