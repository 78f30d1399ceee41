// A stand-in for the client core, which the product runs natively against its servers; holds its data in memory.
package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.common.ZMRingtoneMgr;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/** The core's entry; a run replaces or nulls its parts through the public fields. */
public class PTApp {
    private static final PTApp instance = new PTApp();

    public ZoomMessenger zoomMessenger = new ZoomMessenger();
    public NotificationSettingMgr notificationSettingMgr = new NotificationSettingMgr();
    public PTSettingHelper settingHelper = new PTSettingHelper();
    public ZMRingtoneMgr ringtoneMgr = new ZMRingtoneMgr();
    public boolean phoneNumberRegistered;
    public String phoneNumber;

    public static PTApp getInstance() {
        return instance;
    }

    public ZoomMessenger getZoomMessenger() {
        return zoomMessenger;
    }

    public NotificationSettingMgr getNotificationSettingMgr() {
        return notificationSettingMgr;
    }

    public PTSettingHelper getSettingHelper() {
        return settingHelper;
    }

    public ZMRingtoneMgr getZMRingtoneMgr() {
        return ringtoneMgr;
    }

    public boolean isPhoneNumberRegistered() {
        return phoneNumberRegistered;
    }

    /** Registers the user's phone number for the address book. */
    public void registerPhoneNumber(String number) {
        phoneNumber = number;
        phoneNumberRegistered = true;
    }

    public boolean hasMessenger() {
        return zoomMessenger != null;
    }
}
