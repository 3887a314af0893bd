package androidx.camera.camera2.impl

/**
 * The still-capture pipeline's suspend steps; the frames r_2, s_2, u_2, w_2, x_2, y_2 and z_2
 * re-enter them. Each step records its phase and arguments in [steps].
 */
class StillCaptureSteps {
    val steps = ArrayList<List<Any?>>()

    private fun step(phase: CapturePhase, vararg args: Any?): Any? {
        steps.add(listOf(phase, *args))
        return Unit
    }

    suspend fun e(requests: Any?, timeoutMs: Long, template: Int, config: Any?): Any? =
        step(CapturePhase.MAIN_CAPTURE, requests, timeoutMs, template, config)

    suspend fun f(requests: Any?, template: Int, flashMode: Int, config: Any?): Any? =
        step(CapturePhase.MAIN_CAPTURE, requests, template, flashMode, config)

    suspend fun g(requests: Any?, template: Int, config: Any?): Any? = step(CapturePhase.MAIN_CAPTURE, requests, template, config)

    suspend fun h(): Any? = step(CapturePhase.PRE_CAPTURE)

    suspend fun i(requests: Any?, template: Int, captureMode: Int, flashType: Int, config: Any?): Any? =
        step(CapturePhase.MAIN_CAPTURE, requests, template, captureMode, flashType, config)

    suspend fun j(flashMode: Int): Any? = step(CapturePhase.PRE_CAPTURE, flashMode)

    suspend fun k(flashMode: Int): Any? = step(CapturePhase.POST_CAPTURE, flashMode)
}
