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
            inflate = LayoutInflater.from(this.context).inflate(R.layout.zm_file_list_item, viewGroup, false);
            inflate.setTag(new FileListViewHolder(inflate));
        }
        ((FileListViewHolder)inflate.getTag()).bind(this.items.get(n));
        return inflate;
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
            this.txtFileName = (TextView)itemView.findViewById(R.id.txtFileName);
        }
        
        final void bind(final FileListItem item) {
            this.txtFileName.setText((CharSequence)item.fileName);
            this.itemView.setOnClickListener(new FileListAdapter$FileListViewHolder$1(this, item));
        }
    }
}
