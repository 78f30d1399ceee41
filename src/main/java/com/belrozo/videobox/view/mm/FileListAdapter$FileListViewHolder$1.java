package com.belrozo.videobox.view.mm;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

final class FileListAdapter$FileListViewHolder$1 implements View.OnClickListener {
    final FileListAdapter.FileListViewHolder this$0;
    final FileListAdapter.FileListItem val$item;
    
    FileListAdapter$FileListViewHolder$1(final FileListAdapter.FileListViewHolder this$0, final FileListAdapter.FileListItem val$item) {
        this.this$0 = this$0;
        this.val$item = val$item;
    }
    
    @Override
    public final void onClick(final View view) {
        // An item with no listener is allowed. Tracking runs after the listener call, or alone
        // when none is set.
        if (this.val$item.listener != null) {
            this.val$item.listener.onItemClick(this.val$item);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
