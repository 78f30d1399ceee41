// Stand-in for the Zoom SDK's initialisation parameters.
package us.zoom.sdk;

public class ZoomSDKInitParams {
    public String appKey;
    public String appSecret;
    public String domain;
}
