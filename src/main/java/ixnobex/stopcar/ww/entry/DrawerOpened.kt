/*
 * Empty class with no fields, so instances differ only by identity and type.
 */
package ixnobex.stopcar.ww.entry

class DrawerOpened
