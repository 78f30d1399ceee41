/*
 * Lists each contact request string that PTApp's messenger returns, in a plain one-line list.
 * show() starts SimpleActivity directly rather than for a result, naming this class and passing an
 * empty argument bundle, so nothing comes back to the caller.
 */
package com.belrozo.videobox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Lists the pending contact requests the messenger holds.
 */
public class ContactRequestsFragment extends ZMDialogFragment {
    public static void show(ZMActivity activity) {
        Intent intent = new Intent(activity, SimpleActivity.class);
        intent.putExtra(SimpleActivity.EXTRA_FRAGMENT_CLASS, ContactRequestsFragment.class.getName());
        // An empty bundle keeps the fragment's arguments non-null, even though nothing is read
        // from them.
        intent.putExtra(SimpleActivity.EXTRA_ARGUMENTS, new Bundle());
        activity.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_contact_requests, container, false);
        ListView listView = view.findViewById(R.id.listView);
        // The empty view appears whenever the list has no rows, including when there is no
        // messenger.
        listView.setEmptyView(view.findViewById(R.id.txtEmptyView));
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        // A missing messenger gives an empty list rather than a null adapter source.
        List<String> requests = zoomMessenger != null ? zoomMessenger.getContactRequests() : new ArrayList<String>();
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, requests));
        return view;
    }
}
