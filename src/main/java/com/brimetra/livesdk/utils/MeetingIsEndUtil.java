/*
 * Answers two membership questions about a CaldeRioState by scanning two fixed arrays that are
 * filled once in a static block.
 */
package com.brimetra.livesdk.utils;

import com.brimetra.livesdk.entry.CaldeRioState;

/**
 * Groups CaldeRioState values into "meeting still running" and "user left" sets.
 */
public class MeetingIsEndUtil {
    private static CaldeRioState[] caldeRioStates;
    private static CaldeRioState[] leaveStates;
    static{
        caldeRioStates =new CaldeRioState[]{
                CaldeRioState.LiveState_Invalid_Teacher,
                CaldeRioState.LiveState_Login_Success,
                CaldeRioState.LiveState_Switch_Domain_True,
                CaldeRioState.LiveState_MyAudioStatus_Changed,
                CaldeRioState.LiveState_SessionError,
                CaldeRioState.LiveState_Init_Success,
        };
        leaveStates = new CaldeRioState[]{
                CaldeRioState.LiveState_Leave_Classroom,
                CaldeRioState.LiveState_Classroom_Ended
        };
    }

    /**
     * 状态不在 caldeRioStates 中时返回 true
     */
    public static boolean isEnd(CaldeRioState liveState){
        for (int i = 0; i < caldeRioStates.length; i++) {
            // A null liveState throws NullPointerException here. Any state outside the six listed,
            // such as LiveState_Join_Success, makes isEnd return true.
            if(liveState.equals(caldeRioStates[i])){
                return false;
            }
        }
       return true;
    }
    public static boolean isLeaveMeetingUtil(CaldeRioState liveState){
        for (int i = 0; i < leaveStates.length; i++) {
            if(liveState.equals(leaveStates[i])){
                // Only LiveState_Leave_Classroom and LiveState_Classroom_Ended return true. Every
                // other state returns false, including states that isEnd treats as ended.
                return true;
            }
        }
        return false;
    }
}
