/*
 * Dialog button listener that carries out ConfirmActionFragment.confirmAction when clicked and
 * then reports the dialog and button index to the tracking helper, so the action always runs
 * first.
 */
package com.belrozo.videobox.fragment;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
   final ConfirmActionFragment fragment;

   ConfirmClickListener(ConfirmActionFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, final int which) {
      this.fragment.confirmAction();
      SensorsDataAutoTrackHelper.trackDialog(dialog, which);
   }
}
