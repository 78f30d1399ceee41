// Stand-in for the Zoom SDK's start parameters of a logged-in user.
package us.zoom.sdk;

public class StartMeetingParams4NormalUser {
    public String meetingNo;
}
