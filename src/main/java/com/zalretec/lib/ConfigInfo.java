package com.zalretec.lib;

/**
 * The app's remote config. Every field is text and absent (null) where the server has no value.
 */
public class ConfigInfo {
    private String show_more_app;
    private String update_version;
    private String new_more_app;
    private String new_forceUpdate;
    private String money;
    private String original_price;
    private String marketUrl;

    public String getShow_more_app() {
        return show_more_app;
    }

    public String getUpdate_version() {
        return update_version;
    }

    public String getNew_more_app() {
        return new_more_app;
    }

    public String getNew_forceUpdate() {
        return new_forceUpdate;
    }

    public String getMoney() {
        return money;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getMarketUrl() {
        return marketUrl;
    }
}
