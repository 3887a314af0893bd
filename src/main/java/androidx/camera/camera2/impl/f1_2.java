/*
 * Contract with reset and a method b that is handed an o1_2 controller.
 */
package androidx.camera.camera2.impl;

public interface f1_2 {
    void reset();
    void b(o1_2 controller);
}
