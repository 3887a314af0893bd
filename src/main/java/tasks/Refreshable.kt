/*
 * An interface with one method, refresh, taking and returning nothing.
 */
package tasks

interface Refreshable {
    fun refresh()
}
