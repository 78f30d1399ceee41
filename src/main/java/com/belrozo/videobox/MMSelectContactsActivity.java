/*
 * Reads the picker settings from the intent and builds two parallel lists from PTApp's messenger,
 * contacts and their display names, then shows them as a multi-choice list. onItemClick enforces
 * the preselection and count rules as the user clicks. The OK button turns the checked rows into
 * the result. Row i of the list is always items.get(i), and every index lookup here relies on
 * that.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * Contact picker: lists the messenger's buddies (a group's members when groupId is given) and
 * answers the checked ones as an ArrayList of IMAddrBookItem under "selectedItems".
 */
public class MMSelectContactsActivity extends ZMActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String EXTRA_PARAMETER = "parameter";
    public static final String RESULT_SELECTED_ITEMS = "selectedItems";

    /**
     * Never null after onCreate: a missing extra is replaced by defaults.
     */
    private SelectContactsParamter parameter;
    /**
     * Filled in onCreate alongside the display names, so positions match the list rows.
     */
    private final List<IMAddrBookItem> items = new ArrayList<>();
    private ListView listView;

    public static class SelectContactsParamter implements Serializable {
        public String title;
        public String btnOkText;
        public boolean isAnimBottomTop;
        public boolean isOnlySameOrganization;
        public boolean isContainsAllInGroup;
        public boolean includeRobot;
        public boolean mFilterZoomRooms;
        /** 0 or less: no limit. */
        public int maxSelectCount;
        /** Jids checked when the picker opens. */
        public ArrayList<String> preSelectedItems;
        /** When false the preselected jids stay checked and only the newly picked ones are answered. */
        public boolean mableToDeselectPreSelected;
        /** When set, only this group's members are listed. */
        public String groupId;
    }

    /**
     * The picker is started for a result, so the fragment's onActivityResult receives requestCode
     * together with the chosen items.
     */
    public static void show(Fragment fragment, SelectContactsParamter parameter, int requestCode, Bundle resultData) {
        Intent intent = new Intent(fragment.requireContext(), MMSelectContactsActivity.class);
        intent.putExtra(EXTRA_PARAMETER, parameter);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zm_mm_select_contacts);
        parameter = (SelectContactsParamter) getIntent().getSerializableExtra(EXTRA_PARAMETER);
        // With no parameter there is no limit and no preselection, the title is null, and
        // mableToDeselectPreSelected is false.
        if (parameter == null) {
            parameter = new SelectContactsParamter();
        }
        ((TextView) findViewById(R.id.txtTitle)).setText(parameter.title);
        Button btnOK = findViewById(R.id.btnOK);
        // A null btnOkText keeps the layout's own button label.
        if (parameter.btnOkText != null) {
            btnOK.setText(parameter.btnOkText);
        }
        btnOK.setOnClickListener(this);

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        List<String> names = new ArrayList<>();
        // Without a messenger both lists stay empty and the picker shows no rows.
        if (zoomMessenger != null) {
            ZoomGroup group = zoomMessenger.getGroupById(parameter.groupId);
            // Lists the members of the group when the messenger finds one for groupId; otherwise
            // lists every buddy jid.
            for (String jid : group != null ? group.getGroupMembers() : zoomMessenger.getBuddyJids()) {
                IMAddrBookItem item = ZMBuddySyncInstance.getInsatance().getBuddyByJid(jid);
                // A jid with no synced address-book entry is left out of both lists, so items and
                // names stay the same length.
                if (item != null) {
                    items.add(item);
                    names.add(BuddyNameUtil.getBuddyDisplayName(zoomMessenger.getBuddyWithJID(jid), item));
                }
            }
        }
        listView = findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(this);
        // Opens with the preselected jids already checked; every other row is unchecked.
        for (int i = 0; i < items.size(); i++) {
            listView.setItemChecked(i, isPreSelected(items.get(i)));
        }
    }

    private boolean isPreSelected(IMAddrBookItem item) {
        return parameter.preSelectedItems != null && parameter.preSelectedItems.contains(item.getJid());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A fixed preselected contact is checked again; a pick past the limit is undone.
        if (!listView.isItemChecked(position)) {
            // In multiple-choice mode the list toggles the row before calling this method, so an
            // unchecked row here is one the user just unchecked.
            if (isPreSelected(items.get(position)) && !parameter.mableToDeselectPreSelected) {
                listView.setItemChecked(position, true);
            }
        } else if (parameter.maxSelectCount > 0 && listView.getCheckedItemCount() > parameter.maxSelectCount) {
            listView.setItemChecked(position, false);
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onClick(View v) {
        ArrayList<IMAddrBookItem> selectedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            IMAddrBookItem item = items.get(i);
            // Example: A preselected and fixed, B picked; both rows are checked but only B is
            // answered. With mableToDeselectPreSelected true, every checked row is answered.
            if (listView.isItemChecked(i) && (parameter.mableToDeselectPreSelected || !isPreSelected(item))) {
                selectedItems.add(item);
            }
        }
        // The answer is an ArrayList (Serializable) under RESULT_SELECTED_ITEMS. It is empty when
        // nothing qualifies, and the result is still RESULT_OK.
        setResult(RESULT_OK, new Intent().putExtra(RESULT_SELECTED_ITEMS, selectedItems));
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
