// Stand-in for the Zoom SDK's in-meeting notification handle type.
package us.zoom.sdk;

public interface InMeetingNotificationHandle {
}
