/*
 * Checks zzo as a continuation on a Bundle task. A reply with registration_id yields that token, a
 * reply with error yields an IOException whose message is the error value, and a failed task's
 * IOException passes through as the same instance.
 */
package com.google.firebase.iid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class zzoTest {
    private static Task<Object> continued(Task<Bundle> task) {
        // The continuation may be posted to the main looper, so it is idled before the result is
        // read.
        Task<Object> result = task.continueWith(new zzo(new zzk()));
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private static Bundle reply(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    @Test
    public void replyGivesTokenOrNamedError() {
        assertEquals("tok-1", continued(Tasks.forResult(reply("registration_id", "tok-1"))).getResult());

        Exception error = continued(Tasks.forResult(reply("error", "TOO_MANY_REGISTRATIONS"))).getException();
        assertTrue(error instanceof IOException);
        assertEquals("TOO_MANY_REGISTRATIONS", error.getMessage());
    }

    @Test
    public void failedTaskPassesItsIOExceptionThrough() {
        IOException failure = new IOException("SERVICE_NOT_AVAILABLE");
        // Exception does not override equals, so this assertion checks that the very same instance
        // is passed through.
        assertEquals(failure, continued(Tasks.<Bundle>forException(failure)).getException());
    }
}
