// Stand-in for the camera's control (like CameraX CameraControl): e() sets the zoom ratio.
package androidx.camera.core.impl

class b_2 {
    var zoomRatio = 1f

    fun e(ratio: Float) {
        zoomRatio = ratio
    }
}
