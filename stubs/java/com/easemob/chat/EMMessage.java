/*
 * Stand-in for the Easemob chat SDK 2.x's com.easemob.chat.EMMessage: one chat message (sender,
 * receiver, body, attributes and its delivery state).
 */
package com.easemob.chat;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds one chat message in memory: its id and time are fixed when it is made, and both factories
 * take the logged-in user from EMChatManager as sender or receiver, so a message made before login
 * has a null end. Attributes keep only JSONObject values, and a name never set gives null.
 */
public class EMMessage {
    public enum Direct {SEND, RECEIVE}

    public enum Status {CREATE, INPROGRESS, SUCCESS, FAIL}

    private final String msgId = UUID.randomUUID().toString();
    private final long msgTime = System.currentTimeMillis();
    private final Map<String, JSONObject> attributes = new HashMap<String, JSONObject>();
    private final Direct direct;
    private final MessageBody body;
    String from;
    String to;
    Status status = Status.CREATE;
    private boolean delivered;
    private boolean acked;

    private EMMessage(Direct direct, String from, String to, MessageBody body) {
        this.direct = direct;
        this.from = from;
        this.to = to;
        this.body = body;
    }

    /** A message from the logged-in user to the given user. */
    public static EMMessage createSendMessage(String to, MessageBody body) {
        return new EMMessage(Direct.SEND, EMChatManager.getInstance().getCurrentUser(), to, body);
    }

    /** A message from the given user to the logged-in user (see EMChatManager.deliverMessage). */
    public static EMMessage createReceiveMessage(String from, MessageBody body) {
        return new EMMessage(Direct.RECEIVE, from, EMChatManager.getInstance().getCurrentUser(), body);
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public Direct direct() {
        return direct;
    }

    public MessageBody getBody() {
        return body;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isDelivered() {
        return delivered;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    public boolean isAcked() {
        return acked;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }

    public void setAttribute(String name, JSONObject value) {
        attributes.put(name, value);
    }

    public JSONObject getJSONObjectAttribute(String name) {
        return attributes.get(name);
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", id:" + msgId + ", direct:" + direct + ", status:" + status
                + ", body:" + body.getClass().getSimpleName() + "}";
    }
}
