/*
 * Shows the app-update dialog, choosing its layout from the status UpdateManager reports: status 1
 * gives a prompt with the note and an update button, any other status a download dialog with a
 * progress bar or, for status 3, a redownload button. Static fields keep a pending instance that
 * newInstance reuses and a current instance, both cleared in onDestroy. A retained
 * RetainedCallbackFragment carries the UpdateCallback across recreation. Download events reach
 * onDownloadStatus, are posted to the handler, and move the bar or dismiss the dialog. The static
 * mFinishOnDestroy decides whether onDestroy also finishes a MinVersionForceUpdateActivity host.
 */
package com.belrozo.videobox.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.belrozo.videobox.MinVersionForceUpdateActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.update.UpdateManager;
import com.belrozo.videobox.util.UpdateUtils;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.app.ZMFragment;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.utils.ZmNetworkUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class UpdateDialogFragment extends ZMDialogFragment implements UpdateManager.UpdateListener {
   public static final int UPDATE_REQUEST_CODE = 106;
   /**
    * Argument keys: newInstance and updateContent write both, and onCreateDialog reads the note.
    */
   private static final String NOTE_KEY = "note";
   private static final String VERSION_KEY = "version";
   /**
    * Set by every constructor and cleared by any instance's onDestroy, so once an older instance
    * is destroyed it is null even if a newer one exists.
    */
   private static UpdateDialogFragment sCurrentInstance;
   /**
    * The instance newInstance returns and reuses; onDestroy clears it, so the first newInstance
    * after a destroy builds a fresh fragment.
    */
   private static UpdateDialogFragment sPendingInstance;
   /**
    * Called by the update button when storage permission is missing; set through newInstance, or
    * taken back from the retained fragment in onCreate.
    */
   private UpdateCallback callback;
   /**
    * Cancel button of the download and download-failed dialogs: cancels the UpdateManager download
    * while the fragment is attached, otherwise only tracks the click.
    */
   private OnClickListener cancelClickListener = new OnClickListener() {
      @Override
      public final void onClick(DialogInterface dialog, final int which) {
         FragmentActivity activity = UpdateDialogFragment.this.getActivity();
         if (activity == null) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
         } else {
            UpdateManager.getInstance(activity).cancelDownload(activity);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
         }
      }
   };
   /**
    * Download-in-background button: only tracks the click and, unlike cancelClickListener, leaves
    * the download running.
    */
   private OnClickListener backgroundClickListener = new OnClickListener() {
      @Override
      public final void onClick(DialogInterface dialog, final int which) {
         SensorsDataAutoTrackHelper.trackDialog(dialog, which);
      }
   };
   /**
    * Holds the inflated prompt layout; it stays null for the download layouts, which makes
    * updateContent skip the view update.
    */
   private View noteContainer = null;
   /**
    * Assigned only in the download branch of onCreateDialog; onDownloadStatus treats null as a
    * sign that the prompt layout is showing.
    */
   private ProgressBar progressBar;
   private RetainedCallbackFragment retainFragment;
   /**
    * Bound to the looper of the thread that builds the fragment; onDownloadStatus posts through it
    * and onDestroy drops anything still queued.
    */
   private Handler handler = new Handler();
   /**
    * Redownload button of the failed dialog. The old download is cancelled before the network
    * check, so with no data network it stays cancelled, a toast is shown and dismiss is not
    * called; with a network the download restarts and the dialog is dismissed.
    */
   private OnClickListener retryClickListener = new OnClickListener() {
      @Override
      public final void onClick(DialogInterface dialog, final int which) {
         ZMActivity activity = (ZMActivity) UpdateDialogFragment.this.getActivity();
         if (activity == null) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            return;
         }
         UpdateManager.getInstance(activity).cancelDownload(activity);
         if (!ZmNetworkUtils.hasDataNetwork(activity)) {
            UpdateDialogFragment.this.showDisconnectedToast();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            return;
         }
         UpdateUtils.restartDownload(activity);
         dialog.dismiss();
         SensorsDataAutoTrackHelper.trackDialog(dialog, which);
      }
   };
   /**
    * Shared by all instances: show sets it to true, and every path that closes a dialog while
    * keeping the host open clears it before the destroy runs.
    */
   static boolean mFinishOnDestroy = true;

   /**
    * Every construction, including the system's no-argument recreation, becomes the current
    * instance.
    */
   public UpdateDialogFragment() {
      this.setCancelable(true);
      sCurrentInstance = this;
   }

   public static UpdateDialogFragment getPendingInstance() {
      return sPendingInstance;
   }

   /**
    * Reuses the pending instance if one exists, so repeated calls replace its callback and
    * arguments instead of building another dialog; two calls before a destroy return the same
    * object holding the second call's version, note and callback.
    */
   public static UpdateDialogFragment newInstance(String version, String note, UpdateCallback callback) {
      if (sPendingInstance == null) {
         sPendingInstance = new UpdateDialogFragment();
      }

      sPendingInstance.setCallback(callback);
      Bundle arguments = new Bundle();
      arguments.putString(VERSION_KEY, version);
      arguments.putString(NOTE_KEY, note);
      sPendingInstance.setArguments(arguments);
      return sPendingInstance;
   }

   /**
    * Builds a dialog only for status 2 or 3; any earlier pending dialog is first dismissed with
    * the flag cleared, so its onDestroy leaves the host open.
    */
   public static void showUpdateDialog(ZMActivity activity) {
      if (activity != null) {
         if (UpdateManager.getInstance(activity).getStatus() == 2 || UpdateManager.getInstance(activity).getStatus() == 3) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
               UpdateDialogFragment pending = sPendingInstance;
               if (pending != null) {
                  mFinishOnDestroy = false;
                  pending.dismiss();
                  // Run the removal now, so the pending dialog is destroyed while the flag is clear
                  // and newInstance below makes a new dialog instead of re-adding it.
                  fragmentManager.executePendingTransactions();
               }

               // An empty version and note and a null callback are enough here, because these
               // statuses build the download layout, which reads neither note nor callback.
               newInstance("", "", null).show(fragmentManager, UpdateDialogFragment.class.getName());
            }
         }
      }
   }

   public static UpdateDialogFragment getCurrentInstance() {
      return sCurrentInstance;
   }

   private static void setCurrentInstance(UpdateDialogFragment fragment) {
      sCurrentInstance = fragment;
   }

   /**
    * Restores finishing-on-destroy for each dialog shown, undoing a clear left by an earlier
    * dismissal.
    */
   @Override
   public void show(FragmentManager manager, String tag) {
      mFinishOnDestroy = true;
      super.show(manager, tag);
   }

   /**
    * Writes into the existing arguments bundle, so nothing is stored when there is none; the view
    * is changed only when the prompt layout has been inflated.
    */
   public final void updateContent(String version, String note) {
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         arguments.putString(VERSION_KEY, version);
         arguments.putString(NOTE_KEY, note);
      }

      if (this.noteContainer != null) {
         TextView txtNote = this.noteContainer.findViewById(R.id.txtNote);
         if (txtNote != null) {
            txtNote.setText(note);
         }

         int visibility;
         // A null or empty note hides the note view.
         if (ZmStringUtils.isEmptyOrNull(note)) {
            visibility = View.GONE;
         } else {
            visibility = View.VISIBLE;
         }

         this.noteContainer.setVisibility(visibility);
      }

   }

   /**
    * Looks up the retained fragment by its class-name tag. A new one takes this instance's
    * callback; an existing one hands its callback back, restoring the null field of a dialog the
    * system recreated, while a null retained callback leaves the field as is. The host must be a
    * ZMActivity or the cast throws.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      RetainedCallbackFragment fragment = this.retainFragment;
      if (fragment == null) {
         fragment = (RetainedCallbackFragment)((ZMActivity)this.getContext()).getSupportFragmentManager().findFragmentByTag(RetainedCallbackFragment.class.getName());
      }

      this.retainFragment = fragment;
      if (this.retainFragment == null) {
         this.retainFragment = new RetainedCallbackFragment();
         this.retainFragment.setCallback(this.callback);
         ((ZMActivity)this.getContext()).getSupportFragmentManager().beginTransaction().add(this.retainFragment, RetainedCallbackFragment.class.getName()).commit();
      } else {
         UpdateCallback retainedCallback = this.retainFragment.getCallback();
         if (retainedCallback != null) {
            this.callback = retainedCallback;
         }

      }
   }

   @Override
   public void onStart() {
      super.onStart();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Drops queued status posts so none of them runs against this destroyed fragment.
      this.handler.removeCallbacksAndMessages(null);
      sCurrentInstance = null;
      sPendingInstance = null;
      // A detached fragment falls back to the application, so the listener is still removed.
      ContextWrapper context = this.getActivity();
      if (context == null) {
         context = VideoBoxApplication.getInstance();
      }

      UpdateManager.getInstance(context).removeListener(this);
      Activity hostActivity = this.getActivity();
      // Only a force-update host is finished, and only when no dismissal path cleared the flag.
      if (hostActivity instanceof MinVersionForceUpdateActivity && mFinishOnDestroy) {
         hostActivity.finish();
      }

   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      FragmentActivity activity = this.getActivity();
      if (activity == null) {
         return this.createEmptyDialog();
      }

      Dialog dialog;
      // Status 1 builds the prompt layout; every other status builds the download layout below.
      if (UpdateManager.getInstance(activity).getStatus() == 1) {
         View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.zm_new_version, null, false);
         TextView txtNote = view.findViewById(R.id.txtNote);
         Bundle arguments = this.getArguments();
         // A missing bundle or a missing note both give an empty note, which hides the whole
         // prompt view further down.
         String note = "";
         String argumentNote;
         if (arguments != null) {
            argumentNote = arguments.getString(NOTE_KEY);
         } else {
            argumentNote = "";
         }

         if (argumentNote != null) {
            note = argumentNote;
         }

         txtNote.setText(note);
         ZMAlertDialog.Builder builder = (new ZMAlertDialog.Builder(activity)).setTitle(R.string.zm_title_new_version_ready).setView(view).setNegativeButton(R.string.zm_btn_cancel, new OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, final int which) {
               SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
            }
         }).setPositiveButton(R.string.zm_btn_update, new OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, final int which) {
               // Checks in order: attached activity, data network, storage permission. With
               // permission the download starts; without it the callback, if set, runs instead,
               // and with no callback the click is only tracked.
               ZMActivity zmActivity = (ZMActivity) UpdateDialogFragment.this.getActivity();
               if (zmActivity == null) {
                  SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
                  return;
               }
               if (!ZmNetworkUtils.hasDataNetwork(zmActivity)) {
                  UpdateDialogFragment.this.showDisconnectedToast();
                  SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
                  return;
               }
               if (UpdateDialogFragment.this.hasStoragePermission()) {
                  UpdateUtils.startDownload(zmActivity);
                  SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
                  return;
               }
               if (UpdateDialogFragment.this.callback != null) {
                  // This dialog closes after the click; the host stays open for the callback's step.
                  mFinishOnDestroy = false;
                  UpdateDialogFragment.this.callback.onUpdate();
               }
               SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
            }
         });
         if (ZmStringUtils.isEmptyOrNull(note)) {
            view.setVisibility(View.GONE);
         }

         this.noteContainer = view;
         dialog = builder.create();
      } else {
         View view = LayoutInflater.from(activity).inflate(R.layout.zm_version_download, null, false);
         this.progressBar = view.findViewById(R.id.down_pre);
         // The percent is progress * 100 / total in long arithmetic, set only for status 2 with a
         // positive total so nothing divides by zero; 3,000,000,000 of 12,000,000,000 gives 25
         // without int overflow.
         long progress = UpdateManager.getInstance(activity).getDownloadProgress();
         long total = UpdateManager.getInstance(activity).getDownloadTotal();
         int titleRes = R.string.zm_downloading;
         if (UpdateManager.getInstance(activity).getStatus() == 2 && total > 0L) {
            this.progressBar.setProgress((int)(progress * 100L / total));
         } else {
            this.progressBar.setProgress(0);
         }

         ZMAlertDialog.Builder builder;
         // Status 3 builds the failed dialog without the layout, so its bar is never shown.
         if (UpdateManager.getInstance(this.getActivity()).getStatus() == 3) {
            titleRes = R.string.zm_download_failed_82691;
            builder = (new ZMAlertDialog.Builder(activity)).setTitle(titleRes).setNegativeButton(R.string.zm_btn_cancel, this.cancelClickListener);
         } else {
            this.progressBar.setMax(100);
            builder = (new ZMAlertDialog.Builder(activity)).setTitle(titleRes).setView(view).setNegativeButton(R.string.zm_btn_cancel, this.cancelClickListener);
         }

         // The title chosen above decides the second button: downloading gets the background
         // button, failed gets redownload.
         if (titleRes == R.string.zm_downloading) {
            builder.setPositiveButton(R.string.zm_btn_download_in_background, this.backgroundClickListener);
         } else if (titleRes == R.string.zm_download_failed_82691) {
            builder.setPositiveButton(R.string.zm_btn_redownload, this.retryClickListener);
         }

         // This branch registers for download events; onDestroy removes the registration.
         UpdateManager.getInstance(activity).addListener(this);
         dialog = builder.create();
      }

      if (dialog != null) {
         // Touches outside never close it, while setCancelable(true) from the constructor still
         // lets back cancel it.
         dialog.setCanceledOnTouchOutside(false);
      }

      return dialog == null ? this.createEmptyDialog() : dialog;
   }

   private boolean hasStoragePermission() {
      // Runtime permissions begin at API 23.
      return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
   }

   /**
    * Does nothing once the fragment is detached.
    */
   private void showDisconnectedToast() {
      FragmentActivity activity = this.getActivity();
      if (activity == null) {
         return;
      }

      Toast.makeText(activity, R.string.zm_msg_disconnected_try_again, Toast.LENGTH_LONG).show();
   }

   /**
    * Queues the dismissal through the event task manager instead of dismissing at once;
    * onDownloadStatus calls it for status 1 and for a status 4 update while no progress bar
    * exists.
    */
   private void refreshDialog() {
      this.getNonNullEventTaskManagerOrThrowException().push(new EventAction() {
         @Override
         public final void run(IUIElement element) {
            // Closes this dialog without finishing the host activity.
            mFinishOnDestroy = false;
            ((UpdateDialogFragment)element).dismiss();
         }
      });
   }

   /**
    * The work is posted to the handler rather than run on the caller's thread. Status 4 with a bar
    * sets the percent only when progress and total are both positive, so 750 of 1000 gives 75;
    * status 5 dismisses with the flag untouched, so a force-update host finishes while the flag is
    * set. Other statuses are ignored.
    */
   @Override
   public final void onDownloadStatus(final int status) {
      this.handler.post(new Runnable() {
         @Override
         public final void run() {
            if (status == 1) {
               UpdateDialogFragment.this.refreshDialog();
            } else if (status == 4) {
               if (UpdateDialogFragment.this.progressBar == null) {
                  UpdateDialogFragment.this.refreshDialog();
               } else {
                  FragmentActivity activity = UpdateDialogFragment.this.getActivity();
                  if (activity == null) {
                     return;
                  }

                  long progress = UpdateManager.getInstance(activity).getDownloadProgress();
                  long total = UpdateManager.getInstance(activity).getDownloadTotal();
                  if (progress > 0L && total > 0L) {
                     UpdateDialogFragment.this.progressBar.setProgress((int)(progress * 100L / total));
                  }
               }
            } else if (status == 5) {
               UpdateDialogFragment.this.getNonNullEventTaskManagerOrThrowException().push(new EventAction() {
                  @Override
                  public final void run(IUIElement element) {
                     ((UpdateDialogFragment)element).dismiss();
                  }
               });
            }

         }
      });
   }

   private void setCallback(UpdateCallback callback) {
      this.callback = callback;
   }

   private void attachRetainFragment() {
      RetainedCallbackFragment fragment = this.retainFragment;
      if (fragment == null) {
         fragment = (RetainedCallbackFragment)((ZMActivity)this.getContext()).getSupportFragmentManager().findFragmentByTag(RetainedCallbackFragment.class.getName());
      }

      this.retainFragment = fragment;
      if (this.retainFragment == null) {
         this.retainFragment = new RetainedCallbackFragment();
         this.retainFragment.setCallback(this.callback);
         ((ZMActivity)this.getContext()).getSupportFragmentManager().beginTransaction().add(this.retainFragment, RetainedCallbackFragment.class.getName()).commit();
      } else {
         UpdateCallback retainedCallback = this.retainFragment.getCallback();
         if (retainedCallback != null) {
            this.callback = retainedCallback;
         }

      }
   }

   private RetainedCallbackFragment getRetainFragment() {
      RetainedCallbackFragment fragment = this.retainFragment;
      if (fragment != null) {
         return fragment;
      } else {
         return (RetainedCallbackFragment)((ZMActivity)this.getContext()).getSupportFragmentManager().findFragmentByTag(RetainedCallbackFragment.class.getName());
      }
   }

   /**
    * Called by the update button when storage permission is missing.
    */
   public interface UpdateCallback {
      void onUpdate();
   }

   /**
    * Kept across configuration changes by setRetainInstance(true), so the callback it holds
    * outlives the dialog being recreated.
    */
   public static class RetainedCallbackFragment extends ZMFragment {
      private UpdateCallback callback;

      public RetainedCallbackFragment() {
         this.setRetainInstance(true);
      }

      public final void setCallback(UpdateCallback callback) {
         this.callback = callback;
      }

      public final UpdateCallback getCallback() {
         return this.callback;
      }
   }
}
