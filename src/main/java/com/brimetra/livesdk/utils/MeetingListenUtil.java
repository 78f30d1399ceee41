/*
 * Bridges Zoom SDK callbacks to a ZoomClassroomSdk by forwarding CaldeRioState results with
 * messages and reporting StatisticManager events keyed by getRamId().
 * registerInMeetingServiceListener adds one meeting listener, guarded by a flag stored on
 * zoomClassroomSdk, and unregisterInMeetingServiceListener removes it and clears that flag.
 * doMeetingStatusChanged maps each MeetingStatus to a result and a statistic, and shows or hides
 * the floating minimize window through FloatWindow and the shared FloatLifecycle.isShow flag when
 * the config enables that button. The share listener hides that window while the local user is
 * sharing and restores it afterwards, using remIsShow so that it stays hidden once the meeting has
 * gone idle or is disconnecting.
 */
package com.brimetra.livesdk.utils;

import android.content.Context;
import android.util.Log;

import com.brimetra.livesdk.Constants;
import com.brimetra.livesdk.IClassroomStateChangedListener;
import com.brimetra.livesdk.StatisticManager;
import com.brimetra.livesdk.ZoomClassroomSdk;
import com.brimetra.livesdk.entry.ClassroomAllocation;
import com.brimetra.livesdk.entry.ClassroomConfig;
import com.brimetra.livesdk.entry.CaldeRioState;
import com.brimetra.livesdk.floatwindow.FloatLifecycle;
import com.brimetra.livesdk.floatwindow.FloatWindow;
import com.brimetra.livesdk.floatwindow.IFloatWindow;

import java.util.List;

import us.zoom.sdk.FreeMeetingNeedUpgradeType;
import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingChatMessage;
import us.zoom.sdk.InMeetingEventHandler;
import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.InMeetingServiceListener;
import us.zoom.sdk.InMeetingShareController;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

/**
 * Turns Zoom meeting and share callbacks into CaldeRioState results on zoomClassroomSdk, and keeps
 * the floating minimize button's visibility in step with meeting and share state.
 */
