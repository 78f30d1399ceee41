package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

final class GroupAdminFragment$11 implements DialogInterface.OnClickListener {
    final GroupAdminFragment this$0;
    
    GroupAdminFragment$11(final GroupAdminFragment this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // Runs access$147600 on the fragment first, then tracks the click; the button index is not
        // read.
        GroupAdminFragment.access$147600(this.this$0);
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, n);
    }
}
