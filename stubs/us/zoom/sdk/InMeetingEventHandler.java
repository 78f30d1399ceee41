// Stand-in for the Zoom SDK's in-meeting event handler type.
package us.zoom.sdk;

public interface InMeetingEventHandler {
}
