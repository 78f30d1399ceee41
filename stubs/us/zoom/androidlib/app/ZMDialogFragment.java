// A small working replacement of Zoom's Android UI library: the base of screens shown as a dialog or in an activity.
package us.zoom.androidlib.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.DialogFragment;

import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.util.EventTaskManager;

public class ZMDialogFragment extends DialogFragment implements IUIElement {
    private final EventTaskManager eventTaskManager = new EventTaskManager(this);

    /**
     * Closes the screen: a dialog is dismissed (not through dismiss(), which subclasses override
     * with this method), otherwise the hosting activity finishes.
     */
    public void finishFragment(boolean animate) {
        if (getShowsDialog()) {
            super.dismissAllowingStateLoss();
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public EventTaskManager getEventTaskManager() {
        return eventTaskManager;
    }

    public EventTaskManager getNonNullEventTaskManagerOrThrowException() {
        return eventTaskManager;
    }

    public Dialog createEmptyDialog() {
        return new Dialog(requireContext());
    }

    public int checkSelfPermission(String permission) {
        Context context = getContext();
        return context == null ? PackageManager.PERMISSION_DENIED : context.checkSelfPermission(permission);
    }

    @Override
    public void onResume() {
        super.onResume();
        eventTaskManager.setActive(true);
    }

    @Override
    public void onPause() {
        eventTaskManager.setActive(false);
        super.onPause();
    }
}
