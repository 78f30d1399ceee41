// A stand-in for the client core, which the product runs natively against its servers; holds its data in memory.
package com.belrozo.videobox.ptapp.mm;

/** One message of a chat session with its send state. */
public class ZoomMessage {
    public static final int STATE_SENT = 0;
    public static final int STATE_SEND_FAILED = 1;

    private final String messageId;
    private final String body;
    public int state;

    public ZoomMessage(String messageId, String body, int state) {
        this.messageId = messageId;
        this.body = body;
        this.state = state;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getBody() {
        return body;
    }

    public int getMessageState() {
        return state;
    }
}
