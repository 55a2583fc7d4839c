/*
 * Stand-in for the JPush Android client's CustomMessage: an in-app (custom) message's content.
 */
package cn.jpush.android.api;

public class CustomMessage {

    public String message;

    public CustomMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "'}";
    }
}
