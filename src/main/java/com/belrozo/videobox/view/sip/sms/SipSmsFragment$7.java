package com.belrozo.videobox.view.sip.sms;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.mm.ContactPickerDialogs;

import java.util.List;

import us.zoom.androidlib.utils.ZmCollectionsUtils;

/**
 * 联系人列表点击选择联系人 listener.
 */
final class SipSmsFragment$7 implements AdapterView.OnItemClickListener {
    final /* synthetic */ SipSmsFragment this$0;

    SipSmsFragment$7(final SipSmsFragment sipSmsFragment) {
        this.this$0 = sipSmsFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View convertView, int position, long id) {
        Object item = this.this$0.contactList.getItemAtPosition(position);
        if (item instanceof IMAddrBookItem) {
            IMAddrBookItem addrBookItem = (IMAddrBookItem) item;
            String destN;
            // A non-empty String tag on the row is used as the number directly, ahead of the
            // contact's own numbers.
            if ((convertView.getTag() instanceof String) && !TextUtils.isEmpty((String) convertView.getTag())) {
                destN = (String) convertView.getTag();
                SipSmsFragment.selectContact(this.this$0, new PBXMessageContact(destN, addrBookItem), true);
                SensorsDataAutoTrackHelper.trackListView(adapterView, convertView, position);
                return;
            }
            List<String> nums = addrBookItem.getExternalCloudNumbers();
            // Exactly one cloud number is taken without asking; none or several fall through.
            if (!ZmCollectionsUtils.isListEmpty(nums) && nums.size() == 1) {
                destN = nums.get(0);
                SipSmsFragment.selectContact(this.this$0, new PBXMessageContact(destN, addrBookItem), true);
                SensorsDataAutoTrackHelper.trackListView(adapterView, convertView, position);
                return;
            }
            if (addrBookItem.isFromPhoneContacts() && addrBookItem.getContact() != null) {
                nums = addrBookItem.getContact().getPhoneNumberList();
                // Only applies to phone contacts, and again only with exactly one number.
                if (nums != null && nums.size() == 1) {
                    destN = nums.get(0);
                    SipSmsFragment.selectContact(this.this$0, new PBXMessageContact(destN, addrBookItem), true);
                    SensorsDataAutoTrackHelper.trackListView(adapterView, convertView, position);
                    return;
                }
            }
            // No single number was found, so the user picks one; 1001 is the request code passed
            // to the picker.
            ContactPickerDialogs.showAddressPicker(this.this$0.getChildFragmentManager(), addrBookItem, 1001);
        }
        // Rows that are not contacts are only tracked.
        SensorsDataAutoTrackHelper.trackListView(adapterView, convertView, position);
    }
}
