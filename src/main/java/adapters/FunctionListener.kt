package adapters

import tasks.SuccessListener

/** A success listener that hands the task's result to [fn]. */
class FunctionListener(val fn: (Any?) -> Any?, val kind: Int) : SuccessListener {
    override fun onSuccess(result: Any?) {
        fn(result)
    }
}
