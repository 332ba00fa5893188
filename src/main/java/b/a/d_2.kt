package b.a

/**
 * Extension available on any Array; gives the array as a fixed-size list over the same elements.
 */
fun <T> Array<T>.a(): List<T>
    = asList()
