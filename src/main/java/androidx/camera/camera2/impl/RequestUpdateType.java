package androidx.camera.camera2.impl;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Modes accepted by RequestControl.e, k and f; RequestControl.i always passes DEFAULT. $ENTRIES is built once from
 * values(), in declaration order.
 */
public enum RequestUpdateType {
    SESSION_CONFIG,
    DEFAULT,
    CAMERA2_CAMERA_CONTROL;

    private static final EnumEntries $ENTRIES;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    static {
        RequestUpdateType[] modes = RequestUpdateType.values();
        $ENTRIES = EnumEntriesKt.enumEntries(modes);
    }
}
