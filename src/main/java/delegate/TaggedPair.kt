package delegate

/** Two values built together; kind 14 is a pointer event: the changes by id and the batch they came from. */
class TaggedPair(val first: Any, val second: Any, val kind: Int)
