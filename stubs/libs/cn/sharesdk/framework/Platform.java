/*
 * Stand-in for ShareSDK's Platform: never authorised; showUser reports the sign-in service as
 * unavailable.
 */
package cn.sharesdk.framework;

public class Platform {

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    /**
     * Always false in this stub, unlike ShareSDK, which reports whether a stored authorisation is
     * still valid.
     */
    public boolean isAuthValid() {
        return false;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, 8, new IllegalStateException(name + " sign-in service unavailable"));
        }
    }
}
