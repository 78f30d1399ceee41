package com.belrozo.videobox.view.mm;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

final class GroupSettingsAdapter$GroupSettingsViewHolder$1 implements View.OnClickListener {
    final GroupSettingsAdapter.GroupSettingsViewHolder this$0;
    final GroupSettingsAdapter.GroupSettingsItem val$item;
    
    GroupSettingsAdapter$GroupSettingsViewHolder$1(final GroupSettingsAdapter.GroupSettingsViewHolder this$0, final GroupSettingsAdapter.GroupSettingsItem val$item) {
        this.this$0 = this$0;
        this.val$item = val$item;
    }
    
    @Override
    public final void onClick(final View view) {
        // An item with no listener is allowed. Its click is still tracked, because the tracking
        // call runs whether or not a listener exists.
        if (this.val$item.listener != null) {
            this.val$item.listener.onItemClick(this.val$item);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
