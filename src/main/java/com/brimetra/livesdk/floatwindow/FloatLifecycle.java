package com.brimetra.livesdk.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.belrozo.videobox.ConfActivityNormal;
import com.brimetra.livesdk.ZoomApplication;

/**
 * Follows the app's activities for the floating window (registered when the window is built): the
 * app is in the background once the activity last in front stops, and the meeting screen,
 * ConfActivityNormal, is in front between its resume and pause.
 */
public class FloatLifecycle implements Application.ActivityLifecycleCallbacks {
    /**
     * Whether the floating window is meant to show; kept by the code that shows and hides it.
     */
    public static boolean isShow;
    public static boolean isInMeeting;
    public static ZoomApplication.IsInMeetingUiListener isInMeetingUiListener;

    private final FloatWindow.Impl mWindow;
    private Activity mResumed;

    FloatLifecycle(FloatWindow.Impl window) {
        mWindow = window;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mResumed = activity;
        mWindow.setBackground(false);
        if (activity instanceof ConfActivityNormal) {
            isInMeeting = true;
            if (isInMeetingUiListener != null) {
                isInMeetingUiListener.inMeetingUi();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof ConfActivityNormal) {
            isInMeeting = false;
            if (isInMeetingUiListener != null) {
                isInMeetingUiListener.outMeetingUi();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Another activity of the app resumed before this one stopped: still in front.
        if (mResumed == null || mResumed == activity) {
            mResumed = null;
            mWindow.setBackground(true);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
