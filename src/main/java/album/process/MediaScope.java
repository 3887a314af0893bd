/*
 * Holds one shared coroutine scope for media work, built once when the class initialises, and a
 * static entry point for usage reporting.
 */
package album.process;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import kotlinx.coroutines.CompletableJob;

public abstract class MediaScope {
    public static final CoroutineScope scope;

    static {
        // A supervisor job keeps one failed child from cancelling the scope or its other children.
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        // Coroutines launched in this scope run on Dispatchers.IO unless they name another
        // dispatcher.
        scope = CoroutineScopeKt.CoroutineScope(job.plus(dispatcher));
    }

    /** Reports the editor's use (on each attach), fire-and-forget. */
    public static void reportFeatureUsage() {
        new ReportFeatureUsageLambda().invoke();
    }
}
