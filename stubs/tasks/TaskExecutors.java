// Stand-in for the Play services TaskExecutors: DEFAULT runs listeners on the main looper.
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final Executor DEFAULT = command -> new Handler(Looper.getMainLooper()).post(command);

    private TaskExecutors() {
    }
}
