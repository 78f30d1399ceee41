// Stand-in for the Zoom SDK's MeetingSettingsHelper: keeps the 720p setting.
package us.zoom.sdk;

public class MeetingSettingsHelper {
    private boolean m720p;

    public void enable720p(boolean enable) {
        m720p = enable;
    }
}
