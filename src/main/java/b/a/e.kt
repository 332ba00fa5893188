package b.a

/**
 * Gives an array as a fixed-size list over the same elements.
 */
object e {
    @JvmStatic
    fun <T> a(array: Array<out T>): List<T> = array.asList()
}
