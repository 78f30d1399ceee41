/*
 * Builds and runs a single floating overlay view for the whole app. B gathers size, position, drag
 * style and listeners. build() disposes of any earlier window and makes an Impl, kept in the
 * static sWindow. Impl sets up the window parameters, registers a FloatLifecycle with the
 * Application and adds the view, hidden, if overlay permission allows. Visibility then follows two
 * flags: mShow from show() and hide(), and mBackground from FloatLifecycle through setBackground.
 * Touches go through MoveListener, which drags the window through moveTo and, for move type 3,
 * hands off to slide() to animate it to the nearer screen edge.
 */
package com.brimetra.livesdk.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * The one floating window over the app: with(Context) describes it, build() adds it to the
 * WindowManager (hidden until show()), get() returns it and destroy() removes it. A new build()
 * replaces the window built before.
 */
public class FloatWindow {
    /**
     * Null before the first build() and after destroy(), so get() can return null.
     */
    private static Impl sWindow;

    private FloatWindow() {
    }

    public static B with(Context context) {
        return new B(context);
    }

    public static IFloatWindow get() {
        return sWindow;
    }

    /**
     * Impl.dismiss removes the view, unregisters the lifecycle callbacks and fires onDismiss
     * before the reference is dropped; a second call does nothing.
     */
    public static void destroy() {
        if (sWindow != null) {
            sWindow.dismiss();
            sWindow = null;
        }
    }

    public static class B {
        private final Context mContext;
        private View mView;
        private int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        private int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        private int xOffset;
        private int yOffset;
        /**
         * Drags and slides keep y within [mMinY, mMaxY]; with the defaults 0 and
         * Integer.MAX_VALUE, only a negative y is clamped, to 0.
         */
        private int mMinY;
        private int mMaxY = Integer.MAX_VALUE;
        /**
         * Defaults to 3, so a dragged window slides to the nearer side unless setMoveType says
         * otherwise.
         */
        private int mMoveType = 3;
        private int mSlideLeftMargin;
        private int mSlideRightMargin;
        /**
         * Slide length in milliseconds; a null interpolator leaves the ValueAnimator default in
         * place.
         */
        private long mDuration = 300;
        private TimeInterpolator mInterpolator;
        /**
         * When true, the window stays visible while the app is in the background.
         */
        private boolean mDesktopShow;
        private PermissionListener mPermissionListener;
        private ViewStateListener mViewStateListener;

        private B(Context context) {
            // Impl later casts this context to Application to register and unregister its
            // lifecycle callbacks.
            mContext = context.getApplicationContext();
        }

        /**
         * That share of the screen's width (type 0) or height (type 1), in pixels.
         */
        private int screen(int type, float ratio) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // Any type other than 0 uses the height. Example: width 1080 px, type 0, ratio 0.25
            // gives (int) 270.0 = 270, and the cast truncates toward zero.
            return (int) ((type == 0 ? dm.widthPixels : dm.heightPixels) * ratio);
        }

        public B setView(View view) {
            mView = view;
            return this;
        }

        public B setWidth(int width) {
            mWidth = width;
            return this;
        }

        /**
         * Ratio forms read the screen size once, when called, and store a fixed pixel value.
         */
        public B setWidth(int type, float ratio) {
            mWidth = screen(type, ratio);
            return this;
        }

        public B setHeight(int height) {
            mHeight = height;
            return this;
        }

        public B setHeight(int type, float ratio) {
            mHeight = screen(type, ratio);
            return this;
        }

        public B setX(int x) {
            xOffset = x;
            return this;
        }

        public B setX(int type, float ratio) {
            xOffset = screen(type, ratio);
            return this;
        }

        public B setY(int y) {
            yOffset = y;
            return this;
        }

        public B setY(int type, float ratio) {
            yOffset = screen(type, ratio);
            return this;
        }

        public B setMinY(int minY) {
            mMinY = minY;
            return this;
        }

        public B setMaxY(int maxY) {
            mMaxY = maxY;
            return this;
        }

