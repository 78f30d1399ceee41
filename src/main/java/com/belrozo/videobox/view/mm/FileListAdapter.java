/*
 * Backs a list of file rows: each row shows a FileListItem's fileName, and a click runs that
 * item's OnItemClickListener. getView reuses recycled rows through a FileListViewHolder stored in
 * the row's tag, and bind sets both the text and a fresh RowClickListener each time. The adapter
 * reads the list it was given directly rather than a copy of it, so changes to that list appear
 * only after the list view is told the data changed.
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
 * List adapter for file rows; a click on a row goes to its item's listener.
 */
public class FileListAdapter extends BaseAdapter
{
    private final Context context;
    private final List<FileListItem> items;
    
    public FileListAdapter(final Context context, final List<FileListItem> items) {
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
        // Ids are plain positions, so they are not stable if items are inserted or removed.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        // Only a freshly inflated row gets a holder. A recycled row already carries one in its
        // tag, and the cast below relies on that.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.zm_file_list_item, viewGroup, false);
            convertView.setTag(new FileListViewHolder(convertView));
        }
        ((FileListViewHolder)convertView.getTag()).bind(this.items.get(position));
        return convertView;
    }
    
    public interface OnItemClickListener
    {
        void onItemClick(FileListItem item);
    }
    
    public static class FileListItem
    {
        public String fileName;
        public OnItemClickListener listener;
        
        public FileListItem(final String fileName, final OnItemClickListener listener) {
            this.fileName = fileName;
            this.listener = listener;
        }
    }
    
    static class FileListViewHolder
    {
        final View itemView;
        final TextView txtFileName;
        
        FileListViewHolder(final View itemView) {
            this.itemView = itemView;
            this.txtFileName = itemView.findViewById(R.id.txtFileName);
        }
        
        final void bind(final FileListItem item) {
            this.txtFileName.setText(item.fileName);
            // Setting a new listener on every bind replaces the one left from the row's previous
            // item, so a recycled row never fires the old item's handler.
            this.itemView.setOnClickListener(new RowClickListener(this, item));
        }
        
        static final class RowClickListener implements View.OnClickListener {
            final FileListViewHolder holder;
            final FileListItem item;
            
            RowClickListener(final FileListViewHolder holder, final FileListItem item) {
                this.holder = holder;
                this.item = item;
            }
            
            @Override
            public final void onClick(final View view) {
                // An item with no listener is allowed. Tracking runs after the listener call, or alone
                // when none is set.
                if (this.item.listener != null) {
                    this.item.listener.onItemClick(this.item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }
    }
}
