/*
 * Runs ZoomClassroomSdk against a LoopbackBackend HTTP server that Constants.home_url points to,
 * and records every state and message the SDK reports through its callback. Entry runs off the
 * test thread, so waitFor polls the recorded states, idling the main looper between 10 ms sleeps.
 * tearDown restores the static Constants fields and the host, which would otherwise carry into the
 * next test.
 */
package com.brimetra.livesdk;

import static com.brimetra.livesdk.entry.CaldeRioState.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brimetra.livesdk.entry.CaldeRioState;
import com.brimetra.livesdk.entry.ClassroomConfig;
import com.brimetra.livesdk.entry.StartOrJoinParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import local.backend.LoopbackBackend;

@RunWith(RobolectricTestRunner.class)
public class ZoomClassroomSdkTest {
    /**
     * Copy-on-write lists, because the callback may add from another thread while the test reads.
     */
    private final List<CaldeRioState> states = new CopyOnWriteArrayList<>();
    private final List<String> reasons = new CopyOnWriteArrayList<>();
    private LoopbackBackend backend;
    private ZoomClassroomSdk sdk;

    @Before
    public void setUp() {
        backend = LoopbackBackend.start();
        // Only the loopback address is listed, so every allocation request goes to the backend.
        Constants.home_url = new String[]{backend.baseUrl()};
        sdk = (ZoomClassroomSdk) ClassroomFactory.getInstance(RuntimeEnvironment.getApplication(), new ClassroomConfig(),
                (state, message) -> {
                    states.add(state);
                    reasons.add(message);
                });
    }

    @After
    public void tearDown() {
        backend.stop();
        Constants.isToSdk = true;
        // Restores isToSdk and clears the host, since both outlive a single test.
        sdk.setHost("");
    }

    private static StartOrJoinParams params(String token) {
        StartOrJoinParams p = new StartOrJoinParams("room2", "u1");
        p.setToken(token);
        return p;
    }

    /**
     * Up to 1000 rounds of 10 ms, about ten seconds plus idling; on failure the message lists
     * every state seen.
     */
    private void waitFor(CaldeRioState state) throws InterruptedException {
        BooleanSupplier done = () -> states.contains(state);
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(state + " in " + states, done.getAsBoolean());
    }

    /**
     * Waits for the classroom to end, then clears the states so the next entry's sequence starts
     * empty.
     */
    private void leave() throws InterruptedException {
        sdk.leaveClassRoom();
        waitFor(LiveState_Classroom_Ended);
        states.clear();
    }

    @Test
    public void allocationFailures() throws Exception {
        // The default ProxySelector is JVM-wide, so it is saved here and restored in finally.
        ProxySelector saved = ProxySelector.getDefault();
        final InetSocketAddress dead = new InetSocketAddress("127.0.0.1", 1);
        ProxySelector.setDefault(new ProxySelector() { // the device is offline: only loopback answers
            @Override
            public List<Proxy> select(URI uri) {
                // Loopback goes direct; any other host is sent through a proxy on port 1, so
                // fallback hosts cannot be reached.
                return List.of("127.0.0.1".equals(uri.getHost()) ? Proxy.NO_PROXY : new Proxy(Proxy.Type.HTTP, dead));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            sdk.joinClassRoom(params("")); // the backend refuses: no token
            // A refused allocation is reported as a network error.
            waitFor(LiveState_Network_Eerror);
            // With the backend stopped, even a valid token ends in a network error.
            backend.stop();
            states.clear();
            sdk.joinClassRoom(params("tok"));
            waitFor(LiveState_Network_Eerror);
            // With no server address at all, entry reports a service error, and the asserted
            // configuration message is the only reason given.
            Constants.home_url = new String[0];
            reasons.clear();
            sdk.joinClassRoom(params("tok"));
            waitFor(LiveState_Service_Error);
            assertEquals(List.of("配置错误:服务器地址错误"), reasons);
        } finally {
            ProxySelector.setDefault(saved);
        }
        Constants.setURL(true); // the fallbacks tried after a failure carry the token too
        // setURL(true) refills home_url, and every entry must use https.
        for (String url : Constants.home_url) {
            assertTrue(url, url.startsWith("https://"));
        }
    }

    @Test
    public void secondCallWhileEnteringIsRefused() throws Exception {
        assertEquals("true:开始进入教室", sdk.startClassRoom(params("tok")));
        // While the first entry is in progress, both a join and a second start are refused with
        // the same message instead of starting another entry.
        assertEquals("false:正在进入教室", sdk.joinClassRoom(params("tok")));
        assertEquals("false:正在进入教室", sdk.startClassRoom(params("tok")));
        waitFor(LiveState_Join_Success);
        // The entry's states begin with two isIniting reports and then Init_Success.
        assertEquals(List.of(LiveState_isIniting, LiveState_isIniting, LiveState_Init_Success), states.subList(0, 3));
        leave();
    }

    @Test
    public void hostFromAllocationWhenNotToSdk() throws Exception {
        // With isToSdk false and no host set, the allocation decides: it reports an invalid
        // teacher and no login success.
        Constants.isToSdk = false;
        sdk.startClassRoom(params("tok")); // no ishost asked: the allocation says not host
        waitFor(LiveState_Join_Success);
        assertTrue(states.contains(LiveState_Invalid_Teacher));
        assertFalse(states.contains(LiveState_Login_Success));
        leave();

        // setHost("1") makes the next entry log in as host, with no invalid-teacher state.
        sdk.setHost("1");
        sdk.joinClassRoom(params("tok"));
        waitFor(LiveState_Join_Success);
        assertFalse(states.contains(LiveState_Invalid_Teacher));
        assertTrue(states.contains(LiveState_Login_Success));
        leave();
    }
}
