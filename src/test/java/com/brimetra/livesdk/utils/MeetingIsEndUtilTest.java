/*
 * Pins which CaldeRioState values MeetingIsEndUtil treats as the end of an entry and which as
 * leaving a meeting. Intermediate steps such as Init_Success and Invalid_Teacher are not an end.
 * Join_Success and Network_Eerror are. Only Leave_Classroom and Classroom_Ended of the three tried
 * count as leaving.
 */
package com.brimetra.livesdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brimetra.livesdk.entry.CaldeRioState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeetingIsEndUtilTest {
    @Test
    public void stepsOfAnEntryAreNotItsEnd() {
        assertFalse(MeetingIsEndUtil.isEnd(CaldeRioState.LiveState_Init_Success));
        assertFalse(MeetingIsEndUtil.isEnd(CaldeRioState.LiveState_Invalid_Teacher));
        // Both success and failure end an entry, so waiting code can stop on either.
        assertTrue(MeetingIsEndUtil.isEnd(CaldeRioState.LiveState_Join_Success));
        assertTrue(MeetingIsEndUtil.isEnd(CaldeRioState.LiveState_Network_Eerror));
        assertTrue(MeetingIsEndUtil.isLeaveMeetingUtil(CaldeRioState.LiveState_Leave_Classroom));
        assertTrue(MeetingIsEndUtil.isLeaveMeetingUtil(CaldeRioState.LiveState_Classroom_Ended));
        assertFalse(MeetingIsEndUtil.isLeaveMeetingUtil(CaldeRioState.LiveState_Join_Success));
    }
}
