/*
 * Lists the contacts kept in the notification person setting, sorted by display name. The user can
 * add contacts through a picker activity, delete one from its row, or clear all after a
 * confirmation dialog. The contacts field is shared by reference with the adapter, so each change
 * edits that list in place. Each change also sends the matching adds or removes by jid to the
 * notification setting manager, then refreshes the adapter and the visibility of the list panels.
 * The confirmation dialog is its own fragment that locates this one through find and calls
 * removeAllContacts.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.NotificationSettingUI;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmLocaleUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class NotificationContactsFragment extends ZMDialogFragment implements OnClickListener {
    /**
     * Request code for the contact picker; open also passes it to the hosting activity's show
     * call.
     */
    private static final int REQUEST_SELECT_CONTACTS = 1;

    /**
     * Holds only entries whose display name resolved to non-empty text; the adapter reads this
     * same list object.
     */
    private List<ContactItem> contacts = new ArrayList<>();
    private ContactListAdapter adapter;
    private View btnBack;
    private LinearLayout panelAddContact;
    private ListView contactListView;
    private LinearLayout panelRemoveAll;
    private TextView notificationLabel;

    public NotificationContactsFragment() {
    }

    public static void open(@NonNull Fragment fragment) {
        SimpleActivity.show(fragment, NotificationContactsFragment.class.getName(),
                new Bundle(), 0, 3, false, REQUEST_SELECT_CONTACTS);
    }

    @Nullable
    public static NotificationContactsFragment find(FragmentManager fragmentManager) {
        // Looks up the fragment registered under this class's name as its tag; returns null when
        // no fragment has that tag.
        return (NotificationContactsFragment) fragmentManager.findFragmentByTag(NotificationContactsFragment.class.getName());
    }

    /**
     * Registered between onStart and onStop. On a person-setting update it only calls the base
     * handler, so the list is not reloaded here.
     */
    private NotificationSettingUI.SimpleNotificationSettingUIListener listener = new NotificationSettingUI.SimpleNotificationSettingUIListener() {
        @Override
        public final void OnHLPersonSettingUpdated() {
            super.OnHLPersonSettingUpdated();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_notification_add_contact, container, false);
        btnBack = view.findViewById(R.id.btnBack);
        panelAddContact = view.findViewById(R.id.panelAddContact);
        contactListView = view.findViewById(R.id.listView);
        panelRemoveAll = view.findViewById(R.id.panelRemoveAll);
        notificationLabel = view.findViewById(R.id.notification_label);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        NotificationSettingUI.getInstance().addListener(listener);

        // Click listeners are set on each start, relying on the views bound in onCreateView.
        btnBack.setOnClickListener(this);
        panelAddContact.setOnClickListener(this);
        panelRemoveAll.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        NotificationSettingUI.getInstance().removeListener(listener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger != null) {
            NotificationSettingMgr notificationMgr = PTApp.getInstance().getNotificationSettingMgr();
            if (notificationMgr != null) {
                // Each stored jid becomes an item. A jid whose buddy name comes back empty is left
                // out of the list but stays in the stored setting.
                List<String> jids = notificationMgr.getPersonSetting();
                if (jids != null) {
                    for (String jid : jids) {
                        ContactItem item = new ContactItem(zoomMessenger, jid);
                        if (!TextUtils.isEmpty(item.getDisplayName())) {
                            contacts.add(item);
                        }
                    }
                    sortContacts(contacts);
                }
            }
        }
        // The adapter gets the contacts list itself, not a copy, and is set even when nothing was
        // stored, so contacts picked later are listed.
        adapter = new ContactListAdapter(getContext(), contacts);
        contactListView.setAdapter(adapter);
        updateViewVisibility();
    }

    private void sortContacts(List<ContactItem> contacts) {
        // Nothing to order for zero or one contact.
        if (contacts == null || contacts.size() < 2) {
            return;
        }
        final Collator collator = Collator.getInstance(ZmLocaleUtils.getLocalDefault());
        // Primary strength ignores case and accent differences, so "émile" and "Emile" compare
        // equal and keep their existing order, since Collections.sort is stable.
        collator.setStrength(Collator.PRIMARY);
        Collections.sort(contacts, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return collator.compare(((ContactItem) o1).getDisplayName(), ((ContactItem) o2).getDisplayName());
            }
        });
    }

    private void updateViewVisibility() {
        // The list, the remove-all panel and the label are shown or hidden together; the
        // add-contact panel is never hidden here.
        if (contacts.isEmpty()) {
            contactListView.setVisibility(View.GONE);
            panelRemoveAll.setVisibility(View.GONE);
            notificationLabel.setVisibility(View.GONE);
        } else {
            contactListView.setVisibility(View.VISIBLE);
            panelRemoveAll.setVisibility(View.VISIBLE);
            notificationLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            finishFragment(true);
        } else if (id == R.id.panelAddContact) {
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            MMSelectContactsActivity.SelectContactsParamter parameter = new MMSelectContactsActivity.SelectContactsParamter();
            parameter.title = getString(R.string.zm_lbl_receive_notifications_add_contacts_31156);
            parameter.btnOkText = getString(R.string.zm_btn_ok);
            parameter.isAnimBottomTop = true;
            parameter.isOnlySameOrganization = false;
            parameter.isContainsAllInGroup = false;
            parameter.includeRobot = false;
            parameter.mFilterZoomRooms = true;
            // The selection cap comes from getGroupLimitCount(false) on the messenger.
            parameter.maxSelectCount = zoomMessenger.getGroupLimitCount(false);
            // Current jids are passed as preselected items; with no contacts the field is left
            // unset.
            if (!contacts.isEmpty()) {
                ArrayList<String> selectedJids = new ArrayList<>();
                for (ContactItem contact : contacts) {
                    selectedJids.add(contact.getJid());
                }
                parameter.preSelectedItems = selectedJids;
            }
            // The picked items come back in onActivityResult under REQUEST_SELECT_CONTACTS.
            MMSelectContactsActivity.show(this, parameter, REQUEST_SELECT_CONTACTS, null);
        } else if (id == R.id.panelRemoveAll) {
            // The dialog does the removal later through confirmRemoval; nothing changes at this
            // point.
            RemoveAllDialog.showRemoveAllDialog(getFragmentManager());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private final class ContactListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<ContactItem> contacts;

        public ContactListAdapter(Context context, List<ContactItem> contacts) {
            inflater = LayoutInflater.from(context);
            this.contacts = contacts;
        }

        @Override
        public final int getCount() {
            return contacts.size();
        }

        @Override
        public final Object getItem(int position) {
            return contacts.get(position);
        }

        /**
         * Item ids are positions, so they shift whenever a row above is removed.
         */
        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused, and the delete listener is replaced on each bind so
            // it acts on the row's current position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.zm_notification_contact_list_item, parent, false);
            }
            TextView tvName = convertView.findViewById(R.id.zm_notification_contact_list_item_name);
            ImageView btnDelete = convertView.findViewById(R.id.zm_notification_contact_list_item_delete_btn);
            ContactItem item = contacts.get(position);
            tvName.setText(item.getDisplayName());
            btnDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotificationSettingMgr notificationMgr = PTApp.getInstance().getNotificationSettingMgr();
                    if (notificationMgr != null) {
                        List<String> removes = new ArrayList<>();
                        // The jid is sent as a single removal before the entry is taken out of the
                        // list, using the position captured when the row was bound.
                        removes.add(contacts.get(position).getJid());
                        notificationMgr.applyPersonSetting(null, removes);
                    }
                    // The entry is removed from the screen even when the manager is absent, so
                    // nothing is stored in that case.
                    contacts.remove(position);
                    ContactListAdapter.this.notifyDataSetChanged();
                    updateViewVisibility();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            return convertView;
        }
    }

    /**
     * Holds a jid and the display name resolved once at construction; the name is not refreshed
     * afterwards.
     */
    private static final class ContactItem {
        private String displayName;
        private String jid;

        public ContactItem(ZoomMessenger zoomMessenger, String jid) {
            this.jid = jid;
            // The name comes from the buddy looked up by jid. Both the empty-name filters and the
            // sort depend on this value.
            displayName = BuddyNameUtil.getBuddyDisplayName(zoomMessenger.getBuddyWithJID(jid), null);
        }

        public final String getJid() {
            return jid;
        }

        private void setJid(String jid) {
            this.jid = jid;
        }

        public final String getDisplayName() {
            return displayName;
        }

        private void setDisplayName(String displayName) {
            this.displayName = displayName;
        }
    }

    public static class RemoveAllDialog extends ZMDialogFragment {
        /**
         * Set in onResume from the dialog's positive button.
         */
        private Button confirmButton = null;

        public RemoveAllDialog() {
            // Back can cancel the dialog without removing anything.
            setCancelable(true);
        }

        public static void showRemoveAllDialog(@NonNull FragmentManager fragmentManager) {
            new RemoveAllDialog().show(fragmentManager, RemoveAllDialog.class.getName());
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
            ZMAlertDialog dialog = (ZMAlertDialog) getDialog();
            // The button only exists after the dialog is shown, which is why this is done in
            // onResume and repeated on each resume.
            confirmButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (confirmButton != null) {
                // The confirm button is rebound here so the dialog stays open until the removal is done
                confirmButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        confirmRemoval();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        @Override
        @NonNull
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // The positive button's listener given here only tracks the click; the removal is
            // attached in onResume.
            return new ZMAlertDialog.Builder(getActivity()).setTitle(R.string.zm_lbl_receive_notifications_remove_all_31156).setMessage(R.string.zm_lbl_receive_notification_remove_all_msg_31156).setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Cancel closes the dialog and leaves the contacts untouched.
                    dialog.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }).setPositiveButton(R.string.zm_lbl_confirm, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }).create();
        }

        private void confirmRemoval() {
            // Returns early, leaving the dialog open, if the activity is gone or the contacts
            // fragment cannot be found by its tag.
            ZMActivity activity = (ZMActivity) getActivity();
            if (activity == null) {
                return;
            }
            NotificationContactsFragment fragment = find(activity.getSupportFragmentManager());
            if (fragment == null) {
                return;
            }
            fragment.removeAllContacts();
            // Uses dismissAllowingStateLoss so the dismiss does not throw if the activity state
            // has already been saved.
            dismissAllowingStateLoss();
        }
    }

    /**
     * Sends every current jid as removals in one call, then empties the shared list. With no
     * contacts, the manager gets an empty removal list.
     */
    public final void removeAllContacts() {
        NotificationSettingMgr notificationMgr = PTApp.getInstance().getNotificationSettingMgr();
        if (notificationMgr != null) {
            List<String> removes = new ArrayList<>();
            for (ContactItem item : contacts) {
                removes.add(item.getJid());
            }
            notificationMgr.applyPersonSetting(null, removes);
        }
        // The list is cleared even without a manager, so the screen shows empty either way.
        contacts.clear();
        adapter.notifyDataSetChanged();
        updateViewVisibility();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_SELECT_CONTACTS) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            if (data == null) {
                return;
            }

            // Reads the picked items from the "selectedItems" extra; a cancelled pick or missing
            // data returns before anything changes.
            ArrayList<IMAddrBookItem> selectedItems = (ArrayList<IMAddrBookItem>) data.getSerializableExtra("selectedItems");
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return;
            }

            if (selectedItems != null) {
                List<String> adds = new ArrayList<>();
                for (IMAddrBookItem item : selectedItems) {
                    // Every picked jid goes into adds, even when its item is left out of the list
                    // because its name is empty.
                    adds.add(item.getJid());
                    ContactItem contact = new ContactItem(zoomMessenger, item.getJid());
                    if (!TextUtils.isEmpty(contact.getDisplayName())) {
                        contacts.add(contact);
                    }
                }
                // Re-sorts the whole list so the new entries fall into name order.
                sortContacts(contacts);
                NotificationSettingMgr notificationMgr = PTApp.getInstance().getNotificationSettingMgr();
                if (notificationMgr != null) {
                    notificationMgr.applyPersonSetting(adds, null);
                }
                adapter.notifyDataSetChanged();
            }
            // Visibility is refreshed even when no items came back.
            updateViewVisibility();
        }
    }
}
