// A stand-in for the client core, which the product runs natively against its servers; holds its data in memory.
package com.belrozo.videobox.ptapp.mm;

/** A contact of the messenger. */
public class ZoomBuddy {
    private final String jid;
    private final String screenName;
    private final String email;

    public ZoomBuddy(String jid, String screenName, String email) {
        this.jid = jid;
        this.screenName = screenName;
        this.email = email;
    }

    public String getJid() {
        return jid;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getEmail() {
        return email;
    }
}
