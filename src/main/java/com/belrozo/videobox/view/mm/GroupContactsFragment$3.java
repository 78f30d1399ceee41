package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.List;

final class GroupContactsFragment$3 implements DialogInterface.OnClickListener {
    final GroupContactsFragment this$0;
    final IMAddrBookItem val$item;
    final ZoomMessenger val$zoomMessenger;
    
    GroupContactsFragment$3(final GroupContactsFragment this$0, final IMAddrBookItem val$item, final ZoomMessenger val$zoomMessenger) {
        this.this$0 = this$0;
        this.val$item = val$item;
        this.val$zoomMessenger = val$zoomMessenger;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // The one pending contact's account email goes into a list because
        // removePendingContactsFromGroup takes a list.
        final List<String> list = new ArrayList<>();
        list.add(this.val$item.getAccountEmail());
        // On a true result the list is refreshed; on false access$147300 runs instead. The click
        // is tracked afterwards in both cases.
        if (this.val$zoomMessenger.removePendingContactsFromGroup(this.this$0.groupId, list)) {
            this.this$0.refreshList();
        }
        else {
            GroupContactsFragment.access$147300(this.this$0);
        }
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, n);
    }
}
