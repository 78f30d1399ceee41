// Stand-in for the Zoom SDK's InMeetingServiceListener: the in-meeting events MeetingListenUtil handles.
package us.zoom.sdk;

import java.util.List;

public interface InMeetingServiceListener {
    /**
     * These three enums are empty in this stub, unlike the Zoom SDK, where each lists its
     * statuses, so null is their only possible value here.
     */
    enum VideoStatus {}

    enum AudioStatus {}

    enum RecordingStatus {}

    void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error);

    void onUserVideoStatusChanged(long userId);

    void onUserVideoStatusChanged(long userId, VideoStatus status);

    void onUserAudioStatusChanged(long userId, AudioStatus status);

    void onSinkAttendeeChatPriviledgeChanged(int privilege);

    void onSinkAllowAttendeeChatNotification(int privilege);

    void onSpotlightVideoChanged(boolean on);

    void onUserNetworkQualityChanged(long userId);

    void onUserAudioStatusChanged(long userId);

    void onHostAskUnMute(long userId);

    void onHostAskStartVideo(long userId);

    void onUserAudioTypeChanged(long userId);

    void onMyAudioSourceTypeChanged(int type);

    void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand);

    void onMeetingNeedColseOtherMeeting(InMeetingEventHandler handler);

    void onActiveVideoUserChanged(long userId);

    void onActiveSpeakerVideoUserChanged(long userId);

    void onSilentModeChanged(boolean inSilentMode);

    void onMeetingSecureKeyNotification(byte[] key);

    void onChatMessageReceived(InMeetingChatMessage message);

    void onClosedCaptionReceived(String message);

    void onMeetingCoHostChanged(long userId);

    void onMeetingActiveVideo(long userId);

    void onFreeMeetingReminder(boolean isOriginalHost, boolean canUpgrade, boolean isFirstGift);

    void onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType type, String giftUrl);

    void onFreeMeetingUpgradeToGiftFreeTrialStart();

    void onFreeMeetingUpgradeToGiftFreeTrialStop();

    void onFreeMeetingUpgradeToProMeeting();

    void onMeetingLeaveComplete(long ret);

    void onMeetingUserLeave(List<Long> userList);

    void onMeetingUserJoin(List<Long> userList);

    void onMeetingUserUpdated(long userId);

    void onUserNameChanged(long userId, String name);

    void onMeetingHostChanged(long userId);

    void onMeetingFail(int errorCode, int internalErrorCode);

    void onRecordingStatus(RecordingStatus status);

    void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler);

    void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName, InMeetingEventHandler handler);

    void onWebinarNeedRegister();
}
