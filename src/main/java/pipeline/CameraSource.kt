package pipeline

/** A camera the pipeline can open. */
interface CameraSource
