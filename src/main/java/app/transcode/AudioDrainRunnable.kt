package app.transcode

/** Kind 0: sets up the audio decoder on the audio thread; any other kind pumps once. */
class AudioDrainRunnable(val transcoder: AudioTranscoder, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) transcoder.configure() else transcoder.pump()
    }
}
