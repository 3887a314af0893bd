// Stand-in for the bound camera device (like CameraX's Camera): its info and its control.
package camera

interface BoundCamera {
    fun cameraInfo(): Any?

    fun cameraControl(): Any?
}
