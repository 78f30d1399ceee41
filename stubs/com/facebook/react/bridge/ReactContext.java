// Stand-in for React Native's ReactContext: an Android Context with the host's current activity and the JS side.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

public class ReactContext extends ContextWrapper {
    private Activity mCurrentActivity;
    // The JS side: every event a module emits is handed to it; none is kept until the host sets one.
    private DeviceEventManagerModule.RCTDeviceEventEmitter mEventReceiver = (eventName, data) -> { };

    public ReactContext(Context base) {
        super(base);
    }

    /** The host calls this when its activity resumes, as React Native does. */
    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /** The host's JS side: receives every emit(eventName, data) made through getJSModule. */
    public void setEventReceiver(DeviceEventManagerModule.RCTDeviceEventEmitter receiver) {
        mEventReceiver = receiver;
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(mEventReceiver);
    }
}
