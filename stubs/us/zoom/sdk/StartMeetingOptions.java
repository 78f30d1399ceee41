// Stand-in for the Zoom SDK's options of a started meeting.
package us.zoom.sdk;

public class StartMeetingOptions extends MeetingOptions {
    public int meeting_views_options;
}
