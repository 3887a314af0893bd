package androidx.camera.camera2.impl;

/**
 * Two-method contract: reset takes no argument, and b receives a RequestControl controller.
 */
public interface f1_2 {
    void reset();
    void b(RequestControl controller);
}
