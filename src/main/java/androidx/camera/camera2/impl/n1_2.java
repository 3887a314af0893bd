/*
 * The three modes passed to the e, f and k methods of o1_2; getEntries returns a list built once
 * from values() in the static block.
 */
package androidx.camera.camera2.impl;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum n1_2 {
    SESSION_CONFIG,
    DEFAULT,
    CAMERA2_CAMERA_CONTROL;

    private static final EnumEntries $ENTRIES;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    static {
        n1_2[] modes = n1_2.values();
        $ENTRIES = EnumEntriesKt.enumEntries(modes);
    }
}
