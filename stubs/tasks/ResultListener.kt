// Stand-in for the Play services listener notifier: delivers a result to the listener it is given.
package tasks

interface ResultListener {
    fun onLocationResult(result: Any?)
}
