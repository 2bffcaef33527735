/*
 * Holds one shared ThrowableHelper, exposed to Java as a static field through @JvmField.
 */
package platform

import errors.ThrowableHelper

/**
 * The platform's helpers; current is the project's ThrowableHelper.
 */
internal object PlatformSupport {
    @JvmField
    val current: ThrowableHelper = ThrowableHelper()
}
