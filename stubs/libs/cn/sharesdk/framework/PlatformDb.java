/*
 * Stand-in for ShareSDK's PlatformDb: the signed-in user's data, empty here.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    public String getUserIcon() {
        return "";
    }

    public String getUserName() {
        return "";
    }

    public String getUserId() {
        return "";
    }

    public String exportData() {
        return "{}";
    }
}
