package com.belrozo.videobox;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belrozo.videobox.fragment.UpdateDialogFragment;
import com.belrozo.videobox.update.UpdateManager;
import com.belrozo.videobox.util.UpdateUtils;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Shows UpdateDialogFragment for a required new version; the dialog finishes this screen when it
 * closes. A failed download replaces the download dialog with the failure dialog. Without the
 * storage permission, Update asks for it: a grant starts the download, a refusal closes the screen.
 */
public class MinVersionForceUpdateActivity extends ZMActivity implements UpdateManager.UpdateListener, UpdateDialogFragment.UpdateCallback {
    public static final String EXTRA_VERSION = "version";
    public static final String EXTRA_NOTE = "note";
    public static final String EXTRA_DOWNLOAD_URL = "downloadUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            UpdateManager.getInstance(this).setNewVersion(intent.getStringExtra(EXTRA_DOWNLOAD_URL));
            UpdateDialogFragment.newInstance(intent.getStringExtra(EXTRA_VERSION), intent.getStringExtra(EXTRA_NOTE), this)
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

    @Override
    public void onUpdate() {
        requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, UpdateDialogFragment.UPDATE_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == UpdateDialogFragment.UPDATE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UpdateUtils.startDownload(this);
            } else {
                finish();
            }
        }
    }
}
