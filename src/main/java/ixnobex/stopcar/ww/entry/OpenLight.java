/*
 * Wraps one public boolean, set by the constructor and writable afterwards.
 */
package ixnobex.stopcar.ww.entry;

public class OpenLight {

    public OpenLight(boolean open) {
        this.open = open;
    }

    public boolean open;
}
