package androidx.camera.camera2.impl;

/** Display facts cached under the lock; display events drop d and f. */
public final class DisplayInfoCache {
    public final Object lock = new Object();
    public Object d;
    public Object f;
}
