/*
 * Receives the result state and message of entering a classroom.
 */
package com.brimetra.livesdk;

import com.brimetra.livesdk.entry.CaldeRioState;

public interface IClassroomStateChangedListener {
    /**
     * 进入教室的结果
     *
     * @param joinState 结果枚举
     */
    void onJoinResult(CaldeRioState joinState, String message);

}
