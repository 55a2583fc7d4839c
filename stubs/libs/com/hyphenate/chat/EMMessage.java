/*
 * Stand-in for the Easemob IM SDK's EMMessage: a message with its body, direction, status and the
 * extension attributes the app reads and writes. Sent messages get a copy in each recipient's
 * conversation (same id, received direction).
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    public enum ChatType { Chat, GroupChat }

    private static long nextId = System.currentTimeMillis();

    String msgId;
    String from;
    String to;
    ChatType chatType = ChatType.Chat;
    Direct direct = Direct.SEND;
    Status status = Status.CREATE;
    long msgTime;
    boolean unread;
    final EMMessageBody body;
    final Map<String, Object> attributes = new HashMap<String, Object>();

    private EMMessage(EMMessageBody body) {
        this.body = body;
    }

    /**
     * Unlike the SDK, which fills in the sender, a message id and a time when it creates a send
     * message, this stub sets only the recipient, so msgId and from stay null and msgTime stays 0
     * until something else sets them.
     */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage(new EMTextMessageBody(content));
        message.to = username;
        return message;
    }

    static synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** The copy a recipient keeps. */
    synchronized EMMessage received() {
        EMMessage copy = new EMMessage(body);
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.chatType = chatType;
        copy.direct = Direct.RECEIVE;
        copy.status = Status.SUCCESS;
        copy.msgTime = msgTime;
        copy.unread = true;
        copy.attributes.putAll(attributes);
        return copy;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public synchronized String getMsgId() {
        return msgId;
    }

    public synchronized String getFrom() {
        return from;
    }

    public synchronized String getTo() {
        return to;
    }

    public synchronized long getMsgTime() {
        return msgTime;
    }

    public synchronized ChatType getChatType() {
        return chatType;
    }

    public synchronized void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public synchronized Direct direct() {
        return direct;
    }

    public synchronized Status status() {
        return status;
    }

    public synchronized void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public synchronized void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public synchronized String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public synchronized boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
