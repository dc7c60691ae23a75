/*
 * Stand-in for the Easemob chat SDK 2.x's com.easemob.chat.EMChatManager (no registry serves the
 * SDK). It reaches no chat server: login accepts any user with a password and keeps the login
 * state, sent messages are kept in their conversation, and the other side (a test, or the REST
 * stand-in) delivers messages with deliverMessage(), which go to the registered listeners as
 * EventNewMessage / EventNewCMDMessage, or, while nobody is logged in, wait and come as one
 * EventOfflineMessage at the next login.
 */
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /** Error code of a login without user name or password. */
    public static final int ERROR_INVALID_USER = 101;

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final List<EMEventListener> listeners = new CopyOnWriteArrayList<EMEventListener>();
    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private final List<EMMessage> offlineMessages = new ArrayList<EMMessage>();
    private volatile String currentUser;
    private String mipushAppId;
    private String mipushAppKey;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void setMipushConfig(String appId, String appKey) {
        mipushAppId = appId;
        mipushAppKey = appKey;
    }

    public void registerEventListener(EMEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * The callback runs on the caller's thread before login returns, unlike the SDK, which logs in
     * on a background thread and calls back from there.
     */
    public void login(String userName, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            callback.onError(ERROR_INVALID_USER, "invalid user name or password");
            return;
        }
        currentUser = userName;
        callback.onSuccess();
        List<EMMessage> waiting;
        synchronized (this) {
            waiting = new ArrayList<EMMessage>(offlineMessages);
            offlineMessages.clear();
        }
        if (!waiting.isEmpty()) {
            for (EMMessage message : waiting) {
                message.to = userName;
                getConversation(message.getFrom()).addMessage(message);
            }
            notifyListeners(new EMNotifierEvent(EMNotifierEvent.Event.EventOfflineMessage, waiting));
        }
    }

    public void logout() {
        currentUser = null;
    }

    /** The logged-in user, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public synchronized EMConversation getConversation(String userName) {
        EMConversation conversation = conversations.get(userName);
        if (conversation == null) {
            conversation = new EMConversation(userName);
            conversations.put(userName, conversation);
        }
        return conversation;
    }

    /** Keeps the message in the conversation with its receiver; it fails while nobody is logged in. */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        getConversation(message.getTo()).addMessage(message);
        if (currentUser == null) {
            message.status = EMMessage.Status.FAIL;
            if (callback != null) {
                callback.onError(ERROR_INVALID_USER, "not logged in");
            }
            return;
        }
        message.status = EMMessage.Status.SUCCESS;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Stand-in only: the chat server's side. Delivers a message (see EMMessage.createReceiveMessage)
     * from the other side to the logged-in user, on the caller's thread.
     */
    public void deliverMessage(EMMessage message) {
        message.status = EMMessage.Status.SUCCESS;
        synchronized (this) {
            if (currentUser == null) {
                offlineMessages.add(message);
                return;
            }
        }
        message.to = currentUser;
        if (message.getBody() instanceof CmdMessageBody) {
            notifyListeners(new EMNotifierEvent(EMNotifierEvent.Event.EventNewCMDMessage, message));
        } else {
            getConversation(message.getFrom()).addMessage(message);
            notifyListeners(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
        }
    }

    private void notifyListeners(EMNotifierEvent event) {
        for (EMEventListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
