/*
 * Runs the classroom entry flow. startClassRoom or joinClassRoom validates the parameters, then
 * fetches a classroom allocation on a background task. init then configures the meeting SDK with
 * the allocation's credentials and domain. On a successful initialize result, it registers
 * listeners and either starts or joins the meeting. Every state change goes through onJoinResult
 * to the caller's listener. The isInit flag blocks a second entry while one is in progress and is
 * cleared on join success or on an end state. Meeting status events are forwarded to an optional
 * listener and to MeetingListenUtil.
 */
package com.brimetra.livesdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.brimetra.livesdk.entry.AllocationTaskArg;
import com.brimetra.livesdk.entry.ClassroomAllocation;
import com.brimetra.livesdk.entry.ClassroomConfig;
import com.brimetra.livesdk.entry.CaldeRioState;
import com.brimetra.livesdk.entry.StartOrJoinParams;
import com.brimetra.livesdk.utils.MeetingIsEndUtil;
import com.brimetra.livesdk.utils.MeetingListenUtil;
import com.brimetra.livesdk.utils.StartAndJoinMeetingUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import us.zoom.sdk.InMeetingNotificationHandle;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.sdk.ZoomSDKInitializeListener;

public class ZoomClassroomSdk implements IClassroomSdk, ZoomSDKInitializeListener, MeetingServiceListener {
    private static final String TAG = ZoomClassroomSdk.class.getSimpleName();

    private Context mContext;                                           //上下文
    private ZoomSDK zoomsdk;                                   //zoomsdk 调用
    private ZoomSDKInitParams zoomSDKInitParams;                        //zoom 初始化参数
    private String zoomver = "";                                        //zoom 版本信息

    private ClassroomAllocation mClassroomAllocation;                   //服务端返回对象， 初始化使用

    private Lock mStateLock = new ReentrantLock();
    /**
     * Keeps register/unregister idempotent; it is only set to true once a meeting service was
     * actually available.
     */
    private boolean mRegisterListener = false;


    private boolean mRegisterInMeetingListener = false;
    private MeetingListenUtil meetingListenUtil;
    private StartAndJoinMeetingUtil meetingUtil;                        //登陆会议方法

    private boolean isMeetingEndListen = false;

    private boolean isDebug = false;
    /**
     * Records whether the last entry came from startClassRoom (true) or joinClassRoom (false); it
     * decides host versus attendee only when Constants.isToSdk is set.
     */
    private boolean isStartMeeting = false;
    /**
     * Passed to the allocator when a task is created, so setHost must be called before start or
     * join to take effect.
     */
    private String host = "";
    /**
     * True from the moment an entry request is accepted until onJoinResult sees join success or an
     * end state.
     */
    private boolean isInit = false;

    private IClassroomStateChangedListener mListener;                   //登陆状态监听
    private MyMeetingServiceListener myMeetingServiceListener;
    private InMeetingNotificationHandle handle;
    private ClassroomConfig mClassroomConfig;                           //sdk  描述信息

    /**
     * Throws on a null context or config; a null listener is allowed and simply receives no
     * callbacks.
     */
    public ZoomClassroomSdk(Context context, ClassroomConfig config, IClassroomStateChangedListener listener) {
        if (context == null || config == null) {
            throw new IllegalArgumentException();
        }
        mClassroomConfig = config;
        mContext = context;
        mListener = listener;
        zoomsdk = ZoomSDK.getInstance();
        zoomver = zoomsdk.getVersion(mContext);
        // Published to a static field so other classes can read the SDK version.
        Constants.ZOOM_VERSION = zoomver;
        Log.e(TAG, "zoom--version:" + zoomver);
        isDebug = BuildConfig.IS_DEBUG;
        Log.e(TAG, "CalderioSDK isdebug : " + isDebug);
        meetingUtil = new StartAndJoinMeetingUtil(this, mContext, mListener);
    }

    @Override
    public void onZoomAuthIdentityExpired() {
        onJoinResult(CaldeRioState.LiveState_Fetch_Auth_Service_Failed, "身份验证过期");
    }

