/** Stand-in for GeTui's SetTagCmdMessage (com.igexin.sdk.message): only what this app reads. */
package com.igexin.sdk.message;

/** The result of setting tags: serial number and result code ("0" is success). */
public class SetTagCmdMessage extends GTCmdMessage {

    private final String sn;
    private final String code;

    public SetTagCmdMessage(String sn, String code) {
        super(10009);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
