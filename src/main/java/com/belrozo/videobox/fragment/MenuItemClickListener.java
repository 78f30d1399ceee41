/*
 * Listener for a context-menu dialog on one chat message: the clicked row is looked up in the
 * adapter and passed, with the message id fixed at construction, to
 * ChatSessionFragment.onMenuItemSelected.
 */
package com.belrozo.videobox.fragment;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import us.zoom.androidlib.widget.ZMMenuAdapter;

final class MenuItemClickListener implements DialogInterface.OnClickListener {
   final ZMMenuAdapter adapter;
   final String messageId;
   final ChatSessionFragment fragment;

   MenuItemClickListener(ChatSessionFragment fragment, ZMMenuAdapter adapter, String messageId) {
      this.fragment = fragment;
      this.adapter = adapter;
      this.messageId = messageId;
   }

   @Override
   public final void onClick(DialogInterface dialog, final int which) {
      // which is the clicked row; the cast needs the adapter to hold ContextMenuItem entries,
      // otherwise it throws ClassCastException.
      ChatSessionFragment.ContextMenuItem menuItem = (ChatSessionFragment.ContextMenuItem)this.adapter.getItem(which);
      this.fragment.onMenuItemSelected(menuItem, this.messageId);
      SensorsDataAutoTrackHelper.trackDialog(dialog, which);
   }
}
