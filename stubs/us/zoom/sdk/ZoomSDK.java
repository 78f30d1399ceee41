// Stand-in for the Zoom SDK's entry point (us.zoom.sdk.ZoomSDK): sign-in and meetings are not rebuilt, only answered.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Only an empty key, secret, email or password fails; credentials are never checked, and
 * loginWithZoom returns 0 while its result arrives by listener. State changes only inside posted
 * runnables, so isInitialized and isLoggedIn stay false until those run, and the meeting services
 * are null before initialize succeeds; switchDomain always returns true.
 */
public class ZoomSDK {
    /** Error code of initialize and of the login result when a needed value is empty; 0 is success. */
    public static final int ERROR_INVALID_ARGUMENTS = 1;

    private static ZoomSDK sInstance;

    private final List<ZoomSDKAuthenticationListener> mAuthListeners = new ArrayList<>();
    private final MeetingService mMeetingService = new MeetingService();
    private final InMeetingService mInMeetingService = new InMeetingService(mMeetingService);
    private final MeetingSettingsHelper mSettingsHelper = new MeetingSettingsHelper();
    private boolean mInitialized;
    private boolean mLoggedIn;
    private String mDomain;

    public static synchronized ZoomSDK getInstance() {
        if (sInstance == null) {
            sInstance = new ZoomSDK();
        }
        return sInstance;
    }

    /** Callbacks arrive later on the main looper, as the real SDK's do. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public String getVersion(Context context) {
        return "stand-in-1.0";
    }

    public void initialize(Context context, final ZoomSDKInitializeListener listener, final ZoomSDKInitParams params) {
        final int error = TextUtils.isEmpty(params.appKey) || TextUtils.isEmpty(params.appSecret) ? ERROR_INVALID_ARGUMENTS : 0;
        post(() -> {
            if (error == 0) {
                mInitialized = true;
                mDomain = params.domain;
            }
            listener.onZoomSDKInitializeResult(error, 0);
        });
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public boolean switchDomain(String domain, boolean force) {
        mDomain = domain;
        return true;
    }

    public void addAuthenticationListener(ZoomSDKAuthenticationListener listener) {
        if (!mAuthListeners.contains(listener)) {
            mAuthListeners.add(listener);
        }
    }

    public boolean isLoggedIn() {
        return mLoggedIn;
    }

    public int loginWithZoom(String email, String password) {
        final long result = TextUtils.isEmpty(email) || TextUtils.isEmpty(password) ? ERROR_INVALID_ARGUMENTS : 0;
        post(() -> {
            mLoggedIn = result == 0;
            for (ZoomSDKAuthenticationListener l : new ArrayList<>(mAuthListeners)) {
                l.onZoomSDKLoginResult(result);
            }
        });
        return 0;
    }

    public boolean logoutZoom() {
        post(() -> {
            mLoggedIn = false;
            for (ZoomSDKAuthenticationListener l : new ArrayList<>(mAuthListeners)) {
                l.onZoomSDKLogoutResult(0);
            }
        });
        return true;
    }

    public MeetingService getMeetingService() {
        return mInitialized ? mMeetingService : null;
    }

    public InMeetingService getInMeetingService() {
        return mInitialized ? mInMeetingService : null;
    }

    public MeetingSettingsHelper getMeetingSettingsHelper() {
        return mSettingsHelper;
    }
}
