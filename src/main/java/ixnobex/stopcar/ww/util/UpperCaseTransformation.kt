package ixnobex.stopcar.ww.util

import android.text.method.ReplacementTransformationMethod

/**
 * Shows letters upper-case while the text itself keeps what was typed.
 */
class UpperCaseTransformation : ReplacementTransformationMethod() {

    override fun getOriginal() = CharArray(26) { 'a' + it }

    override fun getReplacement() = CharArray(26) { 'A' + it }
}