        /**
         * 0 fixed, 3 slides to the nearer side with these margins, any other is dragged freely.
         */
        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            mMoveType = moveType;
            mSlideLeftMargin = slideLeftMargin;
            mSlideRightMargin = slideRightMargin;
            return this;
        }

        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            mDuration = duration;
            mInterpolator = interpolator;
            return this;
        }

        public B setDesktopShow(boolean desktopShow) {
            mDesktopShow = desktopShow;
            return this;
        }

        public B setPermissionListener(PermissionListener listener) {
            mPermissionListener = listener;
            return this;
        }

        public B setViewStateListener(ViewStateListener listener) {
            mViewStateListener = listener;
            return this;
        }

        public void build() {
            // destroy() runs first so the earlier view is removed and its FloatLifecycle
            // unregistered before the new one registers; setView must have been called, since Impl
            // uses mView at once.
            destroy();
            sWindow = new Impl(this);
        }
    }

    static class Impl implements IFloatWindow {
        private final B mB;
        private final WindowManager mWindowManager;
        private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        /**
         * Bound to this Impl, so activity events reach setBackground on this window only.
         */
        private final FloatLifecycle mLifecycle = new FloatLifecycle(this);
        /**
         * moveTo and dismiss touch the WindowManager only when mAdded is set.
         */
        private boolean mAdded;
        private boolean mShow;
        private boolean mBackground;
        /**
         * The running or last slide animation, cancelled on a new touch and on dismiss.
         */
        private ValueAnimator mAnimator;

        Impl(B b) {
            mB = b;
            mWindowManager = (WindowManager) b.mContext.getSystemService(Context.WINDOW_SERVICE);
            // From API 26, app overlays must use TYPE_APPLICATION_OVERLAY; earlier levels use
            // TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // NOT_FOCUSABLE leaves key input with the app's own windows, and NOT_TOUCH_MODAL lets
            // touches outside the view reach the windows behind it.
            mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            mParams.format = PixelFormat.RGBA_8888;
            // With TOP|START gravity, x and y are offsets from the top-left corner, which moveTo
            // and slide rely on.
            mParams.gravity = Gravity.TOP | Gravity.START;
            mParams.width = b.mWidth;
            mParams.height = b.mHeight;
            mParams.x = b.xOffset;
            mParams.y = b.yOffset;
            // The view starts GONE so adding it shows nothing until show() sets mShow.
            b.mView.setVisibility(View.GONE);
            b.mView.setOnTouchListener(new MoveListener());
            ((Application) b.mContext).registerActivityLifecycleCallbacks(mLifecycle);
            // Called last, once the params are complete; without permission it only reports
            // onFail, and show() tries again.
            addView();
        }

        /**
         * Adds the view once the overlay permission is there; show() tries again if it was not.
         */
        private void addView() {
            if (mAdded) {
                return;
            }
            // Below API 23 there is no runtime overlay check, so the view is added directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(mB.mContext)) {
                mWindowManager.addView(mB.mView, mParams);
                mAdded = true;
                if (mB.mPermissionListener != null) {
                    mB.mPermissionListener.onSuccess();
                }
            } else if (mB.mPermissionListener != null) {
                // Fired on each failed attempt, so every show() without permission reports onFail
                // again.
                mB.mPermissionListener.onFail();
            }
        }

        private void updateVisibility() {
            // Example: mShow true, mBackground true and mDesktopShow false give GONE; the same
            // with mDesktopShow true gives VISIBLE.
            boolean visible = mShow && (!mBackground || mB.mDesktopShow);
            mB.mView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void show() {
            // Retries the add in case permission was granted since build; mShow is set and onShow
            // fired even if the add fails again.
            addView();
            mShow = true;
            updateVisibility();
            if (mB.mViewStateListener != null) {
                mB.mViewStateListener.onShow();
            }
        }

        @Override
        public void hide() {
            // The view stays in the WindowManager and only its visibility changes, so a later
            // show() needs no re-add.
            mShow = false;
            updateVisibility();
            if (mB.mViewStateListener != null) {
                mB.mViewStateListener.onHide();
            }
        }

        /**
         * The app went to the background (no activity in front) or came back.
         */
        void setBackground(boolean background) {
            // FloatLifecycle passes false on every activity resume, and true when the activity
            // last resumed stops.
            mBackground = background;
            updateVisibility();
            // onBackToDesktop fires only on going to the background with the window kept up, not
            // on returning.
            if (background && mB.mDesktopShow && mB.mViewStateListener != null) {
                mB.mViewStateListener.onBackToDesktop();
            }
        }

        void dismiss() {
            // Cancelled first so no later frame calls moveTo, which would update a removed view
            // because mAdded is not cleared here; cancelling also runs onAnimationEnd, so
            // onMoveAnimEnd fires.
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            ((Application) mB.mContext).unregisterActivityLifecycleCallbacks(mLifecycle);
            if (mAdded) {
                mWindowManager.removeViewImmediate(mB.mView);
            }
            if (mB.mViewStateListener != null) {
                mB.mViewStateListener.onDismiss();
            }
        }

        private void moveTo(int x, int y) {
            mParams.x = x;
            // Only y is clamped; x may leave the screen while dragging. Example: minY 100, maxY
            // 1500: y 1600 becomes 1500, y 40 becomes 100.
            mParams.y = Math.max(mB.mMinY, Math.min(mB.mMaxY, y));
            if (mAdded) {
                // Before the view is added, only the params change; addView applies them later.
                mWindowManager.updateViewLayout(mB.mView, mParams);
            }
            if (mB.mViewStateListener != null) {
                mB.mViewStateListener.onPositionUpdate(mParams.x, mParams.y);
            }
        }

        /**
         * Settles the window at the nearer side, leaving the slide margin there.
         */
        private void slide() {
            int screenWidth = mB.mContext.getResources().getDisplayMetrics().widthPixels;
            int width = mB.mView.getWidth();
            // Compares the view's centre with the screen's. Example: screen 1080, view 200, x 300:
            // 400 < 540, so end is the left margin; x 500: 600 ≥ 540, so end is 880 minus the
            // right margin.
            int end = mParams.x + width / 2 < screenWidth / 2
                    ? mB.mSlideLeftMargin : screenWidth - width - mB.mSlideRightMargin;
            // Animates x only; each frame passes the current y back through moveTo, which clamps
            // it again.
            mAnimator = ValueAnimator.ofInt(mParams.x, end);
            mAnimator.setDuration(mB.mDuration);
            if (mB.mInterpolator != null) {
                mAnimator.setInterpolator(mB.mInterpolator);
            }
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    moveTo((Integer) animation.getAnimatedValue(), mParams.y);
                }
            });
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (mB.mViewStateListener != null) {
                        mB.mViewStateListener.onMoveAnimStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mB.mViewStateListener != null) {
                        mB.mViewStateListener.onMoveAnimEnd();
                    }
                }
            });
            mAnimator.start();
        }

        /**
         * Drags the window once the finger has moved past the touch slop; a touch that does not
         * move is left to the view, so its click still fires.
         */
        private class MoveListener implements View.OnTouchListener {
            private float mDownX;
            private float mDownY;
            private float mLastX;
            private float mLastY;
            private boolean mMoved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With type 0, returning false leaves every touch to the view, so the window never
                // moves.
                if (mB.mMoveType == 0) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are used because the view moves under the finger,
                        // which would skew view-relative ones.
                        mDownX = mLastX = event.getRawX();
                        mDownY = mLastY = event.getRawY();
                        mMoved = false;
                        // Touching a sliding window stops the slide so the drag starts from where
                        // the window is.
                        if (mAnimator != null) {
                            mAnimator.cancel();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int slop = ViewConfiguration.get(mB.mContext).getScaledTouchSlop();
                        // Until the finger is a touch slop away from the down point on some axis,
                        // nothing moves and false is returned. Example: slop 24, moved 10 and 30
                        // px: 30 is not below 24, so dragging starts.
                        if (!mMoved && Math.abs(event.getRawX() - mDownX) < slop
                                && Math.abs(event.getRawY() - mDownY) < slop) {
                            break;
                        }
                        if (!mMoved) {
                            mMoved = true;
                            // Clears the pressed state the view may have taken from the down
                            // event.
                            v.setPressed(false);
                        }
                        // The first step still measures from the down point, so the window catches
                        // up with the distance moved inside the slop; later steps move by the
                        // change since the last event, truncated to whole pixels.
                        moveTo(mParams.x + (int) (event.getRawX() - mLastX),
                                mParams.y + (int) (event.getRawY() - mLastY));
                        mLastX = event.getRawX();
                        mLastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Only a real drag ends in a slide; a tap leaves the window in place, and
                        // CANCEL is handled like UP.
                        if (mMoved && mB.mMoveType == 3) {
                            slide();
                        }
                        break;
                }
                // False on down and on taps lets the view handle them, so its click fires; true
                // after a drag consumes the rest of the gesture, UP included, so no click follows.
                return mMoved;
            }
        }
    }
}
