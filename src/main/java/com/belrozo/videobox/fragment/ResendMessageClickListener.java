/*
 * Resend button for one chat message: when the messenger from PTApp exists and reports a good
 * connection, the stored MMMessageItem is resent and its row in the fragment's message list
 * refreshed; with a poor connection a network-unavailable toast appears instead.
 */
package com.belrozo.videobox.fragment;

import android.content.DialogInterface;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.MMMessageItem;

import us.zoom.videomeetings.R;

final class ResendMessageClickListener implements DialogInterface.OnClickListener {
   final MMMessageItem item;
   final ChatSessionFragment fragment;

   ResendMessageClickListener(ChatSessionFragment fragment, MMMessageItem item) {
      this.fragment = fragment;
      this.item = item;
   }

   @Override
   public final void onClick(DialogInterface dialog, final int which) {
      ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
      // No messenger: nothing is resent and no toast is shown, only the click is tracked.
      if (zoomMessenger == null) {
         SensorsDataAutoTrackHelper.trackDialog(dialog, which);
      } else {
         if (zoomMessenger.isConnectionGood()) {
            this.item.resendMessage(this.fragment.getActivity());
            // Runs after resendMessage so the row shows the item's state as it is after the resend
            // call.
            ChatSessionFragment.refreshMessage(this.item, this.fragment.messageListView);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
         } else {
            // The message is left untouched and the long toast tells the user the network is
            // unavailable.
            Toast.makeText(this.fragment.getContext(), this.fragment.getResources().getString(R.string.zm_mm_msg_network_unavailable), Toast.LENGTH_LONG).show();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
         }

      }
   }
}