    /**
     * Reuses this instance for a new context, config and listener; an existing meetingUtil only
     * receives the new listener.
     */
    public void resetData(Context context, ClassroomConfig config, IClassroomStateChangedListener listener) {
        if (context == null || config == null) {
            throw new IllegalArgumentException();
        }
        mClassroomConfig = config;
        mContext = context;
        mListener = listener;
        if (zoomsdk == null) {
            zoomsdk = ZoomSDK.getInstance();
        }
        zoomver = zoomsdk.getVersion(mContext);
        Constants.ZOOM_VERSION = zoomver;
        Log.e(TAG, "zoom--version:" + zoomver);
        isDebug = BuildConfig.IS_DEBUG;
        Log.e(TAG, "CalderioSDK isdebug : " + isDebug);
        if (meetingUtil != null) {
            meetingUtil.setmListener(mListener);
        } else {
            meetingUtil = new StartAndJoinMeetingUtil(this, mContext, mListener);
        }
    }

    /**
     * Returns false if reading the application info throws.
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 注册监控会议事件
     */
    private void registerMeetingServiceListener() {
        if (mRegisterListener) {
            return;
        }
        MeetingService meetingService = zoomsdk.getMeetingService();
        // If no meeting service is available, the flag stays false so a later call can retry.
        if (meetingService != null) {
            meetingService.addListener(this);
            mRegisterListener = true;
        }
    }

    /**
     * 销毁
     */
    private void unregisterMeetingServiceListener() {
        if (!mRegisterListener) {
            return;
        }
        MeetingService meetingService = zoomsdk.getMeetingService();
        if (meetingService != null) {
            meetingService.removeListener(this);
            mRegisterListener = false;
        }
    }


    /**
     * Does nothing until AllocationTask has stored a successful allocation in
     * mClassroomAllocation.
     */
    void init() {
        Log.e(TAG, "init--------------------------");
        if (null != mClassroomAllocation) {
            // The first allocation becomes the global one; a later allocation with a different
            // domain forces a domain switch. On switch failure it reports and returns before the
            // SDK is initialized.
            if (Constants.classroomAllocation == null) {
                Constants.classroomAllocation = mClassroomAllocation;
            } else if (!TextUtils.equals(Constants.classroomAllocation.getmDomain(), mClassroomAllocation.getmDomain())) {
                boolean ret = zoomsdk.switchDomain(mClassroomAllocation.getDomain(), true);
                if (!ret) {
                    onJoinResult(CaldeRioState.LiveState_Switch_Domain_Fail, "告警，直播线路切换失败");
                    return;
                } else {
                    onJoinResult(CaldeRioState.LiveState_Switch_Domain_True, "直播线路切换成功");
                    Constants.classroomAllocation = mClassroomAllocation;
                }
            }
            meetingListenUtil = new MeetingListenUtil(mContext, zoomsdk, mListener, this, mClassroomConfig);
            zoomSDKInitParams = new ZoomSDKInitParams();
            zoomSDKInitParams.appKey = mClassroomAllocation.getAppKey();
            zoomSDKInitParams.appSecret = mClassroomAllocation.getAppSecret();
            zoomSDKInitParams.domain = mClassroomAllocation.getDomain();

            StatisticManager.report(mClassroomAllocation.getRamId(), StatisticManager.CALL_INIT_METHOD);

            Log.e(TAG, "init--------------------------" + zoomsdk.isInitialized());
            // The authentication listener is added before initialize is called; the initialize
            // result comes back in onZoomSDKInitializeResult.
            zoomsdk.addAuthenticationListener(meetingUtil);
            zoomsdk.initialize(mContext, this, zoomSDKInitParams);
        }
    }


    /**
     * doInBackground runs off the main thread and onPostExecute on it. The weak reference means a
     * collected SDK instance silently drops the result.
     */
    private static class AllocationTask extends AsyncTask<Void, Void, ClassroomAllocation> {

        private AllocationTaskArg mArg;
        private WeakReference<ZoomClassroomSdk> mSdk;
        private boolean isDebug;
        private String host;

        public AllocationTask(ZoomClassroomSdk sdk, AllocationTaskArg arg, boolean debug, String host) {
            mArg = arg;
            mSdk = new WeakReference<>(sdk);
            isDebug = debug;
            this.host = host;
        }

        @Override
        protected ClassroomAllocation doInBackground(Void... voids) {
            // The allocation is always requested with the language that follows the system.
            return ClassroomAllocator.allocate(mArg, Language.LanguageFollowSystem.intValue(), isDebug, host);
        }

