/*
 * Copies the ringtone manager's ringtones into a list aligned with the display-name rows and shows
 * them as a single-choice list. Picking a row writes that ringtone's id into the manager's
 * selectedRingtoneId, sets RESULT_OK on the host activity and closes the screen.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.common.ZMRingtoneMgr;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Lists the ringtones the core offers with the chosen one checked; picking one stores it and closes.
 */
public class RingtoneSelectFragment extends ZMDialogFragment implements AdapterView.OnItemClickListener {
    /**
     * Row i of the list is ringtones.get(i); onItemClick relies on that when it maps a position
     * back to an id.
     */
    private final List<PTAppProtos.RingtoneDataProto> ringtones = new ArrayList<>();

    public static void show(Fragment fragment) {
        SimpleActivity.show(fragment, RingtoneSelectFragment.class.getName(), new Bundle(), 0, 3, false, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_ringtone_select, container, false);
        ListView listView = view.findViewById(R.id.listView);
        ZMRingtoneMgr ringtoneMgr = PTApp.getInstance().getZMRingtoneMgr();
        List<String> names = new ArrayList<>();
        if (ringtoneMgr != null) {
            // With no ringtone manager the list stays empty, and so the check loop below never
            // runs.
            ringtones.addAll(ringtoneMgr.ringtones);
        }
        for (PTAppProtos.RingtoneDataProto ringtone : ringtones) {
            names.add(ringtone.getDisplayName());
        }
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_single_choice, names));
        for (int i = 0; i < ringtones.size(); i++) {
            // A row is checked when its id equals what ringtoneMgr.c() answers, so at most one row
            // starts checked unless ids repeat.
            listView.setItemChecked(i, ringtones.get(i).getId().equals(ringtoneMgr.c()));
        }
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The choice is stored directly on the manager's field; nothing else is called to save it.
        PTApp.getInstance().getZMRingtoneMgr().selectedRingtoneId = ringtones.get(position).getId();
        Activity activity = getActivity();
        // The host activity may already be gone; the result is then skipped, but the screen is
        // still finished.
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
        }
        finishFragment(true);
    }
}
