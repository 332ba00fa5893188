package ixnobex.stopcar.ww.entry

/**
 * isChecked is a var, so the checked state can change on the same instance while reason and type
 * stay fixed.
 */
data class FeedBackBean(val reason: String, val type: String, var isChecked: Boolean)
