// Stand-in for the Zoom SDK's InMeetingService: in-meeting events are not rebuilt; listeners are only kept.
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.List;

public class InMeetingService {
    private final MeetingService mMeetingService;
    private final List<InMeetingServiceListener> mListeners = new ArrayList<>();
    private final InMeetingShareController mShareController = new InMeetingShareController();

    InMeetingService(MeetingService meetingService) {
        mMeetingService = meetingService;
    }

    public boolean isMeetingConnected() {
        return mMeetingService.getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING;
    }

    public void addListener(InMeetingServiceListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(InMeetingServiceListener listener) {
        mListeners.remove(listener);
    }

    public InMeetingShareController getInMeetingShareController() {
        return mShareController;
    }

    /** This user's id in the meeting. */
    public long getMyUserID() {
        return 1;
    }
}
