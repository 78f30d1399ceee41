// Stand-in for the Zoom SDK's join parameters.
package us.zoom.sdk;

public class JoinMeetingParams {
    public String meetingNo;
    public String displayName;
    public String password;
}
