package com.belrozo.videobox;

import android.app.Application;

/**
 * The app's Application, reachable from code that has no Context. ZoomApplication extends it, so
 * both are the same object.
 */
public class VideoBoxApplication extends Application {
    private static VideoBoxApplication instance;

    public static VideoBoxApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
