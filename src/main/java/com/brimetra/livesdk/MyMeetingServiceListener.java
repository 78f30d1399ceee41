/*
 * Receives Zoom meeting status changes with their error and internal error codes.
 */
package com.brimetra.livesdk;

import us.zoom.sdk.MeetingStatus;

/**
 * 会议状态监听接口
 */
public interface MyMeetingServiceListener {

    void onMeetingStatusChanged(MeetingStatus status, int errorCode, int internalErrorCode);
}
