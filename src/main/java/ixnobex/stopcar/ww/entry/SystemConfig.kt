/*
 * One server setting; config pages look it up by config_key and open its config_value as a URL.
 */
package ixnobex.stopcar.ww.entry

data class SystemConfig(val config_key: String, val config_value: String)
