package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

final class GroupAdminFragment$12 implements DialogInterface.OnClickListener {
    final GroupAdminFragment this$0;
    
    GroupAdminFragment$12(final GroupAdminFragment this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // Runs access$131400 on the fragment first, then tracks the click; the button index is not
        // read.
        GroupAdminFragment.access$131400(this.this$0);
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, n);
    }
}
