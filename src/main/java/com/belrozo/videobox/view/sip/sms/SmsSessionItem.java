package com.belrozo.videobox.view.sip.sms;

/**
 * One SMS session of the list: the core's session id and the other side's number, which is also
 * the row's text.
 */
public class SmsSessionItem {
    private final String id;
    private final String number;

    public SmsSessionItem(final String id, final String number) {
        this.id = id;
        this.number = number;
    }

    public String getId() {
        return this.id;
    }

    public String getNumber() {
        return this.number;
    }

    @Override
    public String toString() {
        return this.number;
    }
}
