/*
 * Holds an immutable, serializable pair. Both a() and c() return the first value, both b() and d()
 * return the second, and the pair prints as "(first, second)".
 */
package b

import java.io.Serializable

class b_2<out A, out B>(
    private val a: A,
    private val b_4: B
) : Serializable {

    fun a(): A = a

    fun b(): B = b_4

    override fun toString() = "($a, $b_4)"

    fun c(): A = a

    fun d(): B = b_4

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is b_2<*, *>) {
                if (a == other.a && b_4 == other.b_4) {
                    return true
                }
            }
            return false
        }
        return true
    }

    /**
     * A null part counts as 0, so parts hashing to 2 and 3 give 2*31+3 = 65.
     */
    override fun hashCode(): Int = (a?.hashCode() ?: 0) * 31 + (b_4?.hashCode() ?: 0)

}
