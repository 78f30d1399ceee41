/*
 * Dialog button listener that, like ConfirmClickListener, calls
 * ConfirmActionFragment.confirmAction and then reports the click, so retrying repeats the
 * confirmed action.
 */
package com.belrozo.videobox.fragment;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

final class RetryClickListener implements DialogInterface.OnClickListener {
   final ConfirmActionFragment fragment;

   RetryClickListener(ConfirmActionFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, final int which) {
      this.fragment.confirmAction();
      SensorsDataAutoTrackHelper.trackDialog(dialog, which);
   }
}
