/*
 * Stand-in for the Easemob IM SDK's chat manager: the conversations of every account, kept in
 * memory for the run. Sending stores the message in the sender's conversation and a copy in each
 * recipient's; a recipient who blocked the sender (or a group's messages) gets none, and a message
 * to someone who blocked the sender, or to a group the sender is not in, fails. A recipient's
 * message listeners (those added while it was logged in) are told of its copy on a thread of
 * their own, as the SDK tells them off the main thread.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> conversations = new LinkedHashMap<String, Map<String, EMConversation>>();
    private final Map<EMMessageListener, String> listeners = new LinkedHashMap<EMMessageListener, String>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** Conversations live in memory for the run: nothing to load. */
    public void loadAllConversations() {
    }

    public synchronized EMConversation getConversation(String id) {
        return of(client.getCurrentUser()).get(id);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<String, EMConversation>(of(client.getCurrentUser()));
    }

    public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
        return of(client.getCurrentUser()).remove(username) != null;
    }

    public void sendMessage(EMMessage message) {
        String user = client.getCurrentUser();
        boolean group;
        String to;
        synchronized (message) {
            message.from = user;
            message.msgId = EMMessage.newId();
            message.msgTime = System.currentTimeMillis();
            message.direct = EMMessage.Direct.SEND;
            group = message.chatType == EMMessage.ChatType.GroupChat;
            to = message.to;
        }
        boolean delivered = false;
        if (user != null && group) {
            EMGroup emGroup = client.groupManager().getGroup(to);
            if (emGroup != null && emGroup.isMember(user)) {
                delivered = true;
                for (String member : client.groupManager().everyone(to)) {
                    if (!member.equals(user) && !emGroup.blockedBy.contains(member)) {
                        receive(member, to, true, message.received());
                    }
                }
            }
        } else if (user != null && !client.contactManager().blocks(to, user)) {
            delivered = true;
            receive(to, user, false, message.received());
        }
        synchronized (message) {
            message.status = delivered ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
        }
        if (user != null) {
            add(user, to, group, message);
        }
    }

    public synchronized EMMessage getMessage(String messageId) {
        for (EMConversation conversation : of(client.getCurrentUser()).values()) {
            for (EMMessage message : conversation.getAllMessages()) {
                if (message.getMsgId().equals(messageId)) return message;
            }
        }
        return null;
    }

    /** Stores the changed message in place of the kept one with the same id. */
    public synchronized void updateMessage(EMMessage message) {
        for (EMConversation conversation : of(client.getCurrentUser()).values()) {
            synchronized (conversation) {
                for (int i = 0; i < conversation.messages.size(); i++) {
                    if (conversation.messages.get(i).getMsgId().equals(message.getMsgId())) {
                        conversation.messages.set(i, message);
                    }
                }
            }
        }
    }

    public synchronized void addMessageListener(EMMessageListener listener) {
        listeners.put(listener, client.getCurrentUser());
    }

    public synchronized void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    private void receive(String owner, String conversationId, boolean group, EMMessage copy) {
        add(owner, conversationId, group, copy);
        final List<EMMessage> received = Collections.singletonList(copy);
        final List<EMMessageListener> told = new ArrayList<EMMessageListener>();
        synchronized (this) {
            for (Map.Entry<EMMessageListener, String> listener : listeners.entrySet()) {
                if (owner.equals(listener.getValue())) told.add(listener.getKey());
            }
        }
        new Thread(() -> told.forEach(listener -> listener.onMessageReceived(received))).start();
    }

    private synchronized void add(String owner, String conversationId, boolean group, EMMessage message) {
        Map<String, EMConversation> mine = of(owner);
        EMConversation conversation = mine.remove(conversationId);
        if (conversation == null) {
            conversation = new EMConversation(conversationId, group
                    ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat);
        }
        mine.put(conversationId, conversation);
        synchronized (conversation) {
            conversation.messages.add(message);
        }
    }

    private Map<String, EMConversation> of(String owner) {
        Map<String, EMConversation> mine = conversations.get(owner);
        if (mine == null) {
            mine = new LinkedHashMap<String, EMConversation>();
            if (owner != null) conversations.put(owner, mine);
        }
        return mine;
    }
}
