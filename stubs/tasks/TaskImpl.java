// Stand-in for the Play services task implementation: completes once, then runs its listeners on their executors.
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class TaskImpl extends Task {
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    /**
     * Completing an already completed task just overwrites the outcome here, unlike Play services,
     * where setting a completed task again throws.
     */
    public synchronized void setResult(Object value) {
        result = value;
        finish();
    }

    public synchronized void setException(Exception e) {
        exception = e;
        finish();
    }

    private void finish() {
        complete = true;
        for (Runnable r : pending) r.run();
        pending.clear();
    }

    @Override
    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    @Override
    public synchronized Object getResult() {
        // An unfinished task returns null here, unlike Play services, which throws
        // IllegalStateException; a failed one throws RuntimeExecutionException there.
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    public TaskImpl addOnSuccessListener(Executor executor, SuccessListener listener) {
        return when(() -> {
            if (exception == null) executor.execute(() -> listener.onSuccess(result));
        });
    }

    public TaskImpl addOnFailureListener(Executor executor, FailureListener listener) {
        return when(() -> {
            if (exception != null) executor.execute(() -> listener.onFailure(exception));
        });
    }

    private synchronized TaskImpl when(Runnable r) {
        if (complete) r.run(); else pending.add(r);
        return this;
    }
}
