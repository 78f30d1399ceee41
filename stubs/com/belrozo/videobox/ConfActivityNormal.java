// Stand-in for the Zoom SDK's in-meeting screen: a plain activity that closes when the meeting is over.
package com.belrozo.videobox;

import android.app.Activity;
import android.os.Bundle;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

public class ConfActivityNormal extends Activity implements MeetingServiceListener {
    private MeetingService mMeetingService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is set, so this screen stays blank, unlike the SDK's meeting screen with
        // its video and controls.
        mMeetingService = ZoomSDK.getInstance().getMeetingService();
        if (mMeetingService != null) {
            mMeetingService.addListener(this);
        }
    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
        if (meetingStatus == MeetingStatus.MEETING_STATUS_IDLE) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mMeetingService != null) {
            mMeetingService.removeListener(this);
        }
        super.onDestroy();
    }
}
