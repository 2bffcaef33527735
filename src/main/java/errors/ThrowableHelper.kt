/*
 * Exposes overridable hooks that attach a suppressed exception to a cause and create a Random
 * instance.
 */
package errors

import java.lang.reflect.Method
import kotlin.random.Random
import random.RandomImpl

open class ThrowableHelper {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // If no matching addSuppressed method was found, the safe call does nothing, so the
        // exception is simply not attached.
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun newRandom(): Random = RandomImpl()

    // Looked up reflectively so the code also runs where these methods are missing
    private object ThrowableMethods {
        val addSuppressedMethod: Method? = Throwable::class.java.methods
            .firstOrNull { it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java }
        val getSuppressedMethod: Method? = Throwable::class.java.methods
            .firstOrNull { it.name == "getSuppressed" }
    }
}
