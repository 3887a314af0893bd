package checks

import androidx.camera.core.impl.SessionConfig

/** Asks whether this camera supports a session configuration. */
interface ConfigChecker {
    fun isSupported(config: SessionConfig): Boolean
}
