// Stand-in for the Play services OnFailureListener.
package tasks;

public interface FailureListener {
    void onFailure(Exception e);
}
