package com.belrozo.videobox.view.sip.sms;

import com.belrozo.videobox.view.IMAddrBookItem;

/**
 * The target of a message: the number it goes to and the contact it was picked from, if any.
 */
public class PBXMessageContact {
    private final String number;
    private final IMAddrBookItem item;

    public PBXMessageContact(final String number, final IMAddrBookItem item) {
        this.number = number;
        this.item = item;
    }

    public String getNumber() {
        return this.number;
    }

    public IMAddrBookItem getItem() {
        return this.item;
    }
}
