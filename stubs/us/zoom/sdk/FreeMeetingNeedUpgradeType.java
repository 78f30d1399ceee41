// Stand-in for the Zoom SDK's free-meeting upgrade type.
package us.zoom.sdk;

public enum FreeMeetingNeedUpgradeType {
}
