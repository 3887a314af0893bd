package app.transcode

/** Kind 0: sets up the audio decoder on the audio thread; any other kind pumps once. */
class AudioDrainRunnable(val t: AudioTranscoder, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) t.configure() else t.pump()
    }
}
