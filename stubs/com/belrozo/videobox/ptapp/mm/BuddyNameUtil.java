// A stand-in for the client core, which the product runs natively against its servers; holds its data in memory.
package com.belrozo.videobox.ptapp.mm;

import android.text.TextUtils;

import com.belrozo.videobox.view.IMAddrBookItem;

public class BuddyNameUtil {
    /** The buddy's screen name, else its email, else the address-book item's name; "" when none. */
    public static String getBuddyDisplayName(ZoomBuddy buddy, IMAddrBookItem item) {
        if (buddy != null) {
            if (!TextUtils.isEmpty(buddy.getScreenName())) {
                return buddy.getScreenName();
            }
            if (!TextUtils.isEmpty(buddy.getEmail())) {
                return buddy.getEmail();
            }
        }
        return item != null && item.getScreenName() != null ? item.getScreenName() : "";
    }
}