        @Override
        protected void onPostExecute(ClassroomAllocation classroomAllocation) {
            if (classroomAllocation.getCode() == Constants.ErrorCode_Ok) {
                ZoomClassroomSdk s = mSdk.get();
                if (s != null) {
                    s.mClassroomAllocation = classroomAllocation;
                    s.init();
                }
            } else {
                ZoomClassroomSdk s = mSdk.get();

                if (s != null) {
                    // A reason starting with the network-error prefix becomes a network state with
                    // a fixed message; any other failure reports a service error carrying the
                    // server's reason.
                    if (classroomAllocation.getReason().startsWith("网络错误:请检查网络")) {
                        s.onJoinResult(CaldeRioState.LiveState_Network_Eerror,
                                "请检查网络是否链接");
                    } else {
                        s.onJoinResult(CaldeRioState.LiveState_Service_Error,
                                classroomAllocation.getReason());
                    }
                }
            }
        }
    }

    @Override
    public String startClassRoom(StartOrJoinParams startOrJoinParams) {
        if (startOrJoinParams == null) {
            return "false:startOrJoinParams为空";
        }
        if (TextUtils.isEmpty(startOrJoinParams.getRoomid())) {
            return "false:roomid为空";
        }
        if (TextUtils.isEmpty(startOrJoinParams.getUid())) {
            return "false:uid为空";
        }
        // Only the first call starts an allocation. For example, calling joinClassRoom while a
        // start is still allocating reports LiveState_isIniting and returns "false:正在进入教室".
        // Results are strings prefixed with "true:" or "false:".
        if (!isInit) {
            isInit = true;
            isStartMeeting = true;
            AllocationTaskArg arg = new AllocationTaskArg(startOrJoinParams, zoomver);
            new AllocationTask(this, arg, isDebug, host).execute();
            return "true:开始进入教室";
        }
        onJoinResult(CaldeRioState.LiveState_isIniting, "正在进入教室");
        return "false:正在进入教室";
    }

    @Override
    public String joinClassRoom(StartOrJoinParams startOrJoinParams) {
        if (startOrJoinParams == null) {
            return "false:startOrJoinParams为空";
        }
        if (TextUtils.isEmpty(startOrJoinParams.getRoomid())) {
            return "false:roomid为空";
        }
        if (TextUtils.isEmpty(startOrJoinParams.getUid())) {
            return "false:uid为空";
        }
        if (!isInit) {
            isInit = true;
            // Differs from startClassRoom only in recording this as a join.
            isStartMeeting = false;
            AllocationTaskArg arg = new AllocationTaskArg(startOrJoinParams, zoomver);
            new AllocationTask(this, arg, isDebug, host).execute();
            return "true:开始进入教室";
        }
        onJoinResult(CaldeRioState.LiveState_isIniting, "正在进入教室");
        return "false:正在进入教室";
    }

    @Override
    public String endClassRoom() {
        // endClassRoom and leaveClassRoom make the same leaveCurrentMeeting(true) call and differ
        // only in the returned message.
        if (zoomsdk.isInitialized()) {
            MeetingService meetingService = zoomsdk.getMeetingService();
            if (meetingService != null) {
                meetingService.leaveCurrentMeeting(true);
                return "结束课堂成功";
            } else {
                return "课堂没有进行";
            }
        } else {
            return "SDK没有初始化";
        }
    }

    @Override
    public String leaveClassRoom() {
        if (zoomsdk.isInitialized()) {
            MeetingService meetingService = zoomsdk.getMeetingService();
            if (meetingService != null) {
                meetingService.leaveCurrentMeeting(true);
                return "离开课堂成功";
            } else {
                return "课堂没有进行";
            }
        } else {
            return "SDK没有初始化";
        }
    }

    @Override
    public void setConfig(ClassroomConfig config) {
        mClassroomConfig = config;
    }

    @Override
    public ClassroomConfig getConfig() {
        return mClassroomConfig;
    }

