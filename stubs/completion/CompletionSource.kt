// Stand-in for the Play services task completion source that a remote call completes.
package completion

class CompletionSource
