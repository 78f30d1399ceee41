/*
 * Contract returned by ClassroomFactory: start, join, leave or end a classroom, each answering
 * with a String result, plus access to the ClassroomConfig and a hook for a meeting-status
 * listener.
 */
package com.brimetra.livesdk;

import com.brimetra.livesdk.entry.ClassroomConfig;
import com.brimetra.livesdk.entry.StartOrJoinParams;

/**
 * 接口
 */
public interface IClassroomSdk {
    /**
     * 只获取“CODE”与errorMessage, 如果当前网络没问题,errorMessage为空。
     */
    String startClassRoom(StartOrJoinParams startAndJoinParams);

    /**
     * 只获取“CODE”与errorMessage, 如果当前网络没问题,errorMessage为空。
     */
    String joinClassRoom(StartOrJoinParams startAndJoinParams);


    String leaveClassRoom();

    String endClassRoom();


    /**
     * 设置config
     */
    void setConfig(ClassroomConfig config);

    /**
     * 获取config
     */
    ClassroomConfig getConfig();

    /**
     * 主持人状态监听别接口
     */
    void setMyMeetingServiceListener(MyMeetingServiceListener myMeetingServiceListener);
}
