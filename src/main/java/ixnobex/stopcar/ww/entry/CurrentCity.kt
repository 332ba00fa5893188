package ixnobex.stopcar.ww.entry

/**
 * The last located position and its city.
 */
data class CurrentCity(val latitude: Double, val longitude: Double, val city: String)
