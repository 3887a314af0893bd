package sync

import java.util.concurrent.CountDownLatch

/** Runs [task], then counts [latch] down even if the task throws. */
class SignalingTask(val task: Runnable, val latch: CountDownLatch, val kind: Int) : Runnable {
    override fun run() {
        try {
            task.run()
        } finally {
            latch.countDown()
        }
    }
}
