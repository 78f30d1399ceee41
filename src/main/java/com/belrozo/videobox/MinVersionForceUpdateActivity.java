package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import com.belrozo.videobox.fragment.UpdateDialogFragment;
import com.belrozo.videobox.update.UpdateManager;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Shows UpdateDialogFragment for a required new version; the dialog finishes this screen when it
 * closes. A failed download replaces the download dialog with the failure dialog.
 */
public class MinVersionForceUpdateActivity extends ZMActivity implements UpdateManager.UpdateListener {
    public static final String EXTRA_VERSION = "version";
    public static final String EXTRA_NOTE = "note";
    public static final String EXTRA_DOWNLOAD_URL = "downloadUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            UpdateManager.getInstance(this).setNewVersion(intent.getStringExtra(EXTRA_DOWNLOAD_URL));
            UpdateDialogFragment.newInstance(intent.getStringExtra(EXTRA_VERSION), intent.getStringExtra(EXTRA_NOTE), null)
                .show(getSupportFragmentManager(), UpdateDialogFragment.class.getName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UpdateManager.getInstance(this).addListener(this);
        // A failure while paused is shown now.
        onDownloadStatus(UpdateManager.getInstance(this).getStatus());
    }

    @Override
    protected void onPause() {
        UpdateManager.getInstance(this).removeListener(this);
        super.onPause();
    }

    @Override
    public void onDownloadStatus(int status) {
        if (status == 3) {
            UpdateDialogFragment.showUpdateDialog(this);
        }
    }
}
