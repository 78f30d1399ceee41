// A stand-in for the client core, which the product runs natively against its servers; holds its data in memory.
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.List;

/** The messenger's buddies as address-book items. */
public class ZMBuddySyncInstance {
    private static final ZMBuddySyncInstance instance = new ZMBuddySyncInstance();
    /** The address book with numbers (phone contacts, cloud numbers) that SMS can go to; a run puts items in. */
    public final List<IMAddrBookItem> addrBookItems = new ArrayList<>();

    public static ZMBuddySyncInstance getInsatance() {
        return instance;
    }

    /** The product asks its server for the list again; here buddies are read from the messenger on each lookup. */
    public void requestBuddyListUpdate() {
    }

    public IMAddrBookItem getBuddyByJid(String jid) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZoomBuddy buddy = messenger == null ? null : messenger.getBuddyWithJID(jid);
        return buddy == null ? null : new IMAddrBookItem(buddy.getJid(), buddy.getScreenName(), buddy.getEmail());
    }
}
