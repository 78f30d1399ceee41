/*
 * Manages a group's admins and its ownership from a list of its members. onCreateView reads the
 * group id and wires up the list and the delete button. loadMembers then fills memberJids and the
 * adapter in step, so a row position maps to a jid. A tap or long press stores that row's jid in
 * selectedJid and opens a confirm dialog. The dialog's OK listener calls makeAdmin, removeAdmin,
 * transferOwner or onDialogConfirmed, which read selectedJid and groupId, pass the change to
 * ZoomMessenger, and report through onChangeResult.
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

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * A group's admin screen: lists the members. Tapping a member asks to make them an admin, or to
 * remove them as admin; a long press asks to hand them the ownership; the delete button asks to
 * delete the group. Each confirmed change goes to ZoomMessenger.
 */
public class GroupAdminFragment extends ZMDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    /**
     * Set from the "group_id" argument and stays null when the fragment has no arguments.
     */
    private String groupId;
    /**
     * The member the open dialog is about.
     */
    private String selectedJid;
    /**
     * Parallel to the adapter rows: index i holds the jid whose label is row i. loadMembers clears
     * both and appends to both together, which keeps that pairing.
     */
    private final List<String> memberJids = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    
    public static void show(final Fragment fragment, final String groupId) {
        final Bundle bundle = new Bundle();
        bundle.putString("group_id", groupId);
        // Opens this fragment inside SimpleActivity, passing the group id under "group_id", the
        // key onCreateView reads back.
        SimpleActivity.show(fragment, GroupAdminFragment.class.getName(), bundle, 0, 3, false, 0);
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View view = layoutInflater.inflate(R.layout.zm_group_admin, viewGroup, false);
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.groupId = arguments.getString("group_id");
        }
        this.adapter = new ArrayAdapter<String>(layoutInflater.getContext(), android.R.layout.simple_list_item_1);
        final ListView listView = view.findViewById(R.id.listView);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        view.findViewById(R.id.btnDeleteGroup).setOnClickListener(this);
        // This runs only after the adapter exists, because loadMembers clears and fills it.
        this.loadMembers();
        return view;
    }
    
    /**
     * Rows are the members' display names, the owner and the admins marked.
     */
    private void loadMembers() {
        this.memberJids.clear();
        // Both lists are cleared before the early returns. A missing messenger or group therefore
        // leaves an empty list instead of stale rows.
        this.adapter.clear();
        final ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        final ZoomGroup group = zoomMessenger.getGroupById(this.groupId);
        if (group == null) {
            return;
        }
        for (final String jid : group.getGroupMembers()) {
            // A member with an empty display name is labelled by the jid itself.
            String name = BuddyNameUtil.getBuddyDisplayName(zoomMessenger.getBuddyWithJID(jid), null);
            if (TextUtils.isEmpty(name)) {
                name = jid;
            }
            // The owner check comes first, so an owner who also appears among the admins gets only
            // the owner label.
            if (jid.equals(group.getGroupOwner())) {
                name = this.getString(R.string.zm_group_lbl_owner, name);
            }
            else if (group.getGroupAdmins().contains(jid)) {
                name = this.getString(R.string.zm_group_lbl_admin, name);
            }
            this.memberJids.add(jid);
            this.adapter.add(name);
        }
    }
    
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        this.selectedJid = this.memberJids.get(position);
        // Admin status is read from the group at tap time, not from the row label. When the group
        // is missing, the make-admin branch is taken.
        final ZoomGroup group = PTApp.getInstance().getZoomMessenger().getGroupById(this.groupId);
        if (group != null && group.getGroupAdmins().contains(this.selectedJid)) {
            // The message embeds the row label, so it may already carry the owner or admin
            // marking.
            this.showDialog(this.getString(R.string.zm_group_msg_remove_admin, this.adapter.getItem(position)), new CancelClickListener(this), new RemoveAdminClickListener(this));
        }
        else {
            this.showDialog(this.getString(R.string.zm_group_msg_make_admin, this.adapter.getItem(position)), new CancelClickListener(this), new MakeAdminClickListener(this));
        }
        // Tracking runs after the dialog is shown, on both branches.
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
    }
    
    @Override
    public boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        this.selectedJid = this.memberJids.get(position);
        this.showDialog(this.getString(R.string.zm_group_msg_transfer_owner, this.adapter.getItem(position)), new CancelClickListener(this), new TransferOwnerClickListener(this));
        // Returning true marks the long press as consumed by this listener.
        return true;
    }
    
    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.btnDeleteGroup) {
            // Clicks from any other view are only tracked.
            this.showDialog(this.getString(R.string.zm_group_msg_delete), new CancelClickListener(this), new DeleteGroupClickListener(this));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    
    private void showDialog(final String message, final DialogInterface.OnClickListener onCancel, final DialogInterface.OnClickListener onConfirm) {
        new ZMAlertDialog.Builder(this.getActivity()).setMessage(message).setNegativeButton(R.string.zm_btn_cancel, onCancel).setPositiveButton(R.string.zm_btn_ok, onConfirm).create().show();
    }
    
    /**
     * A change the messenger takes reloads the members; one it refuses shows the save error.
     */
    private void onChangeResult(final boolean success) {
        if (success) {
            // Reloading instead of editing one row keeps the owner and admin labels in line with
            // what the messenger now holds.
            this.loadMembers();
        }
        else {
            // Nothing is reloaded on failure, so the list keeps showing the state from before the
            // attempt.
            Toast.makeText(this.getActivity(), R.string.zm_mm_description_save_failure_msg_108993, Toast.LENGTH_LONG).show();
        }
    }
    
    private void makeAdmin() {
        final List<String> list = new ArrayList<String>();
        list.add(this.selectedJid);
        // The single jid goes into a list because addGroupAdmins takes a list. The jid is
        // selectedJid as set by the tap that opened this dialog.
        this.onChangeResult(PTApp.getInstance().getZoomMessenger().addGroupAdmins(this.groupId, list));
    }
    
    private void removeAdmin() {
        final List<String> list = new ArrayList<String>();
        list.add(this.selectedJid);
        this.onChangeResult(PTApp.getInstance().getZoomMessenger().removeGroupAdmins(this.groupId, list));
    }
    
    private void transferOwner() {
        // After a successful transfer the reload moves the owner label onto the new owner's row.
        this.onChangeResult(PTApp.getInstance().getZoomMessenger().transferGroupOwner(this.groupId, this.selectedJid));
    }
    
    /**
     * Deletes the group; the screen closes once it is gone.
     */
    public void onDialogConfirmed() {
        if (PTApp.getInstance().getZoomMessenger().deleteGroup(this.groupId)) {
            // Success closes the screen instead of reloading, since the group no longer exists to
            // list. Failure reuses onChangeResult(false) only for its toast.
            this.finishFragment(true);
        }
        else {
            this.onChangeResult(false);
        }
    }
    
    static final class CancelClickListener implements DialogInterface.OnClickListener {
        final GroupAdminFragment fragment;
        
        CancelClickListener(final GroupAdminFragment fragment) {
            this.fragment = fragment;
        }
        
        /**
         * This button only records the click for analytics and takes no other action.
         */
        @Override
        public final void onClick(final DialogInterface dialogInterface, final int n) {
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, n);
        }
    }
    
    /**
     * Each confirm listener holds the fragment and calls one of its private actions. That action
     * reads the fragment's current selectedJid, not a value captured when the dialog was built.
     */
    static final class MakeAdminClickListener implements DialogInterface.OnClickListener {
        final GroupAdminFragment fragment;
        
        MakeAdminClickListener(final GroupAdminFragment fragment) {
            this.fragment = fragment;
        }
        
        @Override
        public final void onClick(final DialogInterface dialogInterface, final int n) {
            // Runs makeAdmin on the fragment first, then tracks the click; the button index is not
            // read.
            this.fragment.makeAdmin();
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, n);
        }
    }
    
    static final class RemoveAdminClickListener implements DialogInterface.OnClickListener {
        final GroupAdminFragment fragment;
        
        RemoveAdminClickListener(final GroupAdminFragment fragment) {
            this.fragment = fragment;
        }
        
        @Override
        public final void onClick(final DialogInterface dialogInterface, final int n) {
            // Runs removeAdmin on the fragment first, then tracks the click; the button index is not
            // read.
            this.fragment.removeAdmin();
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, n);
        }
    }
    
    static final class TransferOwnerClickListener implements DialogInterface.OnClickListener {
        final GroupAdminFragment fragment;
        
        TransferOwnerClickListener(final GroupAdminFragment fragment) {
            this.fragment = fragment;
        }
        
        @Override
        public final void onClick(final DialogInterface dialogInterface, final int n) {
            // Runs transferOwner on the fragment first, then tracks the click; the button index is not
            // read.
            this.fragment.transferOwner();
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, n);
        }
    }
    
    static final class DeleteGroupClickListener implements DialogInterface.OnClickListener {
        final GroupAdminFragment fragment;
        
        DeleteGroupClickListener(final GroupAdminFragment fragment) {
            this.fragment = fragment;
        }
        
        @Override
        public final void onClick(final DialogInterface dialogInterface, final int n) {
            // The confirmation goes to onDialogConfirmed before tracking; the button index is not
            // read.
            this.fragment.onDialogConfirmed();
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, n);
        }
    }
}
