package supply

import app.holder.TaggedHolder

/** Builds a holder's value on first use; kind 17 gives a fresh list that the holder owns. */
class TaggedSupplier(val holder: TaggedHolder, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = ArrayList<Any?>()
}
