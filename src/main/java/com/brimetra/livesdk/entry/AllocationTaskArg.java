/*
 * Bundles the start-or-join parameters with a version string into one argument object whose two
 * fields are set once in the constructor and only read afterwards.
 */
package com.brimetra.livesdk.entry;

/**
 * 分配教室任务参数
 */
public class AllocationTaskArg {
    private StartOrJoinParams mStartOrJoinParams;
    private String mZoomver;

    public AllocationTaskArg(StartOrJoinParams startOrJoinParams, String zoomver) {
        mStartOrJoinParams = startOrJoinParams;
        mZoomver = zoomver;
    }

    public StartOrJoinParams getStartOrJoinParams() {
        return mStartOrJoinParams;
    }

    public String getZoomver() {
        return mZoomver;
    }
}
