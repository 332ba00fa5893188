/*
 * Single-method listener that hands the selected DuanBean to the implementer through
 * onDuanSelected.
 */
package ixnobex.stopcar.ww.callback

import ixnobex.stopcar.ww.entry.DuanBean

interface DuanCallback {
    fun onDuanSelected(duan: DuanBean)
}
