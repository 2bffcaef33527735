/*
 * Keeps the state of one select in a single volatile field, changed only by compare-and-set
 * through stateUpdater. Clause objects register by appending to a list held in that state. A
 * clause is selected by swapping the state to its Clause, storing its param as the result and
 * passing the old state to SelectKt.g. Cancelling through e or invoke swaps in the cancelled
 * marker and completes every registered Clause, and trySelect and tryRegister both report the
 * integer outcome of trySelectInternal.
 */
package coroutine.select

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.internal.b0_2
import kotlinx.coroutines.k_2
import kotlinx.coroutines.m
import kotlinx.coroutines.n2_2
import kotlinx.coroutines.selects.SelectKt
import kotlinx.coroutines.selects.TrySelectDetailedResult
import kotlinx.coroutines.v0_2

open class SelectImplementation<R> : k_2(),
    SelectInstance<R>,
    n2_2 {

    final override lateinit var context: CoroutineContext
        private set
    /**
     * While this is null, findClause returns null and e skips completing clauses.
     */
    private var clauses: List<Clause>? = null
    private var segment: Any? = null

    @Volatile
    private var state: Any? = null
    private var index = 0
    private var result: Any? = null

    private fun findClause(clauseObject: Any?): Clause? {
        val clauses = clauses ?: return null
        // Clauses are matched by identity, so an equal but distinct object finds no clause and
        // raises an error.
        return clauses.firstOrNull {
            it.clauseObject === clauseObject
        } ?: error("Clause with object $clauseObject is not found")
    }

    /**
     * Returns 0 when the clause got selected, 1 when the clause object was added to the
     * registered ones, 2 when this select is cancelled and 3 when it is already selected.
     */
    private fun trySelectInternal(clauseObject: Any?, param: Any?): Int {
        while (true) {
            val state = state
            when {
                state is m<*> -> { // not selected yet
                    val clause = findClause(clauseObject) ?: continue
                    // The cancellation handler is built before the compare-and-set, so it is built
                    // again on each retry after a lost race.
                    val onCancellation = clause.createOnCancellation(this, param)
                    if (stateUpdater.compareAndSet(this, state, clause)) {
                        // installed successfully
                        result = param
                        // the state is updated, try to resume the waiter
                        if (SelectKt.g(state, onCancellation)) return 0
                        // When SelectKt.g returns false, the stored result is cleared and the call
                        // reports 2, the same code as a cancelled select.
                        result = null
                        return 2
                    }
                }
                state == SelectKt.e() || state is SelectImplementation<*>.Clause -> {
                    // already selected other clause
                    return 3
                }
                state == SelectKt.d() -> {
                    // already cancelled select
                    return 2
                }
                state == SelectKt.f() -> {
                    // The first registration replaces the marker with a one-element list;
                    // registering A and then B gives listOf(A) and then [A, B].
                    if (stateUpdater.compareAndSet(this, state, listOf(clauseObject))) {
                        return 1
                    }
                }
                else -> {
                    // adding to the list of registered clauses
                    check(state is List<*>) { "Unexpected state: $state" }
                    // state + clauseObject builds a new list and leaves the shared one unchanged,
                    // so a failed compare-and-set leaves the state intact and the loop retries.
                    if (stateUpdater.compareAndSet(this, state, state + clauseObject)) {
                        return 1
                    }
                }
            }
        }
    }

    public override fun a(segment: b0_2<*>, index: Int) {
        this.segment = segment
        this.index = index
    }

    override fun setResult(result: Any?) {
        this.result = result
    }

    override fun tryRegister(clauseObject: Any?, param: Any?): Boolean =
        trySelectInternal(clauseObject, param) == 0

    public override fun e(cause: Throwable) {
        // Atomically read the current state and either check for being
        // already selected or update the state to cancelled.
        while (true) { // lock-free loop on state
            val state = state
            if (state === SelectKt.e()) return // already selected
            // Any other state, including a list of registered clauses or an installed Clause, is
            // replaced by the cancelled marker.
            if (stateUpdater.compareAndSet(this, state, SelectKt.d())) break
        }
        // complete all registered clauses
        val clauses = clauses ?: return
        clauses.forEach {
            it.complete()
        }
        // The clause list is dropped afterwards, so a later findClause returns null.
        result = SelectKt.c()
        this.clauses = null
    }

    override fun invoke(cause: Throwable?) {
        // A null cause throws NullPointerException here.
        e(cause!!)
    }

    /**
     * SelectKt.b converts the code from 0 to 3 into a TrySelectDetailedResult.
     */
    fun trySelect(clauseObject: Any?, param: Any?): TrySelectDetailedResult =
        SelectKt.b(trySelectInternal(clauseObject, param))


    inner class Clause {
        lateinit var owner: SelectImplementation<R>
        var clauseObject: Any? = null

        var param: Any? = null

        var regFunction: ((SelectInstance<*>, Any?, Any?) -> (Throwable) -> Unit)? = null

        var waiter: Any? = null

        var resumeMode: Int = 0

        fun createOnCancellation(
                selectInstance: SelectInstance<*>, value: Any?
        ): ((Throwable) -> Unit)? =
            regFunction?.invoke(selectInstance, param, value)

        fun complete() {
            val c = waiter
            // A b0_2 waiter gets o called with resumeMode and the owner's context, and a v0_2
            // waiter gets b called; any other waiter, including null, is left alone.
            if (c is b0_2<*>) {
                c.o(resumeMode, null, owner.context)
            } else {
                val handle = c as? v0_2
                handle?.b()
            }
        }
    }

    companion object {
        /**
         * AtomicReferenceFieldUpdater requires the field named state to stay a volatile field of
         * reference type.
         */
        private val stateUpdater = AtomicReferenceFieldUpdater.newUpdater(
                SelectImplementation::class.java, Any::class.java, "state"
        )
    }
}
