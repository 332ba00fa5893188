/*
 * Single-method listener whose onConfirm takes no data, so any context comes from the implementer.
 */
package ixnobex.stopcar.ww.callback

interface ConfirmCallback {
    fun onConfirm()
}
