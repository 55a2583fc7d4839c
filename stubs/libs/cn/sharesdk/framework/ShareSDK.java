/*
 * Stand-in for Mob's ShareSDK (not served by any registry): QQ sign-in can't be had here, so a
 * platform is never authorised and asking it for the user fails.
 */
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static void setEnableAuthTag(boolean enable) {
    }
}
