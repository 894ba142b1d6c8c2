package com.zalretec.lib;

/**
 * The app's identity at the vendor's server, set once by initialize from Application.onCreate.
 */
public class BFYConfig {
    public static String app_name;
    public static String pkg_name;
    public static String zalreTecAppid;
    public static String zalreTecSecretKey;
    public static String appVersion;
    /**
     * Empty until BFYMethod.getPayResultInHomePage sets it; the payment calls refuse to run while
     * it is empty.
     */
    private static String goodsCode = "";

    public static void initialize(String app_name, String pkg_name, String appid, String secret, String version) {
        BFYConfig.app_name = app_name;
        BFYConfig.pkg_name = pkg_name;
        BFYConfig.zalreTecAppid = appid;
        BFYConfig.zalreTecSecretKey = secret;
        BFYConfig.appVersion = version;
    }

    public static String getGoodsCode() {
        return goodsCode;
    }

    public static void setGoodsCode(String goodsCode) {
        BFYConfig.goodsCode = goodsCode;
    }
}
