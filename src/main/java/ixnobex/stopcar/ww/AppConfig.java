package ixnobex.stopcar.ww;

/**
 * Keys of the stored values, the outside services' app ids, and the settings read from this machine.
 */
public class AppConfig {

    /**
     * The server the app talks to; the Java system property stopcar.server points it elsewhere.
     */
    private static final String DEFAULT_SERVER = "http://203.0.113.10:8080/";

    public static String getServerAddress() {
        return System.getProperty("stopcar.server", DEFAULT_SERVER);
    }

    public static String getTokenKey() {
        return "token";
    }

    public static String getUserInfoKey() {
        return "user_info";
    }

    public static String getAutoLoginKey() {
        return "auto_login";
    }

    public static String getSystemConfigKey() {
        return "system_config";
    }

    public static String getBuglyAppId() {
        return "stopcar";
    }

    public static String getWxAppId() {
        return "wx_stopcar";
    }

    public static String getWxPartnerId() {
        return "stopcar_partner";
    }

    public static String getQqAppId() {
        return "stopcar_qq";
    }

    public static String shareImageUrl() {
        return getServerAddress() + "ParkingLot/files/share.png";
    }

    public static String getAlipayAppId() {
        return System.getProperty("stopcar.alipay.appid", "");
    }

    /**
     * The Base64 PKCS#8 RSA key that signs Alipay orders; only a setting holds it (stopcar.alipay.key).
     */
    public static String getAlipayPrivateKey() {
        return System.getProperty("stopcar.alipay.key", "");
    }
}
