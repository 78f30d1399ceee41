/*
 * Shows a dialog listing one contact's numbers and hands the chosen number back as a fragment
 * result. showAddressPicker packs the item and the request code into the dialog's arguments.
 * AddressPickerDialog reads them back when it builds its dialog. A tap on a row posts a result
 * bundle, keyed by the request code's string form, on the fragment manager the dialog was shown
 * with, where a listener registered under that key receives it.
 */
package com.belrozo.videobox.view.mm;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.view.IMAddrBookItem;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Pickers about a contact.
 */
public class ContactPickerDialogs
{
    public static final String RESULT_NUMBER = "number";
    public static final String RESULT_ITEM = "item";
    /**
     * The request code is kept in the arguments, which the fragment framework restores when it
     * recreates the dialog, so the result key is still known after, for example, a rotation.
     */
    private static final String ARG_REQUEST_CODE = "requestCode";

    /**
     * Asks which of the item's numbers to use. The pick goes back through fragmentManager as the
     * fragment result named String.valueOf(requestCode), holding RESULT_NUMBER and RESULT_ITEM.
     */
    public static void showAddressPicker(final FragmentManager fragmentManager, final IMAddrBookItem item, final int requestCode) {
        final Bundle bundle = new Bundle();
        // RESULT_ITEM is the argument key for the item as well as a result key, so one name covers
        // both bundles.
        bundle.putSerializable(RESULT_ITEM, item);
        bundle.putInt(ARG_REQUEST_CODE, requestCode);
        final AddressPickerDialog dialog = new AddressPickerDialog();
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, AddressPickerDialog.class.getName());
    }

    /**
     * Lists the item's cloud numbers, then its phone numbers.
     */
    public static class AddressPickerDialog extends ZMDialogFragment
    {
        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            final Bundle arguments = this.requireArguments();
            final IMAddrBookItem item = (IMAddrBookItem)arguments.getSerializable(RESULT_ITEM);
            // The adapter's row order is the order the numbers are added. With two cloud numbers
            // and one phone number, rows 0 and 1 are cloud numbers and tapping row 2 returns the
            // phone number.
            final ArrayAdapter<String> numbers = new ArrayAdapter<String>(this.requireContext(), android.R.layout.simple_list_item_1);
            if (item.getExternalCloudNumbers() != null) {
                numbers.addAll(item.getExternalCloudNumbers());
            }
            if (item.isFromPhoneContacts() && item.getContact() != null && item.getContact().getPhoneNumberList() != null) {
                numbers.addAll(item.getContact().getPhoneNumberList());
            }
            // Cancel has no listener, so it only dismisses the dialog and no result is posted
            // under the key.
            return new ZMAlertDialog.Builder(this.requireContext()).setTitle(item.getScreenName()).setAdapter(numbers, (dialog, which) -> {
                final Bundle result = new Bundle();
                result.putString(RESULT_NUMBER, numbers.getItem(which));
                result.putSerializable(RESULT_ITEM, item);
                // With requestCode 7 the result key is "7". getParentFragmentManager is the
                // manager passed to show, so the caller must listen on that same manager.
                this.getParentFragmentManager().setFragmentResult(String.valueOf(arguments.getInt(ARG_REQUEST_CODE)), result);
            }).setNegativeButton(R.string.zm_btn_cancel, null).create();
        }
    }
}
