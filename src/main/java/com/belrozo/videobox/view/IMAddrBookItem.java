package com.belrozo.videobox.view;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A contact as the pickers and lists pass it around: a messenger buddy, or a phone contact when it
 * carries a Contact with the phone's numbers.
 */
public class IMAddrBookItem implements Serializable {
    private final String jid;
    private final String screenName;
    private final String accountEmail;
    public List<String> externalCloudNumbers = new ArrayList<>();
    public Contact contact;

    public IMAddrBookItem(String jid, String screenName, String accountEmail) {
        this.jid = jid;
        this.screenName = screenName;
        this.accountEmail = accountEmail;
    }

    public String getJid() {
        return jid;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getAccountEmail() {
        return accountEmail;
    }

    public List<String> getExternalCloudNumbers() {
        return externalCloudNumbers;
    }

    public boolean isFromPhoneContacts() {
        return contact != null;
    }

    public Contact getContact() {
        return contact;
    }

    /** The phone address-book entry behind the item. */
    public static class Contact implements Serializable {
        private final List<String> phoneNumberList;

        public Contact(List<String> phoneNumberList) {
            this.phoneNumberList = phoneNumberList;
        }

        public List<String> getPhoneNumberList() {
            return phoneNumberList;
        }
    }
}
