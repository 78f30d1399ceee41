/*
 * Dialog button listener bound to one MMMessageItem: a click passes that item to
 * ChatSessionFragment.handleMessageAction and then reports the click. The item is fixed at
 * construction, never looked up from which.
 */
package com.belrozo.videobox.fragment;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.belrozo.videobox.view.mm.MMMessageItem;

final class MessageActionClickListener implements DialogInterface.OnClickListener {
   final MMMessageItem item;
   final ChatSessionFragment fragment;

   MessageActionClickListener(ChatSessionFragment fragment, MMMessageItem item) {
      this.fragment = fragment;
      this.item = item;
   }

   @Override
   public final void onClick(DialogInterface dialog, final int which) {
      this.fragment.handleMessageAction(this.item);
      SensorsDataAutoTrackHelper.trackDialog(dialog, which);
   }
}
