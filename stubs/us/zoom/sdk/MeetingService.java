// Stand-in for the Zoom SDK's MeetingService: no meeting is connected, the status moves as a real meeting's would.
package us.zoom.sdk;

import android.content.Context;
import android.content.Intent;

import com.belrozo.videobox.ConfActivityNormal;

import java.util.ArrayList;
import java.util.List;

/**
 * Start and join ignore params and options, open ConfActivityNormal and return 0; status changes
 * run later on the main looper, so getMeetingStatus lags each call.
 */
public class MeetingService {
    private final List<MeetingServiceListener> mListeners = new ArrayList<>();
    private MeetingStatus mStatus = MeetingStatus.MEETING_STATUS_IDLE;

    public void addListener(MeetingServiceListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(MeetingServiceListener listener) {
        mListeners.remove(listener);
    }

    public MeetingStatus getMeetingStatus() {
        return mStatus;
    }

    public int startMeetingWithParams(Context context, StartMeetingParams4NormalUser params, StartMeetingOptions options) {
        enter(context);
        return 0;
    }

    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        enter(context);
        return 0;
    }

    public void leaveCurrentMeeting(boolean endMeeting) {
        if (mStatus == MeetingStatus.MEETING_STATUS_IDLE) {
            return;
        }
        change(MeetingStatus.MEETING_STATUS_DISCONNECTING);
        change(MeetingStatus.MEETING_STATUS_IDLE);
    }

    /** Opens the meeting screen and goes CONNECTING, then INMEETING. */
    private void enter(Context context) {
        context.startActivity(new Intent(context, ConfActivityNormal.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        change(MeetingStatus.MEETING_STATUS_CONNECTING);
        change(MeetingStatus.MEETING_STATUS_INMEETING);
    }

    private void change(final MeetingStatus status) {
        ZoomSDK.post(() -> {
            mStatus = status;
            for (MeetingServiceListener l : new ArrayList<>(mListeners)) {
                l.onMeetingStatusChanged(status, 0, 0);
            }
        });
    }
}
