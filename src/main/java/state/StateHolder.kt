package state

/** An int state that can be read and set. */
class StateHolder(@JvmField var value: Int)
