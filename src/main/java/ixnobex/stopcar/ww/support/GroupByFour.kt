/*
 * Formats a string as groups of four characters separated by spaces, with a shorter last group.
 */
package ixnobex.stopcar.ww.support

/**
 * 卡号每四位中间加空格
 */
fun String.groupByFour(): String {
    val sb = StringBuilder()
    var j = 0
    for (i in 0 until this.length) {
        // With a strict less-than, the last group always goes through the else branch. For
        // example, "123456789" becomes "1234 5678 9" after trimming.
        if (j + 4 < this.length) {
            sb.append(this.subSequence(j, j + 4)).append(" ")
            j += 4
        } else if (j < this.length) {
            sb.append(this.subSequence(j, this.length)).append(" ")
            j = this.length + 1
        }
    }
    return sb.toString().trim()
}
