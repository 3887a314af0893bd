// Stand-in for the camera's frame consumer (like CameraX ImageAnalysis.Analyzer): gets each camera frame.
package camera

interface FrameAnalyzer {
    fun analyze(imageProxy: ImageFrame)
}
