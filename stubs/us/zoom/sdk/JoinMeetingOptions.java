// Stand-in for the Zoom SDK's options of a joined meeting.
package us.zoom.sdk;

public class JoinMeetingOptions extends MeetingOptions {
}
