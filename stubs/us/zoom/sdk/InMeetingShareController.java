// Stand-in for the Zoom SDK's share controller: sharing is not rebuilt; listeners are only kept.
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.List;

public class InMeetingShareController {
    private final List<InMeetingShareListener> mListeners = new ArrayList<>();

    public void addListener(InMeetingShareListener listener) {
        mListeners.add(listener);
    }

    public interface InMeetingShareListener {
        void onShareActiveUser(long userId);

        void onShareUserReceivingStatus(long userId);
    }
}
