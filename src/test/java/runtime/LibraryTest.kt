/*
 * Unit checks for small runtime helpers: LongEncoder tokens, null-first compareValues,
 * naturalOrder and its reverse, Version ordering and bounds, to, the throwOnFailure and
 * createFailure pair, the addSuppressed extension and ThrowableHelper's random generator. Each
 * test stands alone and shares no state.
 */
package runtime

import app.codes.LongEncoder
import comparisons.compareValues
import comparisons.naturalOrder
import errors.ThrowableHelper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import runtime.addSuppressed as addSuppressedTo

// Robolectric: kotlin.random.Random reads android.os.Build when first loaded, which needs the sandbox.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LibraryTest {
    @Test
    fun longEncoderGivesStableDistinctTokens() {
        val id = -9078752851161714962L
        assertEquals(LongEncoder.encode(id), LongEncoder.encode(id))
        // The test requires decode to give the same token as encode for the same id.
        assertEquals(LongEncoder.encode(id), LongEncoder.decode(id))
        assertNotEquals(LongEncoder.encode(id), LongEncoder.encode(id + 1))
    }

    @Test
    fun compareValuesPutsNullFirst() {
        assertEquals(0, compareValues<String>(null, null))
        assertTrue(compareValues(null, "a") < 0)
        assertTrue(compareValues("a", null) > 0)
        assertTrue(compareValues("a", "b") < 0)
    }

    @Test
    fun naturalOrderAndItsReverse() {
        val order = naturalOrder<Int>()
        assertEquals(listOf(1, 2, 3), listOf(3, 1, 2).sortedWith(order))
        assertEquals(listOf(3, 2, 1), listOf(3, 1, 2).sortedWith(order.reversed()))
        // Reversing twice must return the very same comparator instance, not merely one that
        // orders alike.
        assertSame(order, order.reversed().reversed())
    }

    @Test
    fun versionsOrderByPart() {
        assertTrue(Version(1, 8, 21) < Version(1, 9, 0))
        // Parts are compared major first: 2.0.0 beats 1.255.255 even though both later parts are
        // smaller.
        assertTrue(Version(2, 0, 0) > Version(1, 255, 255))
        assertEquals(Version(1, 8, 21), Version.DEFAULT)
        assertEquals("1.8.21", Version.DEFAULT.toString())
        // 255 is accepted in the line above and 256 throws, so a part is capped at 255. This is
        // shown here for the first part only.
        assertThrows(IllegalArgumentException::class.java) { Version(256, 0, 0) }
    }

    @Test
    fun toMakesAPair() {
        assertEquals(Pair("a", 1), "a" to 1)
    }

    @Test
    fun failureIsThrownBackAndOtherHoldersPass() {
        val e = IllegalStateException()
        // assertSame requires the original exception to be thrown back, not wrapped.
        assertSame(e, assertThrows(IllegalStateException::class.java) { throwOnFailure(createFailure(e)) })
        // Both null and an ordinary value must pass through without throwing.
        throwOnFailure(null)
        throwOnFailure("value")
    }

    @Test
    fun addSuppressedKeepsOthersButNotItself() {
        val cause = Exception()
        val other = Exception()
        // Called through the import alias because a Throwable member named addSuppressed would win
        // over an extension of the same name in Kotlin.
        cause.addSuppressedTo(other)
        // Adding a throwable to itself must be ignored. Java's own Throwable.addSuppressed throws
        // IllegalArgumentException on self-suppression.
        cause.addSuppressedTo(cause)
        assertArrayEquals(arrayOf<Throwable>(other), cause.suppressed)
    }

    @Test
    fun newRandomKeepsToItsBounds() {
        val random = ThrowableHelper().newRandom()
        repeat(200) { assertTrue(random.nextInt(16) in 0..15) }
        assertEquals(0, random.nextBits(0))
        // Twenty draws that are all equal would point to a constant generator.
        assertTrue((1..20).map { random.nextInt() }.toSet().size > 1)
    }
}
