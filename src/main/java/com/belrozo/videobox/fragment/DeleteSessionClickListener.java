/*
 * Confirm-button listener for a DeleteSessionPrompt: it deletes the chat session whose id the
 * prompt's fragment holds, using the messenger from PTApp, then dismisses that fragment and tracks
 * the click.
 */
package com.belrozo.videobox.fragment;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

final class DeleteSessionClickListener implements DialogInterface.OnClickListener {
   final DeleteSessionPrompt parent;

   DeleteSessionClickListener(DeleteSessionPrompt parent) {
      this.parent = parent;
   }

   @Override
   public final void onClick(DialogInterface dialog, final int which) {
      ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
      // Without a messenger nothing is deleted and the fragment stays open; the click is still
      // tracked before returning.
      if (zoomMessenger == null) {
         SensorsDataAutoTrackHelper.trackDialog(dialog, which);
         return;
      }

      zoomMessenger.deleteSession(this.parent.fragment.sessionId);
      this.parent.fragment.dismiss();
      SensorsDataAutoTrackHelper.trackDialog(dialog, which);
   }
}
