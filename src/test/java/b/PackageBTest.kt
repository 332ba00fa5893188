/*
 * Checks package b's value types in one test: b_2 as a pair with four accessors, equality, text
 * and hash, e_2's message, f_2 printing as Unit, and the list from array.a().
 */
package b

import b.a.a
import org.junit.Assert.*
import org.junit.Test

/** The pair, the exception, the unit and the array-as-list of package b. */
class PackageBTest {

    @Test
    fun pairComparesByBothValuesAndArraysGiveFixedListsOverTheirElements() {
        val pair = b_2("lot", 7)
        assertEquals(listOf("lot", 7, "lot", 7), listOf(pair.a(), pair.b(), pair.c(), pair.d()))
        assertEquals(b_2("lot", 7), pair)
        assertNotEquals(b_2("lot", 8), pair)
        assertNotEquals(b_2("lat", 7), pair)
        assertFalse(pair.equals("(lot, 7)"))
        assertEquals("(lot, 7)", pair.toString())
        // The expected hashes fit 31 × first + second with a null first as 0: 31 × 1 + 2 = 33, and
        // 0 + 2 = 2.
        assertEquals(33, b_2(1, 2).hashCode())
        assertEquals(b_2(null, 2), b_2(null, 2))
        assertEquals(2, b_2(null, 2).hashCode())

        assertEquals("code", e_2("code").message)
        assertNull(e_2().message)
        assertEquals(Unit.toString(), f_2.toString())

        val array = arrayOf("a", "b")
        val list = array.a()
        // A write to the array must show through the list, and adding to the list must throw.
        array[1] = "c"
        assertEquals(listOf("a", "c"), list)
        assertThrows(UnsupportedOperationException::class.java) { (list as MutableList<String>).add("d") }
    }
}
