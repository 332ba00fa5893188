package ixnobex.stopcar.ww.entry

/**
 * An uploaded file, served back at url.
 */
data class FileBean(val url: String)
