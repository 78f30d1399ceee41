// Stand-in for the Zoom SDK's ZoomSDKInitializeListener: the answer to ZoomSDK.initialize.
package us.zoom.sdk;

public interface ZoomSDKInitializeListener {
    void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);

    void onZoomAuthIdentityExpired();
}
