/*
 * On app creation, reads the shared FloatConfig singleton, runs a subclass hook, then builds a
 * single floating window view and wires its click handling. initWindow must run before
 * initFloating, because initFloating attaches its click listener to mFloatingLayout, which only
 * initWindow assigns. The view is picked in order: a view preset in the config, then an inflated
 * layout id, then the bundled default layout; the chosen view is written back into the config. A
 * click goes to the registered minimize listener while FloatLifecycle.isInMeeting is true, and
 * otherwise reopens the conference activity. The floating window is destroyed when the application
 * terminates.
 */
package com.brimetra.livesdk;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brimetra.livesdk.floatwindow.FloatConfig;
import com.brimetra.livesdk.floatwindow.FloatLifecycle;
import com.brimetra.livesdk.floatwindow.FloatWindow;
import com.brimetra.livesdk.floatwindow.PermissionListener;
import com.brimetra.livesdk.floatwindow.ViewStateListener;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.VideoBoxApplication;

public class ZoomApplication extends VideoBoxApplication {
    private static final String TAG = "FloatWindow";
    protected FloatConfig floatConfig;
    private LayoutInflater inflater;
    private View mFloatingLayout;
    private OnBtnMinClickListener onBtnMinClickListener;
    /**
     * Assigned only when the default layout is inflated; with a configured view or layout id it
     * keeps its previous value, which is null at first.
     */
    public static TextView smallSizePreviewLayout;

    public interface OnBtnMinClickListener {
        void onClick(View v);
    }

    public interface IsInMeetingUiListener {
        void inMeetingUi();

        void outMeetingUi();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        floatConfig = FloatConfig.getInstance();

        // floatConfig is already fetched at this point, so an override of init() can change the
        // config before initWindow reads it.
        init();

        initWindow();

        // Must follow initWindow; before that call mFloatingLayout is still null.
        initFloating();
    }

    protected void init() {

    }

    public void setOnBtnMinClickListener(OnBtnMinClickListener onBtnMinClickListener) {
        // A null argument is ignored, so this setter cannot clear a listener once one is set.
        if (onBtnMinClickListener != null) {
            this.onBtnMinClickListener = onBtnMinClickListener;
        }
    }

    /**
     * 初始化 FloatWindow Self
     */
    private void initWindow() {
        FloatWindow.B builder = FloatWindow
                .with(this);
        // A preset view takes precedence over a layout id, and -1 means no layout id was
        // configured.
        if (floatConfig.getmView() != null) {
            mFloatingLayout = floatConfig.getmView();
        } else if (floatConfig.getmLayoutId() != -1) {
            inflater = LayoutInflater.from(this);
            mFloatingLayout = inflater.inflate(floatConfig.getmLayoutId(), null);
        }
        // Fallback when the config supplied neither a view nor a layout id.
        if (mFloatingLayout == null) {
            inflater = LayoutInflater.from(this);
            mFloatingLayout = inflater.inflate(R.layout.alert_float_video_layout, null);
            smallSizePreviewLayout = mFloatingLayout.findViewById(R.id.small_size_preview);
        }
        // Stores the view actually used, so later readers of the config see the same instance as
        // the window.
        floatConfig.setmView(mFloatingLayout);
        builder.setView(mFloatingLayout)
                .setWidth(floatConfig.getmWidth())                        //设置悬浮控件宽高
                .setHeight(floatConfig.getmHeight())
                .setX(floatConfig.getxOffset())                                   //设置控件初始位置
                .setY(floatConfig.getyOffset())
                .setMinY(floatConfig.getMinY())
                .setMaxY(floatConfig.getMaxY())
                .setMoveType(floatConfig.getmMoveType(), floatConfig.getmSlideLeftMargin(), floatConfig.getmSlideRightMargin());
        // Move animation settings are applied only when an interpolator is configured; otherwise
        // the builder keeps its own defaults.
        if (floatConfig.getmInterpolator() != null) {
            builder.setMoveStyle(floatConfig.getmDuration(), floatConfig.getmInterpolator());
        }
        if (floatConfig.getmActivities() != null) {

            floatConfig.setFilter(floatConfig.ismShow(),
                    floatConfig.getmActivities());                               //设置指定界面
        }
        builder.setDesktopShow(floatConfig.ismDesktopShow());                       //设置在桌面显示
        builder.setPermissionListener(floatConfig.getmPermissionListener());
        builder.setViewStateListener(floatConfig.getmViewStateListener());
        builder.build();
        // The window is built but marked as not shown.
        FloatLifecycle.isShow = false;
    }

    protected void init(View mFloatingLayout) {
    }

    private void initFloating() {
        mFloatingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, a click does nothing except the analytics tracking
                // below.
                if (onBtnMinClickListener != null) {
                    if (FloatLifecycle.isInMeeting) {
                        onBtnMinClickListener.onClick(view);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), ConfActivityNormal.class);
                        // NEW_TASK is required because the activity is started from the
                        // application context rather than from an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
                // Runs on every click, whichever branch above was taken.
                SensorsDataAutoTrackHelper.trackViewOnClick(view); // 神策埋点
            }
        });
    }


    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSuccess() {
            Log.d(TAG, "PermissionListener---onSuccess");
        }

        @Override
        public void onFail() {
            Log.d(TAG, "PermissionListener---onFail");
        }
    };

    private ViewStateListener mViewStateListener = new ViewStateListener() {
        @Override
        public void onPositionUpdate(int x, int y) {
            Log.d(TAG, "mViewStateListener--onPositionUpdate: x=" + x + " y=" + y);
        }

        @Override
        public void onShow() {
            Log.d(TAG, "mViewStateListener--onShow");
        }

        @Override
        public void onHide() {
            Log.d(TAG, "mViewStateListener--onHide");
        }

        @Override
        public void onDismiss() {
            Log.d(TAG, "mViewStateListener--onDismiss");
        }

        @Override
        public void onMoveAnimStart() {
            Log.d(TAG, "mViewStateListener--onMoveAnimStart");
        }

        @Override
        public void onMoveAnimEnd() {
            Log.d(TAG, "mViewStateListener--onMoveAnimEnd");
        }

        @Override
        public void onBackToDesktop() {
            Log.d(TAG, "mViewStateListener--onBackToDesktop");
        }
    };

    public void setIsInMeetingUiListener(IsInMeetingUiListener isInMeetingUiListener) {
        // Kept in a static field of FloatLifecycle, so it is shared process-wide and the last call
        // replaces any earlier listener.
        FloatLifecycle.isInMeetingUiListener = isInMeetingUiListener;
    }

    @Override
    public void onTerminate() {
        FloatWindow.destroy();
        super.onTerminate();
    }
}
