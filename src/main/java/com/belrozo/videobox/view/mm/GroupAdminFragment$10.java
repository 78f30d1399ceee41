package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

final class GroupAdminFragment$10 implements DialogInterface.OnClickListener {
    final GroupAdminFragment this$0;
    
    GroupAdminFragment$10(final GroupAdminFragment this$0) {
        this.this$0 = this$0;
    }
    
    /**
     * This button only records the click for analytics and takes no other action.
     */
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, n);
    }
}
