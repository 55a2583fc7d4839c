/*
 * Stand-in for the JPush Android client (not served by any registry): the push service's on/off
 * state and the alias this device is known by. No push server is reached; deliver() is the push
 * channel's side: it hands a message to the app's own receiver, as the service does.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {

    public static final String ACTION_RECEIVE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_KIND = "cn.jpush.android.KIND";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String KIND_NOTIFICATION_OPENED = "notification_opened";
    public static final String KIND_NOTIFICATION_DISMISSED = "notification_dismissed";

    private static boolean stopped;
    private static String alias;

    public static void init(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /**
     * Delivers a push sent to [toAlias] to this app's receiver: nothing arrives while push is
     * stopped or when this device holds another alias. [kind] is one of the KIND_ values.
     */
    public static boolean deliver(Context context, String toAlias, String kind, String content, String extras) {
        if (stopped || toAlias == null || !toAlias.equals(alias)) {
            return false;
        }
        context.sendBroadcast(new Intent(ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtra(EXTRA_KIND, kind).putExtra(EXTRA_MESSAGE, content).putExtra(EXTRA_EXTRA, extras));
        return true;
    }
}
