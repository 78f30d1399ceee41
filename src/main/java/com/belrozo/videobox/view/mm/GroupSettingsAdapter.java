/*
 * Backs a list of rows with the caller's list of title and listener pairs. getView inflates one
 * row layout only when no recycled view is offered, and keeps a holder with the title view in the
 * row's tag so the lookup runs once per row view. Each call binds the row again for its position.
 * The adapter keeps the list reference, so changes the owner makes to it show up directly in
 * getCount and getView.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import us.zoom.videomeetings.R;

/**
 * List adapter for group setting rows; a click on a row goes to its item's listener.
 */
public class GroupSettingsAdapter extends BaseAdapter
{
    private final Context context;
    /**
     * Stored as given, not copied; its size and order define the rows, and each element must be
     * non-null because bind reads its title.
     */
    private final List<GroupSettingsItem> items;
    
    public GroupSettingsAdapter(final Context context, final List<GroupSettingsItem> items) {
        this.context = context;
        this.items = items;
    }
    
    @Override
    public int getCount() {
        return this.items.size();
    }
    
    @Override
    public Object getItem(final int position) {
        return this.items.get(position);
    }
    
    @Override
    public long getItemId(final int position) {
        // Ids are plain positions, so they are not stable: after item 0 is removed, the item that
        // had id 1 gets id 0.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        if (convertView == null) {
            // attachToRoot is false because the list view adds the returned row itself; passing
            // the parent still lets its layout params apply.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.zm_group_settings_item, viewGroup, false);
            convertView.setTag(new GroupSettingsViewHolder(convertView));
        }
        ((GroupSettingsViewHolder)convertView.getTag()).bind(this.items.get(position));
        return convertView;
    }
    
    public interface OnItemClickListener
    {
        void onItemClick(GroupSettingsItem item);
    }
    
    public static class GroupSettingsItem
    {
        public String title;
        public OnItemClickListener listener;
        
        public GroupSettingsItem(final String title, final OnItemClickListener listener) {
            this.title = title;
            this.listener = listener;
        }
    }
    
    static class GroupSettingsViewHolder
    {
        final View itemView;
        final TextView txtTitle;
        
        GroupSettingsViewHolder(final View itemView) {
            this.itemView = itemView;
            this.txtTitle = itemView.findViewById(R.id.txtTitle);
        }
        
        final void bind(final GroupSettingsItem item) {
            this.txtTitle.setText(item.title);
            // A new listener is set on every bind and replaces the old one, so a recycled row
            // never calls the listener of the item it showed before.
            this.itemView.setOnClickListener(new RowClickListener(this, item));
        }
        
        static final class RowClickListener implements View.OnClickListener {
            final GroupSettingsViewHolder holder;
            final GroupSettingsItem item;
            
            RowClickListener(final GroupSettingsViewHolder holder, final GroupSettingsItem item) {
                this.holder = holder;
                this.item = item;
            }
            
            @Override
            public final void onClick(final View view) {
                // An item with no listener is allowed. Its click is still tracked, because the tracking
                // call runs whether or not a listener exists.
                if (this.item.listener != null) {
                    this.item.listener.onItemClick(this.item);
                }
                // Runs after the item's listener, so a listener that throws skips the tracking
                // call.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }
    }
}
