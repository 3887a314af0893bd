package accessibility

/** An accessibility action performed on a view; returns whether it was handled. */
interface ViewCommand {
    fun advancePage(view: android.view.View): Boolean
}
