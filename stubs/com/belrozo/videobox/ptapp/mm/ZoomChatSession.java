// A stand-in for the client core, which the product runs natively against its servers; holds its data in memory.
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.PTApp;

import java.util.ArrayList;
import java.util.List;

/** A chat session and its top pinned message. */
public class ZoomChatSession {
    private final String sessionId;
    /** The session's messages in order, which a run puts in. */
    public final List<ZoomMessage> messages = new ArrayList<>();
    public String topPinMessageId;
    public boolean topPinHidden;

    public ZoomChatSession(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** Hides the top pinned message; false when there is none. */
    public boolean setHideTopPinMessage() {
        if (topPinMessageId == null) {
            return false;
        }
        topPinHidden = true;
        return true;
    }

    public List<ZoomMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    public ZoomMessage getMessageById(String messageId) {
        for (ZoomMessage message : messages) {
            if (message.getMessageId().equals(messageId)) {
                return message;
            }
        }
        return null;
    }

    /** The top pinned message; null when there is none, it is hidden or it was deleted. */
    public ZoomMessage getTopPinMessage() {
        return topPinHidden ? null : getMessageById(topPinMessageId);
    }

    /** Sends a failed message again, which then counts as sent; false when offline or it is not a failed message. */
    public boolean resendPendingMessage(String messageId) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZoomMessage message = getMessageById(messageId);
        if (messenger == null || !messenger.isConnectionGood() || message == null
                || message.getMessageState() != ZoomMessage.STATE_SEND_FAILED) {
            return false;
        }
        message.state = ZoomMessage.STATE_SENT;
        return true;
    }

    public boolean deleteMessage(String messageId) {
        return messages.remove(getMessageById(messageId));
    }
}
