package app.work

import app.future.ResultFuture

/** Runs one piece of work; [resultFuture] completes with its result or is cancelled when the work stops. */
class WorkRunner(val resultFuture: ResultFuture = ResultFuture())
