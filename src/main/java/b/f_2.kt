/*
 * Declares a single object whose string form is the text "kotlin.Unit".
 */
package b

object f_2{
    override fun toString() = "kotlin.Unit"
}
