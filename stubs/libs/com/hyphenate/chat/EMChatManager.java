/*
 * Stand-in for the Easemob IM SDK's chat manager: the conversations of every account, kept in
 * memory for the run. Sending stores the message in the sender's conversation and a copy in each
 * recipient's; a recipient who blocked the sender (or a group's messages) gets none, and a message
 * to someone who blocked the sender, or to a group the sender is not in, fails.
 */
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> conversations = new LinkedHashMap<String, Map<String, EMConversation>>();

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
                        add(member, to, true, message.received());
                    }
                }
            }
        } else if (user != null && !client.contactManager().blocks(to, user)) {
            delivered = true;
            add(to, user, false, message.received());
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
