/*
 * Single-method listener: implementers react in onAction, which takes no arguments and returns
 * nothing.
 */
package ixnobex.stopcar.ww.callback

interface ActionCallback {
    fun onAction()
}
