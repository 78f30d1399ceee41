// A small working replacement of Zoom's Android UI library: a list adapter over menu items, one text row each.
package us.zoom.androidlib.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ZMMenuAdapter extends BaseAdapter {
    private final Context context;
    private final List<ZMSimpleMenuItem> items = new ArrayList<>();

    public ZMMenuAdapter(Context context) {
        this.context = context;
    }

    public void addItem(ZMSimpleMenuItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ZMSimpleMenuItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).getLabel());
        return convertView;
    }
}
