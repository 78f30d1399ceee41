// A stand-in for the client core, which the product runs natively against its servers; holds its data in memory.
package com.belrozo.videobox.ptapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrozo.videobox.VideoBoxApplication;

/** The user's settings, kept in the application's SharedPreferences. */
public class PTSettingHelper {
    private static SharedPreferences prefs() {
        return VideoBoxApplication.getInstance().getSharedPreferences("pt_settings", Context.MODE_PRIVATE);
    }

    public static void saveShowOfflineBuddies(boolean show) {
        prefs().edit().putBoolean("showOfflineBuddies", show).apply();
    }

    public static boolean getShowOfflineBuddies() {
        return prefs().getBoolean("showOfflineBuddies", false);
    }

    public static void savePlayAlertSound(boolean play) {
        prefs().edit().putBoolean("playAlertSound", play).apply();
    }

    public static boolean getPlayAlertSound() {
        return prefs().getBoolean("playAlertSound", true);
    }

    public static void savePlayAlertVibrate(boolean vibrate) {
        prefs().edit().putBoolean("playAlertVibrate", vibrate).apply();
    }

    public static boolean getPlayAlertVibrate() {
        return prefs().getBoolean("playAlertVibrate", true);
    }

    public static void saveImLlinkPreviewDescription(boolean show) {
        prefs().edit().putBoolean("imLinkPreviewDescription", show).apply();
    }

    public static boolean isImLlinkPreviewDescription() {
        return prefs().getBoolean("imLinkPreviewDescription", true);
    }

    public static void saveShowChatMessageReminder(int mode) {
        prefs().edit().putInt("showChatMessageReminder", mode).apply();
    }

    /** Read back by ZoomMessenger.blockAll_Get. */
    public static int getShowChatMessageReminder() {
        return prefs().getInt("showChatMessageReminder", 0);
    }
}
