// Stand-in for the camera's info (like CameraX CameraInfo): b() is the sensor rotation in degrees.
package androidx.camera.core.impl

class h0_2(private val sensorRotation: Int) {
    fun b(): Int = sensorRotation
}
