/** Stand-in for the QQ SDK's UiError (com.tencent.tauth): only what this app calls. */
package com.tencent.tauth;

public class UiError {

    public UiError(int errorCode, String errorMessage, String errorDetail) {
    }
}
