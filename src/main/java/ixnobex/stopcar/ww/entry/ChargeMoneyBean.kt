/*
 * Both fields are var and part of equals and hashCode, so mutating them changes equality.
 */
package ixnobex.stopcar.ww.entry

data class ChargeMoneyBean(var money: Int, var checked: Boolean)
