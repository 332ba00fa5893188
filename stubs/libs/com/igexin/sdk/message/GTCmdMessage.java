/** Stand-in for GeTui's GTCmdMessage (com.igexin.sdk.message): only what this app reads. */
package com.igexin.sdk.message;

/** The result of a command; action says which (10009 set tag, 10006 feedback). */
public class GTCmdMessage {

    private int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
