/*
 * Adapts java.util.Random to Kotlin's Random by supplying nextBits, the member the other Kotlin
 * Random methods build on.
 */
package random

import kotlin.random.Random

/**
 * A kotlin.random.Random over the platform's java.util.Random.
 */
internal class RandomImpl : Random() {
    private val impl = java.util.Random()

    // The upper bitCount bits of a platform int; 0 bits give 0.
    override fun nextBits(bitCount: Int): Int = impl.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}
