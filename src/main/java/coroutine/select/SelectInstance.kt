package coroutine.select

import kotlin.coroutines.CoroutineContext

/**
 * Instance of the `select` statement, parameterized by its result type [R].
 */
public interface SelectInstance<R> {

    /**
     * The context of this select invocation.
     */
    public val context: CoroutineContext

    /**
     * Tries to select the clause registered with [clauseObject], returning `true` on success.
     */
    public fun tryRegister(clauseObject: Any?, param: Any?): Boolean

    /**
     * Stores [result] as the result of this select.
     */
    public fun setResult(result: Any?)
}
