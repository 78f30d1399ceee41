/*
 * Dialog button listener that hides a chat session's top pinned message; on success it calls
 * setPoppedTipsAfterHideTopPinMessage on the messenger and refreshes the fragment's pinned-message
 * view.
 */
package com.belrozo.videobox.fragment;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

final class UnpinMessageClickListener implements DialogInterface.OnClickListener {
   final ZoomChatSession session;
   final ZoomMessenger messenger;
   final ChatSessionFragment fragment;

   UnpinMessageClickListener(ChatSessionFragment fragment, ZoomChatSession session, ZoomMessenger messenger) {
      this.fragment = fragment;
      this.session = session;
      this.messenger = messenger;
   }

   @Override
   public final void onClick(DialogInterface dialog, final int which) {
      // Both follow-up calls depend on setHideTopPinMessage returning true; on false the view is
      // not refreshed and only the click is tracked.
      if (this.session.setHideTopPinMessage()) {
         this.messenger.setPoppedTipsAfterHideTopPinMessage();
         this.fragment.pinMessageView.refresh();
      }

      SensorsDataAutoTrackHelper.trackDialog(dialog, which);
   }
}
