package com.belrozo.videobox.util;

import com.belrozo.videobox.fragment.UpdateDialogFragment;
import com.belrozo.videobox.update.UpdateManager;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Starts the new version's download and shows the download dialog.
 */
public class UpdateUtils {

    public static void startDownload(ZMActivity activity) {
        UpdateManager.getInstance(activity).startDownload(activity);
        UpdateDialogFragment.showUpdateDialog(activity);
        // The download dialog is in place before the download's first report arrives.
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    public static void restartDownload(ZMActivity activity) {
        UpdateManager.getInstance(activity).cancelDownload(activity);
        startDownload(activity);
    }
}
