// Stand-in for the Play services Task: the outcome of an asynchronous call.
package tasks;

public abstract class Task {
    public abstract boolean isSuccessful();

    public abstract Object getResult();
}
