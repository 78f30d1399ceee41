/*
 * Starts or joins a Zoom meeting for a classroom allocation and reports each stage to the owning
 * ZoomClassroomSdk through onJoinResult. Both public entry points store their arguments, set
 * meeting_zt, and then call login or logout; nothing else happens until the SDK answers through
 * the authentication callbacks. Those callbacks read meeting_zt to decide the next step. Starting
 * needs a fresh login, and joining needs a logout. Before any start or join call,
 * handlerMeetingService checks the meeting service and posts a ready or end message. Every stage
 * is sent as a Message to one Handler, which turns it into a CaldeRioState value and text.
 */
package com.brimetra.livesdk.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brimetra.livesdk.Constants;
import com.brimetra.livesdk.IClassroomStateChangedListener;
import com.brimetra.livesdk.StatisticManager;
import com.brimetra.livesdk.ZoomClassroomSdk;
import com.brimetra.livesdk.entry.ClassroomAllocation;
import com.brimetra.livesdk.entry.ClassroomConfig;
import com.brimetra.livesdk.entry.CaldeRioState;
import com.belrozo.videobox.ConfActivityNormal;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.StartMeetingOptions;
import us.zoom.sdk.StartMeetingParams;
import us.zoom.sdk.StartMeetingParams4NormalUser;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKAuthenticationListener;

/**
 * Acts as the SDK authentication listener. Its login and logout result callbacks carry only a
 * result code, so they resume the pending request using the fields saved by startMeeting or
 * joinMeeting.
 */
public class StartAndJoinMeetingUtil implements ZoomSDKAuthenticationListener {

    private static final String TAG = StartAndJoinMeetingUtil.class.getSimpleName();


    private Context mContext;
    /**
     * The SDK instance, allocation and config are saved per request, because the callbacks that
     * finish the request receive none of them.
     */
    private ZoomSDK zoomsdk;
    private ClassroomAllocation mClassroomAllocation;
    private ClassroomConfig mClassroomConfig;
    //操作标志，启动和加入
    private int meeting_zt=-1;
    /**
     * The values only have to differ from each other and from -1.
     */
    private static int ZT_JOIN = 18; //加入
    private static int ZT_START=17;//启动
    private ZoomClassroomSdk zoomClassroomSdk;
    /**
     * Message.what codes for the handler. Only Listener_End carries an error code, in arg1.
     */
    private static final int Listener_End = 0;
    private static final int Listener_Login_Success = 1;
    private static final int Listener_meeting_ready = 2;
    private IClassroomStateChangedListener mListener;



    /**
     * The SDK reference is not taken here; startMeeting or joinMeeting supplies it for each
     * request.
     */
    public StartAndJoinMeetingUtil(ZoomClassroomSdk zoomClassroomSdk,Context mContext,IClassroomStateChangedListener mListener){
        this.mContext=mContext;

        this.zoomClassroomSdk=zoomClassroomSdk;
        this.mListener=mListener;
    }

