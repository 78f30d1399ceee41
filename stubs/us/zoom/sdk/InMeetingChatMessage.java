// Stand-in for the Zoom SDK's in-meeting chat message type.
package us.zoom.sdk;

public interface InMeetingChatMessage {
}
