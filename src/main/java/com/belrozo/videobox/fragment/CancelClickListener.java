/*
 * Dialog button listener for ChatSessionFragment whose only action is reporting the dialog and
 * clicked button index to the analytics tracking helper.
 */
package com.belrozo.videobox.fragment;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

final class CancelClickListener implements DialogInterface.OnClickListener {
   final ChatSessionFragment fragment;

   CancelClickListener(ChatSessionFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, final int which) {
      SensorsDataAutoTrackHelper.trackDialog(dialog, which);
   }
}
