/*
 * Stand-in for the Easemob IM SDK's EMMessageListener: told of the messages that reach the
 * logged-in account (the SDK's other callbacks are called by nothing here).
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);
}
