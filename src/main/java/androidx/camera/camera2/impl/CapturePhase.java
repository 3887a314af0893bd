/*
 * Three capture phases in declaration order, so their ordinals run 0 to 2; getEntries returns the
 * list built once from values().
 */
package androidx.camera.camera2.impl;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CapturePhase {
    PRE_CAPTURE,
    MAIN_CAPTURE,
    POST_CAPTURE;

    private static final EnumEntries $ENTRIES;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    static {
        CapturePhase[] phases = CapturePhase.values();
        $ENTRIES = EnumEntriesKt.enumEntries(phases);
    }
}
