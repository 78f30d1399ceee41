// Stand-in for the Zoom SDK's start parameters of an API user.
package us.zoom.sdk;

public class StartMeetingParams {
    public String meetingNo;
    public String vanityID;
}