    public void setmListener(IClassroomStateChangedListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 配置启动会议选项
     */
    private StartMeetingOptions getStartMeetingOptions(ClassroomConfig classroomConfig) {
        StartMeetingOptions opts = new StartMeetingOptions();
        // A null config gives the SDK's default options, so every UI element stays visible.
        if(classroomConfig==null){
            return opts;
        }

        opts.no_audio = classroomConfig.isHideAudioButton();

        opts.no_video = classroomConfig.isHideVideoButton();

        opts.no_bottom_toolbar = classroomConfig.isHideBottomBar();

        opts.no_invite = classroomConfig.isHideInvitButton();

        opts.no_share = classroomConfig.isHideShareButton();

        opts.no_titlebar = classroomConfig.isHideTitleBar();

        opts.no_meeting_end_message = classroomConfig.ismCancelMeetingEndMessage();

        opts.no_meeting_error_message = classroomConfig.ismCancelMeetingErrorMessage();

        opts.no_unmute_confirm_dialog =  classroomConfig.ismHideUnmuteConfirmDialog();

        opts.no_webinar_register_dialog = classroomConfig.ismWebinarRegisterDialog();

        opts.no_disconnect_audio = classroomConfig.ismNoDisconnectAudio();

        opts.no_driving_mode = classroomConfig.ismHideDrivingMode();

        opts.no_dial_in_via_phone = classroomConfig.ismHideDialInViaPhone();

        opts.no_dial_out_to_phone = classroomConfig.ismHideDialOutToPhone();

        // Only the start path sets view options; getJoinMeetingOptions copies the same flags but
        // not these.
        opts.meeting_views_options = classroomConfig.getmMeetingViewOptions();

        return opts;
    }

    /**
     * 启动会议 APi 接口参数
     */
    private StartMeetingParams getStartMeetingParams4APIUser(ClassroomAllocation classroomAllocation){
        StartMeetingParams params = new StartMeetingParams();
        if(classroomAllocation==null){
            return params;
        }
        // The numeric key becomes a decimal string, so 123456789 becomes "123456789".
        params.meetingNo = Long.toString(classroomAllocation.getMkey());
        params.vanityID = classroomAllocation.getAccount();
        return params;
    }

    /**
     * 配置加入会议选项
     */
    private JoinMeetingOptions getJoinMeetingOptions(ClassroomConfig classroomConfig) {
        JoinMeetingOptions opts = new JoinMeetingOptions();
        if(classroomConfig==null){
            return opts;
        }
        opts.no_audio = classroomConfig.isHideAudioButton();
        opts.no_bottom_toolbar = classroomConfig.isHideBottomBar();
        opts.no_invite = classroomConfig.isHideInvitButton();
        opts.no_share = classroomConfig.isHideShareButton();
        opts.no_titlebar = classroomConfig.isHideTitleBar();
        opts.no_video = classroomConfig.isHideVideoButton();

        opts.no_meeting_end_message = classroomConfig.ismCancelMeetingEndMessage();
        opts.no_meeting_error_message = classroomConfig.ismCancelMeetingErrorMessage();
        opts.no_unmute_confirm_dialog =  classroomConfig.ismHideUnmuteConfirmDialog();

        opts.no_webinar_register_dialog = classroomConfig.ismWebinarRegisterDialog();
        opts.no_disconnect_audio = classroomConfig.ismNoDisconnectAudio();
        opts.no_driving_mode = classroomConfig.ismHideDrivingMode();

        opts.no_dial_in_via_phone = classroomConfig.ismHideDialInViaPhone();

        opts.no_dial_out_to_phone = classroomConfig.ismHideDialOutToPhone();

        return opts;
    }

    /**
     * 进行启动会议操作
     */
    private void startMeetingDo(ZoomSDK zoomSDK,ClassroomAllocation classroomAllocation,ClassroomConfig classroomConfig){


        // This runs only from a successful login callback while ZT_START is pending, which is why
        // login success is recorded here.
        StatisticManager.report(classroomAllocation.getRamId(),StatisticManager.LOGIN_ZOOM_SUCCESS);

        Message msg=new Message();
        msg.what=Listener_Login_Success;
        msg.obj="登录zoom成功";
        // Posted before the service check, so the listener receives Login_Success ahead of the
        // ready or end message that follows.
        handler.sendMessage(msg);

        MeetingService meetingService = zoomSDK.getMeetingService();
        boolean pass = handlerMeetingService(meetingService,classroomAllocation);
        // On false, handlerMeetingService has already posted the end message and filed the report,
        // so returning is enough.
        if(!pass){
            return;
        }

        zoomSDK.getMeetingSettingsHelper().enable720p(true);
        StartMeetingOptions opts = getStartMeetingOptions(classroomConfig);
        // Only the meeting number is filled in.
        StartMeetingParams4NormalUser params = new StartMeetingParams4NormalUser();
        params.meetingNo = Long.toString(classroomAllocation.getMkey());

        zoomClassroomSdk.setMeetingEndListen(true);

        StatisticManager.report(classroomAllocation.getRamId(),StatisticManager.CALL_START_MEETING);

        // A return of 0 means the SDK accepted the request. Any other value is only logged and
        // sends no state to the listener.
        int ret = meetingService.startMeetingWithParams(mContext, params, opts);

        Log.e(TAG, "startMeeting, ret=" + ret);

        if(ret==0){
            zoomSDK.getMeetingSettingsHelper().enable720p(true);
        }

    }

    /**
     * 启动会议：未登录则登录，已登录则先登出，在回调中继续
     */
    public void startMeeting(ZoomSDK zoomSDK,ClassroomAllocation classroomAllocation,ClassroomConfig classroomConfig){

        this.zoomsdk=zoomSDK;
        this.mClassroomAllocation=classroomAllocation;
        this.mClassroomConfig=classroomConfig;

        // The login attempt is reported even when the code below logs out first.
        StatisticManager.report(classroomAllocation.getRamId(),StatisticManager.CALL_LOGIN_ZOOM);

        // The flag must be set before login or logout is called, because the callback checks it.
        meeting_zt=ZT_START;
        // When already logged in, the code logs out first. The logout callback then logs in again,
        // so the start always follows a fresh login.
        if(!zoomSDK.isLoggedIn()){
            zoomSDK.loginWithZoom(classroomAllocation.getEmail(), classroomAllocation.getPassword());
        }else {
           zoomSDK.logoutZoom();
        }

    }


    /**
     * This runs only from a successful logout callback while ZT_JOIN is pending. Unlike the start
     * path, it posts no Login_Success message.
     */
    private void joinMeetingDo(ZoomSDK zoomSDK, ClassroomAllocation classroomAllocation, ClassroomConfig classroomConfig){

                    JoinMeetingParams params = new JoinMeetingParams();
                    params.meetingNo = Long.toString(classroomAllocation.getMkey());
                    params.displayName = classroomAllocation.getClassroomDisplayName();
                    // This is the meeting join password, separate from the account password used
                    // to log in.
                    params.password = classroomAllocation.getJoinPassword();
                    JoinMeetingOptions joinMeetingOptions = getJoinMeetingOptions( classroomConfig);
                    MeetingService meetingService = zoomSDK.getMeetingService();

                    boolean pass = handlerMeetingService(meetingService,classroomAllocation);
                    if(!pass){
                        return;
                    }

                    zoomSDK.getMeetingSettingsHelper().enable720p(true);

                    zoomClassroomSdk.setMeetingEndListen(true);

                    StatisticManager.report(classroomAllocation.getRamId(),StatisticManager.CALL_JOIN_MEETING);

                    int ret = meetingService.joinMeetingWithParams(mContext, params, joinMeetingOptions);

                    Log.i(TAG, "joinMeeting, ret=" + ret);

                    if(ret==0){
                        zoomSDK.getMeetingSettingsHelper().enable720p(true);
                    }


    }



    /**
     * 加入会议：先登出，登出成功回调中再加入
     */
    public void joinMeeting(ZoomSDK zoomSDK, ClassroomAllocation classroomAllocation,ClassroomConfig classroomConfig){
        this.zoomsdk=zoomSDK;
        this.mClassroomAllocation=classroomAllocation;
        this.mClassroomConfig=classroomConfig;

        zoomSDK.isLoggedIn();

        // The flag is set before logout, so onZoomSDKLogoutResult recognises the join request.
        meeting_zt=ZT_JOIN;
         // Logout happens on every call, so a join always runs logged out and continues in the
         // logout callback.
         zoomSDK.logoutZoom();

    }



    /**
     * Returns true only when the service exists and the meeting status is IDLE. Each branch posts
     * exactly one message, and every false result also files a statistic.
     */
    private boolean handlerMeetingService(MeetingService meetingService, ClassroomAllocation classroomAllocation){
        if(meetingService == null){
            Log.e(TAG,"meetingService is null");

            Message msg=new Message();
            msg.what=Listener_End;
            msg.arg1=Constants.MEETING_SERVICE_NULL;
            msg.obj="获取meetingservice失败";
            handler.sendMessage(msg);


            StatisticManager.report(classroomAllocation.getRamId(),StatisticManager.GET_MEETING_SERVICE_FAILED);

            return false;
        }
        else if(meetingService.getMeetingStatus() != MeetingStatus.MEETING_STATUS_IDLE){
            Log.e(TAG,"not state is not MEETING_STATUS_IDLE");

            Message msg=new Message();
            msg.what=Listener_End;
            msg.arg1=Constants.notMEETING_STATUS_IDLE;
            msg.obj="有会议在进行中";
            handler.sendMessage(msg);

            StatisticManager.report(classroomAllocation.getRamId(),StatisticManager.ONE_MEETING_IN_PROGRESS);

            Intent intent = new Intent(mContext, ConfActivityNormal.class);
            // mContext is the React application context, not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

            return false;
        }
        else {
            // Posts the ready message after the Login_Success message queued by startMeetingDo, so
            // the listener sees them in that order.
            handler.sendEmptyMessage(Listener_meeting_ready);
            return true;
        }
    }



    @Override
    public void onZoomSDKLoginResult(long result) {
        Log.e(TAG,"zoomlogin:"+result);
        // A result of 0 is success; any other value is treated as failure.
        if (result == 0L) {

            // Only a pending start acts on a successful login. A login result while ZT_JOIN is
            // pending or nothing is pending is ignored.
            if(meeting_zt==ZT_START){
                // The flag is cleared before starting, so a later login callback cannot start the
                // meeting a second time.
                meeting_zt=-1;
                Log.e(TAG,"zoomlogin: startMeetingDo"+result);
                startMeetingDo(zoomsdk,mClassroomAllocation,mClassroomConfig);

            }



        } else {
            // Any failure code cancels whichever request was pending, start or join alike.
            meeting_zt=-1;

            StatisticManager.report(mClassroomAllocation.getRamId(),StatisticManager.LOGIN_ZOOM_FAILED);

            Message msg=new Message();
            msg.what=Listener_End;
            msg.arg1=Constants.LogInFailed;
            msg.obj="登录zoom失败";
            handler.sendMessage(msg);



        }
    }

    @Override
    public void onZoomSDKLogoutResult(long result) {
        Log.e(TAG,"zoomlogout:"+result);

        if (result == 0L) {

            // A join proceeds once logout succeeds. For a start, the flag is left as ZT_START, so
            // the login result that follows calls startMeetingDo.
            if(meeting_zt==ZT_JOIN){
                meeting_zt=-1;

                Log.e(TAG,"zoomlogout: joinMeetingDo--");
                joinMeetingDo(zoomsdk,mClassroomAllocation,mClassroomConfig);
            }else if(meeting_zt==ZT_START){
                Log.e(TAG,"zoomlogout: loginWithZoom");
                zoomsdk.loginWithZoom(mClassroomAllocation.getEmail(),mClassroomAllocation.getPassword());
            }


        } else {
            // A failed logout ends both kinds of request, because each one relies on this callback
            // to continue.
            meeting_zt=-1;
            StatisticManager.report(mClassroomAllocation.getRamId(),StatisticManager.LOGOUT_ZOOM_FAILED);
            Message msg=new Message();
            msg.what=Listener_End;
            msg.arg1=Constants.LogOutFailed;
            msg.obj="登出zoom失败";
            handler.sendMessage(msg);

        }
    }

    /**
     * Identity-expiry callbacks are accepted and do nothing.
     */
    @Override
    public void onZoomIdentityExpired() {

    }

    @Override
    public void onZoomAuthIdentityExpired() {

    }

    /**
     * The Handler is built without a Looper argument, so it binds to the Looper of the thread that
     * constructs this object. That thread must have one, and onJoinResult always runs on it,
     * whichever thread the SDK callbacks arrive on.
     */
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case Listener_meeting_ready:
                    zoomClassroomSdk.onJoinResult(CaldeRioState.LiveState_Classroom_Ready,"课堂准备好了");
                    break;
                case Listener_Login_Success:

                    zoomClassroomSdk.onJoinResult(CaldeRioState.LiveState_Login_Success,"教室登录成功");

                    break;
                case Listener_End:
                    int error=msg.arg1;
                    // The error code is mapped to a state. MEETING_SERVICE_NULL and
                    // notMEETING_STATUS_IDLE both give LiveState_Fetch_Meeting_Service_Failed,
                    // with different text. An arg1 value not listed here sends nothing.
                    switch (error){
                        case Constants.LogInFailed:
                            //登录错误
                            zoomClassroomSdk.onJoinResult(CaldeRioState.LiveState_Login_Failed,"教室登录失败");
                            break;
                        case Constants.notMEETING_STATUS_IDLE:
                            //会议上在进行中
                            zoomClassroomSdk.onJoinResult(CaldeRioState.LiveState_Fetch_Meeting_Service_Failed,"有会议在进行中");
                            break;
                        case Constants.LogOutFailed:
                            zoomClassroomSdk.onJoinResult(CaldeRioState.LiveState_Logout_Failed,"教室登出失败");
                            break;
                        case Constants.MEETING_SERVICE_NULL:
                            zoomClassroomSdk.onJoinResult(CaldeRioState.LiveState_Fetch_Meeting_Service_Failed,"获取教室服务对象失败");
                            break;

                    }

                    break;

            }

            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });





}
