/*
 * Stand-in for the JPush Android client's NotificationMessage: a notification's text and its extras
 * (a JSON string).
 */
package cn.jpush.android.api;

public class NotificationMessage {

    public String notificationContent;
    public String notificationExtras;

    public NotificationMessage(String notificationContent, String notificationExtras) {
        this.notificationContent = notificationContent;
        this.notificationExtras = notificationExtras;
    }

    @Override
    public String toString() {
        return "NotificationMessage{content='" + notificationContent + "', extras='" + notificationExtras + "'}";
    }
}