public class MeetingListenUtil {
    private String TAG = "MeetingListenUtil";
    private ZoomSDK zoomsdk;
    private IClassroomStateChangedListener mListener;
    private ZoomClassroomSdk zoomClassroomSdk;
    private ClassroomAllocation mClassroomAllocation;
    private ClassroomConfig mClassroomConfig;
    private InMeetingServiceListener inMeetingServiceListener;
    /**
     * Starts true, is set true on MEETING_STATUS_INMEETING and false on IDLE or DISCONNECTING. The
     * share listener re-shows the window only while this is true.
     */
    public boolean remIsShow = true;
    /**
     * Becomes true when the local user becomes the active sharer, even if the minimize button is
     * disabled in config. It becomes false at the next share change to another user id.
     */
    public boolean isHideMinBtn = false;
    private Context context;
    /**
     * Constants.classroomAllocation is read once here, so a later reassignment of that static is
     * not seen by mClassroomAllocation. doMeetingStatusChanged uses its own parameter instead.
     */
    public MeetingListenUtil(Context context, ZoomSDK zoomSDK, IClassroomStateChangedListener mListener, ZoomClassroomSdk zoomClassroomSdk,ClassroomConfig mClassroomConfig) {
        this.zoomsdk = zoomSDK;
        this.mListener = mListener;
        this.zoomClassroomSdk = zoomClassroomSdk;
        this.mClassroomAllocation = Constants.classroomAllocation;
        this.mClassroomConfig = mClassroomConfig;
        this.context = context;
    }
    /**
     * 注册会议监听器
     */
    public void registerInMeetingServiceListener() {
        // The registered flag lives on zoomClassroomSdk, so every MeetingListenUtil built with the
        // same ZoomClassroomSdk shares it. A second instance returns here without creating a
        // listener of its own.
        if (zoomClassroomSdk.ismRegisterInMeetingListener()) {
            return;
        }
        InMeetingService meetingService = zoomsdk.getInMeetingService();
        // When the service is null, nothing is added and the flag stays false, so a later call
        // tries again.
        if (meetingService != null) {
            inMeetingServiceListener = new InMeetingServiceListener() {

                @Override
                public void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError mobileRTCMicrophoneError) {
                    // A microphone error is reported as LiveState_SessionError rather than as a
                    // state of its own.
                    zoomClassroomSdk.onJoinResult(CaldeRioState.LiveState_SessionError, "创建摄像头和麦克风数据流失败");
                }

                // Callbacks with empty bodies exist only to satisfy the interface and ignore their
                // events.
                @Override
                public void onUserVideoStatusChanged(long l) {

                }

                @Override
                public void onUserVideoStatusChanged(long l, VideoStatus videoStatus) {

                }

                @Override
                public void onUserAudioStatusChanged(long l, AudioStatus audioStatus) {

                }
                @Override
                public void onSinkAttendeeChatPriviledgeChanged(int i) {

                }
                @Override
                public void onSinkAllowAttendeeChatNotification(int i) {

                }
                @Override
                public void onSpotlightVideoChanged(boolean b) {

                }
                @Override
                public void onUserNetworkQualityChanged(long l) {
                }

                @Override
                public void onUserAudioStatusChanged(long userId) {
                    // Five callbacks, including onHostAskStartVideo, all send the same
                    // LiveState_MyAudioStatus_Changed state and message, so the result does not
                    // say which event fired.
                    zoomClassroomSdk.onJoinResult(CaldeRioState.LiveState_MyAudioStatus_Changed, "麦克风状态改变");
                }

              @Override
               public void onHostAskUnMute(long userId) {
                   zoomClassroomSdk.onJoinResult(CaldeRioState.LiveState_MyAudioStatus_Changed, "麦克风状态改变");
               }

                @Override
               public void onHostAskStartVideo(long userId) {
                   zoomClassroomSdk.onJoinResult(CaldeRioState.LiveState_MyAudioStatus_Changed, "麦克风状态改变");
               }


                @Override
                public void onUserAudioTypeChanged(long l) {
                    zoomClassroomSdk.onJoinResult(CaldeRioState.LiveState_MyAudioStatus_Changed, "麦克风状态改变");
                }

                @Override
                public void onMyAudioSourceTypeChanged(int i) {
                    zoomClassroomSdk.onJoinResult(CaldeRioState.LiveState_MyAudioStatus_Changed, "麦克风状态改变");
                }

                @Override
                public void onLowOrRaiseHandStatusChanged(long l, boolean b) {

                }

                @Override
                public void onMeetingNeedColseOtherMeeting(InMeetingEventHandler inMeetingEventHandler) {

                }

                @Override
                public void onActiveVideoUserChanged(long l) {

                }

                @Override
                public void onActiveSpeakerVideoUserChanged(long l) {

                }

                @Override
                public void onSilentModeChanged(boolean b) {

                }

                @Override
                public void onMeetingSecureKeyNotification(byte[] bytes) {

                }

                @Override
                public void onChatMessageReceived(InMeetingChatMessage inMeetingChatMessage) {

                }

                @Override
                public void onClosedCaptionReceived(String s) {

                }

                @Override
                public void onMeetingCoHostChanged(long l) {

                }

                @Override
                public void onMeetingActiveVideo(long l) {

                }

                @Override
                public void onFreeMeetingReminder(boolean b, boolean b1, boolean b2) {

                }

                @Override
                public void onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType freeMeetingNeedUpgradeType, String s) {

                }

                @Override
                public void onFreeMeetingUpgradeToGiftFreeTrialStart() {

                }

                @Override
                public void onFreeMeetingUpgradeToGiftFreeTrialStop() {

                }

                @Override
                public void onFreeMeetingUpgradeToProMeeting() {

                }

                @Override
                public void onMeetingLeaveComplete(long l) {

                }

                @Override
                public void onMeetingUserLeave(List<Long> list) {

                }


                @Override
                public void onMeetingUserJoin(List<Long> list) {
                }

                @Override
                public void onMeetingUserUpdated(long l) {

                }

                @Override
                public void onUserNameChanged(long l, String s) {

                }

                @Override
                public void onMeetingHostChanged(long l) {

                }

                // Ignored here. The FAILED status handled in doMeetingStatusChanged records
                // JOIN_ROOM_FAILED but sends no onJoinResult.
                @Override
                public void onMeetingFail(int i, int i1) {

                }
                @Override
                public void onRecordingStatus(RecordingStatus recordingStatus) {

                }

                @Override
                public void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler inMeetingEventHandler) {

                }

