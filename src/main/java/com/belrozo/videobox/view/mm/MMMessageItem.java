package com.belrozo.videobox.view.mm;

import android.content.Context;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/**
 * One message row of a chat session: the core's message as the row shows it.
 */
public class MMMessageItem {
    public String sessionId;
    public String messageId;
    public String message;
    public int messageState;

    public static MMMessageItem initWithZoomMessage(ZoomMessage zoomMessage, String sessionId) {
        MMMessageItem item = new MMMessageItem();
        item.sessionId = sessionId;
        item.messageId = zoomMessage.getMessageId();
        item.message = zoomMessage.getBody();
        item.messageState = zoomMessage.getMessageState();
        return item;
    }

    public boolean isMessageSendFailed() {
        return messageState == ZoomMessage.STATE_SEND_FAILED;
    }

    /**
     * Sends the message again through its session and takes the new send state; false when the core
     * refuses, e.g. offline, and the state stays as it was.
     */
    public boolean resendMessage(Context context) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        ZoomChatSession session = zoomMessenger == null ? null : zoomMessenger.getSessionById(sessionId);
        if (session == null || !session.resendPendingMessage(messageId)) {
            return false;
        }
        messageState = session.getMessageById(messageId).getMessageState();
        return true;
    }
}
