// Result.Failure is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package runtime

@PublishedApi
internal fun createFailure(exception: Throwable): Any =
    Result.Failure(exception)

@PublishedApi
internal fun throwOnFailure(holder: Any?) {
    // Any holder that is not a failure, including null, returns normally.
    if (holder is Result.Failure) throw holder.exception
}
