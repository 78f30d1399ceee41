package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import us.zoom.videomeetings.R;

/**
 * List adapter for group setting rows; a click on a row goes to its item's listener.
 */
public class GroupSettingsAdapter extends BaseAdapter
{
    private final Context context;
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
    public Object getItem(final int n) {
        return this.items.get(n);
    }
    
    @Override
    public long getItemId(final int n) {
        return n;
    }
    
    @Override
    public View getView(final int n, View inflate, final ViewGroup viewGroup) {
        if (inflate == null) {
            inflate = LayoutInflater.from(this.context).inflate(R.layout.zm_group_settings_item, viewGroup, false);
            inflate.setTag(new GroupSettingsViewHolder(inflate));
        }
        ((GroupSettingsViewHolder)inflate.getTag()).bind(this.items.get(n));
        return inflate;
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
            this.txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
        }
        
        final void bind(final GroupSettingsItem item) {
            this.txtTitle.setText((CharSequence)item.title);
            this.itemView.setOnClickListener(new GroupSettingsAdapter$GroupSettingsViewHolder$1(this, item));
        }
    }
}
