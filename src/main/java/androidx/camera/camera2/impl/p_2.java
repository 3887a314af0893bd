package androidx.camera.camera2.impl;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Capture phases in declaration order. $ENTRIES is built once from values() when the enum loads.
 */
public enum p_2 {
    PRE_CAPTURE,
    MAIN_CAPTURE,
    POST_CAPTURE;

    private static final EnumEntries $ENTRIES;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    static {
        p_2[] phases = p_2.values();
        $ENTRIES = EnumEntriesKt.enumEntries(phases);
    }
}
