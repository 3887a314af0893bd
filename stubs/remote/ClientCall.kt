// Stand-in for the Play services remote call: runs one call against a connected client.
package remote

interface ClientCall {
    fun accept(client: Any?, source: Any?)
}
