package androidx.camera.camera2.impl;

/** Display facts cached under the lock c; display events drop d and f. */
public final class DisplayInfoCache {
    public final Object c = new Object();
    public Object d;
    public Object f;
}
