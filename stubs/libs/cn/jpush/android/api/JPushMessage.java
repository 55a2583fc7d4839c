/*
 * Stand-in for the JPush Android client's JPushMessage: the result of a tag or alias operation.
 */
package cn.jpush.android.api;

public class JPushMessage {

    public int sequence;
    public int errorCode;
    public String alias;

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + sequence + ", errorCode=" + errorCode + ", alias='" + alias + "'}";
    }
}
