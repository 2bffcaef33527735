/*
 * Records a suppressed exception through the platform hook, but not on the throwable itself.
 */
package runtime

import platform.PlatformSupport

@PublishedApi
internal fun Throwable.addSuppressed(exception: Throwable) {
    if (this !== exception) {
        PlatformSupport.current.addSuppressed(this, exception)
    }
}
