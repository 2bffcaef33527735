/*
 * Infix helper that builds a Pair from receiver and argument, as in 1 to "a".
 */
package runtime

public infix fun <A, B> A.to(that: B): Pair<A, B> = Pair(this, that)
