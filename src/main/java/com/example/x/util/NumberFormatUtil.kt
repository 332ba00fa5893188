package com.example.x.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Formats a number given as text with a fixed count of decimals, rounding half up; blank text counts as 0.
 */
object NumberFormatUtil {

    fun format(value: String?, digits: Int): String =
            BigDecimal(if (value.isNullOrBlank()) "0" else value.trim())
                    .setScale(digits, RoundingMode.HALF_UP)
                    .toPlainString()
}
