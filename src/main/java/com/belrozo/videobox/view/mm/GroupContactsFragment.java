/*
 * Shows a group's members followed by its pending contacts in one list, and lets a pending contact
 * be removed from the group. refreshList adds member names first, records in memberCount where the
 * members end, then appends the pending emails, keeping pendingItems in step with those trailing
 * rows. onItemClick uses memberCount to tell the two parts apart. For a pending row it opens a
 * confirm dialog whose RemovePendingContactClickListener calls ZoomMessenger, then refreshes the
 * list or shows an error.
 */
package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Lists a group's members, then its pending contacts. Tapping a pending contact asks whether to
 * remove it from the group.
 */
public class GroupContactsFragment extends ZMDialogFragment implements AdapterView.OnItemClickListener
{
    /**
     * Package-private so RemovePendingContactClickListener can read it. It is set from the
     * "group_id" argument.
     */
    String groupId;
    /**
     * Position of the first pending row. With 3 members and 2 pending contacts, rows 0–2 are
     * members, memberCount is 3, and rows 3–4 are pending.
     */
    private int memberCount;
    /**
     * pendingItems.get(i) is the contact shown at row memberCount + i.
     */
    private final List<IMAddrBookItem> pendingItems = new ArrayList<IMAddrBookItem>();
    private ArrayAdapter<String> adapter;
    
    public static void show(final Fragment fragment, final String groupId) {
        final Bundle bundle = new Bundle();
        bundle.putString("group_id", groupId);
        SimpleActivity.show(fragment, GroupContactsFragment.class.getName(), bundle, 0, 3, false, 0);
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View view = layoutInflater.inflate(R.layout.zm_group_contacts, viewGroup, false);
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.groupId = arguments.getString("group_id");
        }
        this.adapter = new ArrayAdapter<String>(layoutInflater.getContext(), android.R.layout.simple_list_item_1);
        final ListView listView = view.findViewById(R.id.listView);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(this);
        this.refreshList();
        return view;
    }
    
    final void refreshList() {
        this.adapter.clear();
        this.pendingItems.clear();
        // The count and both lists are reset before the early returns, so a missing messenger or
        // group leaves an empty list with no stale pending rows.
        this.memberCount = 0;
        final ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        final ZoomGroup group = zoomMessenger.getGroupById(this.groupId);
        if (group == null) {
            return;
        }
        for (final String jid : group.getGroupMembers()) {
            final String name = BuddyNameUtil.getBuddyDisplayName(zoomMessenger.getBuddyWithJID(jid), null);
            this.adapter.add(TextUtils.isEmpty(name) ? jid : name);
        }
        // Because the adapter was cleared above, its count at this point equals the number of
        // member rows.
        this.memberCount = this.adapter.getCount();
        // Pending contacts are known by email only.
        for (final String email : group.getPendingContacts()) {
            // A pending item has a null jid and the email as both screen name and account email.
            // The confirm dialog and the removal call read it back through getAccountEmail.
            this.pendingItems.add(new IMAddrBookItem(null, email, email));
            this.adapter.add(this.getString(R.string.zm_group_lbl_pending, email));
        }
    }
    
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        final ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        // Member rows open no dialog. With memberCount 3, tapping position 4 picks
        // pendingItems.get(1). No dialog opens while the messenger is missing.
        if (position >= this.memberCount && zoomMessenger != null) {
            final IMAddrBookItem item = this.pendingItems.get(position - this.memberCount);
            // Cancel has no listener, so it only dismisses the dialog.
            new ZMAlertDialog.Builder(this.getActivity()).setMessage(this.getString(R.string.zm_group_msg_remove_pending_contact, item.getAccountEmail())).setNegativeButton(R.string.zm_btn_cancel, null).setPositiveButton(R.string.zm_btn_ok, new RemovePendingContactClickListener(this, item, zoomMessenger)).create().show();
        }
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
    }
    
    private void showRemoveError() {
        Toast.makeText(this.getActivity(), R.string.zm_group_msg_remove_pending_contact_failed, Toast.LENGTH_LONG).show();
    }
    
    static final class RemovePendingContactClickListener implements DialogInterface.OnClickListener {
        final GroupContactsFragment fragment;
        final IMAddrBookItem item;
        /**
         * The messenger fetched at tap time is kept here and reused when OK is pressed, instead of
         * being looked up again.
         */
        final ZoomMessenger zoomMessenger;
        
        RemovePendingContactClickListener(final GroupContactsFragment fragment, final IMAddrBookItem item, final ZoomMessenger zoomMessenger) {
            this.fragment = fragment;
            this.item = item;
            this.zoomMessenger = zoomMessenger;
        }
        
        @Override
        public final void onClick(final DialogInterface dialogInterface, final int n) {
            // The one pending contact's account email goes into a list because
            // removePendingContactsFromGroup takes a list.
            final List<String> list = new ArrayList<>();
            list.add(this.item.getAccountEmail());
            // On a true result the list is refreshed; on false showRemoveError runs instead. The click
            // is tracked afterwards in both cases.
            if (this.zoomMessenger.removePendingContactsFromGroup(this.fragment.groupId, list)) {
                this.fragment.refreshList();
            }
            else {
                this.fragment.showRemoveError();
            }
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, n);
        }
    }
}
