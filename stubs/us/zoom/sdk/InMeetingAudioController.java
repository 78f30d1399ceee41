// Stand-in for the Zoom SDK's InMeetingAudioController: only its microphone error type.
package us.zoom.sdk;

public class InMeetingAudioController {
    public enum MobileRTCMicrophoneError {}
}