                @Override
                public void onMeetingNeedPasswordOrDisplayName(boolean b, boolean b1, InMeetingEventHandler inMeetingEventHandler) {

                }

                @Override
                public void onWebinarNeedRegister() {

                }
            };
            // The flag is set only on this path and only after addListener has run.
            meetingService.addListener(inMeetingServiceListener);
            zoomClassroomSdk.setmRegisterInMeetingListener(true);
        }
    }

    /**
     * 注册共享监听器
     */
    public void registerShareListen() {
        // Unlike the meeting listener, there is no registration flag here, so each call adds one
        // more share listener to the controller.
        if(zoomsdk!=null){
            InMeetingShareController mShareController = zoomsdk.getInMeetingService().getInMeetingShareController();
            mShareController.addListener(new InMeetingShareController.InMeetingShareListener() {
                @Override
                public void onShareActiveUser(long shareUserId) {
                    // The sharing user's id is compared with the local user id fetched at callback
                    // time. Nothing changes unless the config asks to hide the minimize button
                    // while sharing.
                    long myUserID = zoomsdk.getInMeetingService().getMyUserID();
                    Log.e("SYLive共享事件:","开启共享用户id："+shareUserId+"我的id："+myUserID);
                    if(mClassroomConfig.ismIsHideMinBtnWhenShare()){
                        if (shareUserId==myUserID) {
                            isHideMinBtn = true;
                            if(mClassroomConfig.ismShowBtnMin()){
                                // Hides the window only if it is currently flagged as shown, and
                                // clears the shared FloatLifecycle.isShow together with the hide.
                                if(FloatLifecycle.isShow){
                                    FloatLifecycle.isShow = false;
                                    IFloatWindow iFloatWindow = FloatWindow.get();
                                    if(iFloatWindow!=null){
                                        iFloatWindow.hide();
                                    }
                                }
                            }
                        } else {
                            // Restores only a hide that this listener made: isHideMinBtn must be
                            // set and remIsShow must still be true. For example, if the local user
                            // shares and another user then shares, the window comes back only
                            // while the meeting has not gone idle or started disconnecting.
                            if (isHideMinBtn) {
                                isHideMinBtn = false;
                                if(mClassroomConfig.ismShowBtnMin()){
                                    if(remIsShow){
                                        FloatLifecycle.isShow = true;
                                        IFloatWindow iFloatWindow = FloatWindow.get();
                                        if(iFloatWindow!=null){
                                            iFloatWindow.show();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onShareUserReceivingStatus(long userId) {
                }
            });
        }

    }

    /**
     * 反注册会议执行监听器
     */
    public void unregisterInMeetingServiceListener() {
        // Returns early unless the shared flag is set.
        if (!zoomClassroomSdk.ismRegisterInMeetingListener()) {
            return;
        }
        InMeetingService meetingService = zoomsdk.getInMeetingService();
        if (meetingService != null) {
            // If this instance never created a listener, for example because another instance
            // registered first, nothing is removed and the flag stays true.
            if (inMeetingServiceListener != null) {
                meetingService.removeListener(inMeetingServiceListener);
                zoomClassroomSdk.setmRegisterInMeetingListener(false);
            }
        }
    }

    /**
     * 会议进行状态改变
     */
    public void doMeetingStatusChanged(ClassroomAllocation classroomAllocation, MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
        // INMEETING maps to LiveState_Join_Success, CONNECTING to LiveState_Ongoing_Join, IDLE to
        // LiveState_Classroom_Ended and DISCONNECTING to LiveState_Leave_Classroom. Both waiting
        // statuses map to LiveState_Teacher_Absent but report different statistics. FAILED and
        // RECONNECTING only report a statistic. Webinar promote and demote and UNKNOWN do nothing.
        // Because each equals call is made on the constant, a null meetingStatus matches no
        // branch. Entering the meeting sets remIsShow and shows the window when the config enables
        // the minimize button.
        if (MeetingStatus.MEETING_STATUS_INMEETING.equals(meetingStatus)) {
            zoomClassroomSdk.onJoinResult(CaldeRioState.LiveState_Join_Success, "进入教室成功");
            StatisticManager.report(classroomAllocation.getRamId(), StatisticManager.JOIN_ROOM_SUCCESS);
            if(mClassroomConfig.ismShowBtnMin()){
                remIsShow = true;
                FloatLifecycle.isShow = true;
                FloatWindow.get().show();
            }
        } else if (MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM.equals(meetingStatus)) {
            zoomClassroomSdk.onJoinResult(CaldeRioState.LiveState_Teacher_Absent, "老师还没进教室");
            StatisticManager.report(classroomAllocation.getRamId(), StatisticManager.OTHER_JOIN_ROOM_SUCCESS_WAITING_TEACHER);
        } else if(MeetingStatus.MEETING_STATUS_WAITINGFORHOST.equals(meetingStatus)) {
            zoomClassroomSdk.onJoinResult(CaldeRioState.LiveState_Teacher_Absent, "老师还没进教室");
            StatisticManager.report(classroomAllocation.getRamId(), StatisticManager.JOIN_ROOM_SUCCESS_WAITING_TEACHER);
        } else if (MeetingStatus.MEETING_STATUS_FAILED.equals(meetingStatus)) {
            StatisticManager.report(classroomAllocation.getRamId(), StatisticManager.JOIN_ROOM_FAILED);
        } else if(MeetingStatus.MEETING_STATUS_CONNECTING.equals(meetingStatus)){
            zoomClassroomSdk.onJoinResult(CaldeRioState.LiveState_Ongoing_Join, "正在走进教室");
            StatisticManager.report(classroomAllocation.getRamId(), StatisticManager.JOIN_ROOM_CONNECTING);
        }else if(MeetingStatus.MEETING_STATUS_IDLE.equals(meetingStatus)){
            // IDLE and DISCONNECTING clear both remIsShow and FloatLifecycle.isShow before hiding,
            // so a later share change cannot bring the window back.
            if(mClassroomConfig.ismShowBtnMin()){
                remIsShow = false;
                FloatLifecycle.isShow = false;
                FloatWindow.get().hide();
            }
            zoomClassroomSdk.onJoinResult(CaldeRioState.LiveState_Classroom_Ended, "课堂结束了");
            StatisticManager.report(classroomAllocation.getRamId(), StatisticManager.MEETING_END);
        } else if (MeetingStatus.MEETING_STATUS_RECONNECTING.equals(meetingStatus) ){
            // Reconnecting leaves the window, remIsShow and FloatLifecycle.isShow unchanged, and
            // it sends no onJoinResult.
            StatisticManager.report(classroomAllocation.getRamId(), StatisticManager.JOIN_ROOM_RECONNECTING);
        }else if (MeetingStatus.MEETING_STATUS_DISCONNECTING.equals(meetingStatus)){
            if(mClassroomConfig.ismShowBtnMin()){
                remIsShow = false;
                FloatLifecycle.isShow = false;

                FloatWindow.get().hide();
            }
            zoomClassroomSdk.onJoinResult(CaldeRioState.LiveState_Leave_Classroom, "离开教室");
            StatisticManager.report(classroomAllocation.getRamId(), StatisticManager.JOIN_ROOM_DISCONNECTED);
        }else if(MeetingStatus.MEETING_STATUS_WEBINAR_PROMOTE.equals(meetingStatus) ||MeetingStatus.MEETING_STATUS_WEBINAR_DEPROMOTE.equals(meetingStatus)){
        }else if(MeetingStatus.MEETING_STATUS_UNKNOWN.equals(meetingStatus)){
        }
        if(!MeetingStatus.MEETING_STATUS_IDLE.equals(meetingStatus)&& !MeetingStatus.MEETING_STATUS_FAILED.equals(meetingStatus)){
        }
    }
}