    /**
     * 课堂状态监听回调
     *
     * @param resultCode
     * @param errorMsg
     */
    public void onJoinResult(CaldeRioState resultCode, String errorMsg) {
        // On leave states, shuts down the statistics executor and nulls it.
        if (MeetingIsEndUtil.isLeaveMeetingUtil(resultCode)) {
            // 离开课堂时关闭统计上报的SingleThreadExecutor
            if (null != StatisticManager.singleThreadExecutor && !StatisticManager.singleThreadExecutor.isShutdown()) {
                StatisticManager.singleThreadExecutor.shutdown();
                StatisticManager.singleThreadExecutor = null;
            }
        }
        // LiveState_isIniting is excluded so that the rejection reported for a duplicate request
        // does not unlock the entry that is still in progress.
        if (resultCode.equals(CaldeRioState.LiveState_Join_Success)
                || (MeetingIsEndUtil.isEnd(resultCode)
                && !resultCode.equals(CaldeRioState.LiveState_isIniting))) { //进入课堂返回后在设为FALSE
            isInit = false;
        }
        if (mListener != null) {
            mListener.onJoinResult(resultCode, errorMsg);
        }
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        Log.i(TAG,
                "onZoomSDKInitializeResult, errorCode=" + errorCode
                        + ", internalErrorCode=" + internalErrorCode);

        // mClassroomAllocation is non-null here because initialize is only reached from init after
        // an allocation was stored.
        if (errorCode != 0) {
            onJoinResult(CaldeRioState.LiveState_Init_Zoom_SDK_Fail, "初始化ZoomSDK失败");
            StatisticManager.report(mClassroomAllocation.getRamId(), StatisticManager.INIT_FAILED);
        } else {
            onJoinResult(CaldeRioState.LiveState_Init_Success, "初始化SDK成功");
            //初始化zoomSDK成功后，注册SDK回调
            registerMeetingServiceListener();
            //注册 课堂内监听
            meetingListenUtil.registerInMeetingServiceListener();
            meetingListenUtil.registerShareListen();//注册共享监听
            // Host decision: without Constants.isToSdk it comes from the allocation's
            // isHostPresent. With it, it follows isStartMeeting, so joinClassRoom leads to
            // Invalid_Teacher and then joinMeeting.
            boolean isHost = true;
            if (!Constants.isToSdk) {
                //判断是否有老师
                isHost = mClassroomAllocation.isHostPresent();
            } else {
                isHost = isStartMeeting;
            }
            // Reporting a non-teacher does not stop the flow; the user still joins as an attendee
            // below.
            if (!isHost) {
                onJoinResult(CaldeRioState.LiveState_Invalid_Teacher, "当前用户不是老师");
            }
            // Checked again even after a zero error code; if not initialized, it only reports and
            // neither starts nor joins.
            if (!zoomsdk.isInitialized()) {
                Log.e(TAG, "sdk is NOT Initialized!");
                StatisticManager.report(mClassroomAllocation.getRamId(), StatisticManager.JOIN_MEETING_NO_INIT);
            } else {
                StatisticManager.report(mClassroomAllocation.getRamId(), StatisticManager.INIT_SUCCESS);
                if (isHost) {
                    meetingUtil.startMeeting(zoomsdk, mClassroomAllocation, mClassroomConfig);
                } else {
                    meetingUtil.joinMeeting(zoomsdk, mClassroomAllocation, mClassroomConfig);
                }
            }
        }
    }


    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
        // The optional listener is notified first, then the status is logged and handled.
        if (myMeetingServiceListener != null) {
            myMeetingServiceListener.onMeetingStatusChanged(meetingStatus, errorCode, internalErrorCode);
        }
        Log.e(TAG,
                "onMeetingEvent, meetingStatus=" + meetingStatus
                        + ", errorCode=" + errorCode
                        + ", internalErrorCode=" + internalErrorCode
                        + ",isconnect=" + zoomsdk.getInMeetingService().isMeetingConnected());
        // One-shot flag: it is reported once and then cleared until setMeetingEndListen(true) is
        // called again.
        if (isMeetingEndListen) {
            onJoinResult(CaldeRioState.LiveState_Meeting_status_Listen, "课堂状态回调方法");
            isMeetingEndListen = false;
        }
        // meetingListenUtil is created in init, before initialize registers this class for status
        // events.
        meetingListenUtil.doMeetingStatusChanged(mClassroomAllocation, meetingStatus, errorCode, internalErrorCode);
    }

    @Override
    public void setMyMeetingServiceListener(MyMeetingServiceListener myMeetingServiceListener) {
        this.myMeetingServiceListener = myMeetingServiceListener;
    }

    public void setMeetingEndListen(boolean isMeetingEndListen) {
        this.isMeetingEndListen = isMeetingEndListen;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * This class only stores the flag for callers and never reads it itself.
     */
    public boolean ismRegisterInMeetingListener() {
        return mRegisterInMeetingListener;
    }

    public void setmRegisterInMeetingListener(boolean mRegisterInMeetingListener) {
        this.mRegisterInMeetingListener = mRegisterInMeetingListener;
    }

}
