package app.tracking

/** Holds the latest state of a tracked condition source (for example network or battery state). */
class StateTracker(@Volatile var currentState: Any? = null)
