/** Stand-in for GeTui's SetTagCmdMessage (com.igexin.sdk.message): only what this app reads. */
package com.igexin.sdk.message;

/** The result of setting tags: the request's serial number and a result code ("0" is success). */
public class SetTagCmdMessage extends GTCmdMessage {

    public static final int ACTION = 10009;

    private String sn;
    private String code;

    public SetTagCmdMessage() {
        super(ACTION);
    }

    public SetTagCmdMessage(String sn, String code) {
        super(ACTION);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
