package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

final class GroupAdminFragment$3 implements DialogInterface.OnClickListener {
    final GroupAdminFragment this$0;
    
    GroupAdminFragment$3(final GroupAdminFragment this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // The confirmation goes to onDialogConfirmed before tracking; the button index is not
        // read.
        this.this$0.onDialogConfirmed();
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, n);
    }
}
