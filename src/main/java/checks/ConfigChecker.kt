package checks

import androidx.camera.core.impl.K0_2

/** Asks whether this camera supports a session configuration. */
interface ConfigChecker {
    fun isSupported(config: K0_2): Boolean
}
