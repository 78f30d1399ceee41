package com.brimetra.livesdk.floatwindow;

/**
 * Told whether the overlay permission lets the floating window be added.
 */
public interface PermissionListener {
    void onSuccess();

    void onFail();
}
