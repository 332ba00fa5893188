package b.a

/**
 * Extension available on any Array; returns whatever e.a gives for it.
 */
fun <T> Array<T>.a(): List<T>
    = e.a(this)
