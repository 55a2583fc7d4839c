/*
 * Stand-in for the Getui push SDK's PushManager (not served by any registry). There is no push
 * server: it keeps the aliases bound to this device and unbinds them.
 */
package com.igexin.sdk;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private final Set<String> aliases = new HashSet<String>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Unbinds alias from this device; false when it was not bound. */
    public synchronized boolean unBindAlias(Context context, String alias, boolean isSeft) {
        return aliases.remove(alias);
    }
}
