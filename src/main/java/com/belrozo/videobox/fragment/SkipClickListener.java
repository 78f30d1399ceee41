/*
 * Dialog button listener for ConfirmActionFragment with no action of its own; clicking only
 * reports the dialog and button index to the tracking helper.
 */
package com.belrozo.videobox.fragment;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

final class SkipClickListener implements DialogInterface.OnClickListener {
   final ConfirmActionFragment fragment;

   SkipClickListener(ConfirmActionFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, final int which) {
      SensorsDataAutoTrackHelper.trackDialog(dialog, which);
   }
}
