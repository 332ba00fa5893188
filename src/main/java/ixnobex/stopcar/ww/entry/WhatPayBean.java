package ixnobex.stopcar.ww.entry;

/**
 * The server's WeChat prepay answer; result is null when no prepay order was made.
 */
public class WhatPayBean {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String prepayId;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
