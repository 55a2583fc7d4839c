/*
 * Stand-in for EaseUI's EaseDingMessageHelper (EaseUI is not served): group messages that ask for
 * read receipts ("ding" messages, marked by the attribute "ding"), the users who have acknowledged
 * each, and one listener per message told when that list changes.
 */
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EaseDingMessageHelper {

    public interface IAckUserUpdateListener {
        void onUpdate(List<String> list);
    }

    private static final EaseDingMessageHelper INSTANCE = new EaseDingMessageHelper();
    private final Map<String, List<String>> ackUsers = new HashMap<String, List<String>>();
    private final Map<String, IAckUserUpdateListener> listeners = new HashMap<String, IAckUserUpdateListener>();

    public static EaseDingMessageHelper get() {
        return INSTANCE;
    }

    public boolean isDingMessage(EMMessage message) {
        return message.getChatType() == EMMessage.ChatType.GroupChat && message.getBooleanAttribute("ding", false);
    }

    public synchronized List<String> getAckUsers(EMMessage message) {
        List<String> users = ackUsers.get(message.getMsgId());
        return users == null ? null : new ArrayList<String>(users);
    }

    public synchronized void setUserUpdateListener(EMMessage message, IAckUserUpdateListener listener) {
        listeners.put(message.getMsgId(), listener);
    }
}
