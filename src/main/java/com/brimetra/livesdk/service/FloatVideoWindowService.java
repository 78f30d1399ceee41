/*
 * Shows a draggable floating label button through FloatWindow. A click on the button either
 * forwards the click to a registered listener or launches ConfActivityNormal. The first start
 * command inflates the layout, builds the floating window and wires the label's click and touch
 * handlers. Later start commands only relabel the button from the "istomin" extra, or show or hide
 * the window from the "isshow" extra. The touch listener compares the DOWN and UP positions to
 * decide whether a gesture was a drag, and it consumes the UP of a drag so that no click fires.
 */
package com.brimetra.livesdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brimetra.livesdk.R;
import com.brimetra.livesdk.floatwindow.FloatWindow;
import com.brimetra.livesdk.floatwindow.PermissionListener;
import com.brimetra.livesdk.floatwindow.ViewStateListener;
import com.belrozo.videobox.ConfActivityNormal;

public class FloatVideoWindowService extends Service {
    private static final String TAG = "FloatWindow";

    private WindowManager.LayoutParams wmParams;
    private LayoutInflater inflater;
    private WindowManager mWindowManager;
    private View mFloatingLayout;
    private TextView smallSizePreviewLayout;//浮窗的视图
    /**
     * Static, so one listener set through setOnBtnMinClickListener serves every instance of the
     * service. While it is null, a click leaves the label unchanged and only the analytics report
     * runs.
     */
    private static OnBtnMinClickListener onBtnMinClickListener;
    public interface OnBtnMinClickListener{
        void onClick(View view);
    }
    /**
     * The click handler reads this field at click time, so it may be set before or after the
     * service starts.
     */
    public static void setOnBtnMinClickListener(OnBtnMinClickListener onBtnMinClickListener) {
        FloatVideoWindowService.onBtnMinClickListener = onBtnMinClickListener;
    }
    /**
     * 记录按下时的坐标和移动时的坐标，用于计算偏移量
     */
    private int mTouchStartX;
    private int mTouchStartY;
    /**
     * These are raw screen coordinates. The start pair is moved to the current pair after each
     * MOVE, so each MOVE adds only the distance since the previous event.
     */
    private int mTouchCurrentX;
    private int mTouchCurrentY;
    /**
     * Unlike the raw pair above, these are view-local coordinates from getX/getY, and they are
     * compared only at UP to tell a drag from a tap.
     */
    private int mStartX;         //按下位置时坐标和停止滑动时坐标。
    private int mStartY;
    private int mStopX;
    private int mStopY;
    /**
     * 是移动还是点击
     */
    private boolean isMove;
    private boolean clickflag;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new MyBinder that only hands back this service instance, so a client
        // can use it only from the same process.
        return new MyBinder();
    }

    public class MyBinder extends Binder {
        public FloatVideoWindowService getService() {
            return FloatVideoWindowService.this;
        }
    }



    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The label doubles as the initialized marker: it is null only before the first start
        // command. That call builds the window and does not read the intent, so it also covers a
        // sticky restart that delivers a null intent.
        if(smallSizePreviewLayout!=null){
            if (intent.hasExtra("istomin")) {
                boolean istomin = intent.getBooleanExtra("istomin", true);
                // true selects "最小化" and false selects the two-line label. The click handler
                // checks only for "最小化", so any other label leads to launching ConfActivityNormal.
                if (istomin) {
                    smallSizePreviewLayout.setText("最小化");
                } else {
                    smallSizePreviewLayout.setText("返回\n会议");
                }
            }
            if (intent.hasExtra("isshow")) {
                boolean isshow = intent.getBooleanExtra("isshow", false);
                if (isshow) {
                    FloatWindow.get().show();
                } else {
                    FloatWindow.get().hide();
                }
            }
        }else{
            initWindow();
            initFloating();
        }

        // START_STICKY asks the system to recreate the service after it is killed. The new
        // instance starts with a null label, so its first start command builds the window again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mFloatingLayout is set only by initWindow, so FloatWindow.destroy runs only when this
        // instance built the window.
        if (mFloatingLayout != null) {
            FloatWindow.destroy();
        }
    }

    private void initWindow() {
        this.inflater = LayoutInflater.from(this);
        // Inflated with no parent, because the view is handed to FloatWindow as a standalone view
        // rather than added to a hierarchy here.
        mFloatingLayout = inflater.inflate(R.layout.alert_float_video_layout, null);

        FloatWindow.with(getApplicationContext())
                .setView(mFloatingLayout)
                .setWidth(0, 0.2f) //设置悬浮控件宽高
                .setHeight(0, 0.2f)
                .setX(0, 0.8f)
                .setY(1, 0.3f)
                .setMoveType(3, 100, -100)
                .setMoveStyle(500L, new BounceInterpolator())
                .setViewStateListener(mViewStateListener)     //监听悬浮控件状态改变
                .setPermissionListener(mPermissionListener)   //监听权限申请结果
                .setDesktopShow(false)                        //桌面显示
                .build();
    }

    /**
     * Fills the wmParams field that the drag branch of the touch listener reads. That branch moves
     * the window only when both wmParams and mWindowManager are non-null.
     */
    private WindowManager.LayoutParams getParams_2() {
        wmParams = new WindowManager.LayoutParams();
        //设置window type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0新特性
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        // Not focusable and not touch modal, so key input and touches outside the small window
        // still reach the windows behind it. WATCH_OUTSIDE_TOUCH also delivers ACTION_OUTSIDE for
        // those outside touches.
        wmParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE //让window不能获得焦点
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        // 设置悬浮球的长宽
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return wmParams;
    }

    private void initFloating() {
        // Setting this field also marks the service as initialized for onStartCommand.
        smallSizePreviewLayout = mFloatingLayout.findViewById(R.id.small_size_preview);
        smallSizePreviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBtnMinClickListener != null) {
                    // The displayed text is the only record of the button's mode. Any label other
                    // than "最小化", including both two-line labels, takes the relaunch branch.
                    if (TextUtils.equals(smallSizePreviewLayout.getText().toString(), "最小化")) {
                        smallSizePreviewLayout.setText("返回\n视频");
                        onBtnMinClickListener.onClick(view);
                    } else {
                        smallSizePreviewLayout.setText("最小化");
                        // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from
                        // a Service context, which has no task of its own.
                        Intent intent = new Intent(FloatVideoWindowService.this, ConfActivityNormal.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
                // The click is reported on every tap, even when no listener is registered.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The touch listener returns false until an UP arrives, so the view's own touch handling
        // still sees the gesture and can fire the click listener. Only the UP of a drag is
        // consumed.
        smallSizePreviewLayout.setOnTouchListener(new FloatingListener());
    }


    /**
     * 监听浮动窗口的触摸移动
     *
     */
    private class FloatingListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                // isMove is reset on each DOWN so that the verdict of the previous gesture does
                // not carry into this one.
                case MotionEvent.ACTION_DOWN:
                    isMove = false;
                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();

                    mStartX = (int) event.getX();
                    mStartY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    v.requestFocus();
                    // Example: a start raw X of 100 and a current X of 130 add 30 to wmParams.x.
                    // The start then becomes 130, so a following event at 140 adds only 10.
                    mTouchCurrentX = (int) event.getRawX();
                    mTouchCurrentY = (int) event.getRawY();

                    // 窗口参数未初始化时不更新布局
                    if (wmParams != null && mWindowManager != null) {
                        wmParams.x += mTouchCurrentX - mTouchStartX;
                        wmParams.y += mTouchCurrentY - mTouchStartY;
                        mWindowManager.updateViewLayout(mFloatingLayout, wmParams); //刷新显示
                    }
                    mTouchStartX = mTouchCurrentX;
                    mTouchStartY = mTouchCurrentY;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.clearFocus();

                    mStopX = (int) event.getX();
                    mStopY = (int) event.getY();
                    // A shift beyond the touch slop in view-local coordinates between DOWN and UP
                    // counts as a move. Returning true then consumes the UP, so the click listener
                    // does not fire.
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    // With a slop of 8 px, a DOWN at local (10, 10) and an UP at (25, 12) differ
                    // by 15 on X, so the gesture is a move. An UP at (12, 14) stays within 8 on
                    // both axes and counts as a tap. CANCEL is judged the same way.
                    if (Math.abs(mStartX - mStopX) > slop || Math.abs(mStartY - mStopY) > slop) {
                        isMove = true;
                    }
                    break;
            }
            //可以当前使用的功能，移动时返回true，不为移动状态返回false
            return isMove;
        }
    }

    /**
     * 权限申请回调
     */
    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSuccess() {
            // Both permission callbacks only log, so a failed request leaves the service running
            // with no further action.
            Log.d(TAG, "PermissionListener---onSuccess");
        }

        @Override
        public void onFail() {
            Log.d(TAG, "PermissionListener---onFail");

        }
    };

    /**
     * 状态改变回调
     */
    private ViewStateListener mViewStateListener = new ViewStateListener() {

        @Override
        public void onPositionUpdate(int x, int y) {
            // Every view state callback only writes a debug log under TAG, and none of them
            // changes the service's fields.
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
}
