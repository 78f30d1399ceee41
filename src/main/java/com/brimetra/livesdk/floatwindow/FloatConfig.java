/*
 * Process-wide settings for a floating window. Both static accessors return the same instance,
 * which is created eagerly. Each field starts from a default. setmView and setFilter are the only
 * setters, so every other value keeps its default.
 */
package com.brimetra.livesdk.floatwindow;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.WindowManager;

/**
 * What ZoomApplication builds the floating window from; one instance, reached as getInstance() or
 * getFloatConfig(). Sizes and positions are pixels; move type 0 is fixed, 3 slides to the nearer side,
 * any other lets it be dragged freely.
 */
public class FloatConfig {
    /**
     * Created when the class loads, so there is no lazy-init race. The private constructor below
     * prevents any other instance.
     */
    private static final FloatConfig sInstance = new FloatConfig();

    private View mView;
    /**
     * There is no setter for this field, so getmLayoutId returns -1.
     */
    private int mLayoutId = -1;
    /**
     * WRAP_CONTENT (-2) is a layout flag rather than a pixel size, so the window sizes itself to
     * its content by default.
     */
    private int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
    private int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    private int xOffset;
    private int yOffset;
    private int mMinY;
    /**
     * mMinY 0 and mMaxY Integer.MAX_VALUE together leave the vertical range effectively unbounded
     * by default.
     */
    private int mMaxY = Integer.MAX_VALUE;
    private int mMoveType = 3;
    private int mSlideLeftMargin;
    private int mSlideRightMargin;
    /**
     * Starts null, as do the activity filter and both listeners, so readers must handle null.
     */
    private TimeInterpolator mInterpolator;
    private long mDuration = 300;
    /**
     * Until setFilter runs, mShow is true and mActivities is null.
     */
    private boolean mShow = true;
    private Class[] mActivities;
    private boolean mDesktopShow;
    private PermissionListener mPermissionListener;
    private ViewStateListener mViewStateListener;

    private FloatConfig() {
    }

    public static FloatConfig getInstance() {
        return sInstance;
    }

    public static FloatConfig getFloatConfig() {
        return sInstance;
    }

    public View getmView() {
        return mView;
    }

    public void setmView(View view) {
        mView = view;
    }

    public int getmLayoutId() {
        return mLayoutId;
    }

    public int getmWidth() {
        return mWidth;
    }

    public int getmHeight() {
        return mHeight;
    }

    public int getxOffset() {
        return xOffset;
    }

    public int getyOffset() {
        return yOffset;
    }

    public int getMinY() {
        return mMinY;
    }

    public int getMaxY() {
        return mMaxY;
    }

    public int getmMoveType() {
        return mMoveType;
    }

    public int getmSlideLeftMargin() {
        return mSlideLeftMargin;
    }

    public int getmSlideRightMargin() {
        return mSlideRightMargin;
    }

    public TimeInterpolator getmInterpolator() {
        return mInterpolator;
    }

    public long getmDuration() {
        return mDuration;
    }

    public boolean ismShow() {
        return mShow;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it change the config.
     */
    public Class[] getmActivities() {
        return mActivities;
    }

    /**
     * Stores the activity filter (show or hide on these activities); the window itself is not given it.
     */
    public void setFilter(boolean show, Class[] activities) {
        mShow = show;
        mActivities = activities;
    }

    public boolean ismDesktopShow() {
        return mDesktopShow;
    }

    public PermissionListener getmPermissionListener() {
        return mPermissionListener;
    }

    public ViewStateListener getmViewStateListener() {
        return mViewStateListener;
    }
}
