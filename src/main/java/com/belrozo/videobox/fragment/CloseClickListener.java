/*
 * Dialog button listener for ConfirmActionFragment that takes no action of its own; a click is
 * only reported, with its button index, to the tracking helper.
 */
package com.belrozo.videobox.fragment;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

final class CloseClickListener implements DialogInterface.OnClickListener {
   final ConfirmActionFragment fragment;

   CloseClickListener(ConfirmActionFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, final int which) {
      SensorsDataAutoTrackHelper.trackDialog(dialog, which);
   }
}
