/*
 * Turns a TagAliasBean into a JPush alias call: an ACTION_SET bean sets its alias, an
 * ACTION_DELETE bean deletes the current one, and each request carries the caller's sequence
 * number. The three result callbacks only log what the push service answers. One shared instance,
 * reached through getInstance, serves every caller and keeps no per-request state.
 */
package com.dorromex.treevideo.utils.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Sets or deletes the JPush alias (the user's uid) so that pushes reach this user.
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static int sequence = 1;

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The sequence argument goes to JPush, not the static field of the same name. A null bean or
     * one not marked isAliasAction is ignored, and so is any action other than 2 or 3.
     */
    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        if (bean == null || !bean.isAliasAction) {
            return;
        }
        if (bean.action == ACTION_SET) {
            JPushInterface.setAlias(context, sequence, bean.alias);
        } else if (bean.action == ACTION_DELETE) {
            JPushInterface.deleteAlias(context, sequence);
        }
    }

    /** The push service's answers to tag and alias requests; they are only logged. */
    public void onTagOperatorResult(Context context, JPushMessage message) {
        Log.i("TagAliasOperatorHelper", "tag result " + message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        Log.i("TagAliasOperatorHelper", "check tag result " + message);
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        Log.i("TagAliasOperatorHelper", "alias result " + message);
    }

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }
}
