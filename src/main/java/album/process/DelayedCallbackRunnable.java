/*
 * Runnable that delivers a stored boolean to one of two kinds of target, chosen by kind. Kind 0
 * finishes a MediaTranscoder with null and the flag; any other kind passes the flag to the
 * target's h callback.
 */
package album.process;

public final class DelayedCallbackRunnable implements Runnable {
    public final int kind;
    public final boolean flag;
    public final Object target;

    /**
     * The target's type must match kind, or the cast in run fails with ClassCastException.
     */
    public DelayedCallbackRunnable(Object obj, boolean z, int i) {
        this.kind = i;
        this.target = obj;
        this.flag = z;
    }

    @Override
    public final void run() {
        // kind selects which target gets the flag.
        switch (this.kind) {
            case 0:
                ((MediaTranscoder) this.target).finish(null, this.flag);
                break;
            default:
                com.mr.flutter.plugin.filepicker.b_2 filePicker = (com.mr.flutter.plugin.filepicker.b_2) this.target;
                C5.h_2 callback = filePicker.h;
                // When h is unset the flag is dropped and nothing runs.
                if (callback != null) {
                    callback.b(this.flag);
                    break;
                }
                break;
        }
    }
}
