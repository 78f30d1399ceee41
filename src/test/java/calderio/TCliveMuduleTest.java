/*
 * Drives TCliveMudule as JS would, against a fresh LoopbackBackend for each test, and checks the
 * ordered onJoinResult results it emits. The event receiver fails on any other event name and
 * records each result with the 'LiveState_' prefix cut off, so 'LiveState_Join_Success' becomes
 * 'Join_Success'. taken() waits for a result and then drains the list, so each assertion sees one
 * join or leave sequence.
 */
package calderio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brimetra.livesdk.Constants;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import local.backend.LoopbackBackend;

/** TClive as JS drives it: initialize, join as teacher or student, leaveRoom. */
@RunWith(RobolectricTestRunner.class)
public class TCliveMuduleTest {
    /**
     * CopyOnWriteArrayList lets the test thread copy and search the list without
     * ConcurrentModificationException even if the receiver adds from another thread.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private LoopbackBackend backend;
    private TCliveMudule module;

    @Before
    public void setUp() {
        backend = LoopbackBackend.start();
        // Set before the module is made, so its requests reach the loopback server.
        Constants.home_url = new String[]{backend.baseUrl()};
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.setEventReceiver((name, data) -> {
            assertEquals("onJoinResult", name);
            results.add(((ReadableMap) data).getString("result").substring("LiveState_".length()));
        });
        module = (TCliveMudule) new TClivePackages().createNativeModules(context).get(0);
        module.initialize();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Idles the main looper every 10 ms for up to 1000 rounds, about 10 s, then fails the test
        // if the condition still does not hold.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The results up to and including the awaited one. */
    private List<String> taken(String last) throws InterruptedException {
        waitUntil(() -> results.contains(last));
        // The copy holds everything received so far, which may include results that arrived after
        // last.
        List<String> got = new ArrayList<>(results);
        results.clear();
        return got;
    }

    @Test
    public void teacherStartsStudentJoinsEachLeaves() throws Exception {
        module.join("room1", "tom", "teacher", "tok", "1");
        assertEquals(List.of("Init_Success", "Login_Success", "Classroom_Ready", "Meeting_status_Listen",
                "Ongoing_Join", "Join_Success"), taken("Join_Success"));
        module.leaveRoom();
        assertEquals(List.of("Leave_Classroom", "Classroom_Ended"), taken("Classroom_Ended"));

        module.join("room1", "amy", "student", "tok", "1");
        // A student gets Invalid_Teacher where the teacher got Login_Success; the rest of the
        // sequence is the same.
        assertEquals(List.of("Init_Success", "Invalid_Teacher", "Classroom_Ready", "Meeting_status_Listen",
                "Ongoing_Join", "Join_Success"), taken("Join_Success"));
        module.leaveRoom();
        assertEquals(List.of("Leave_Classroom", "Classroom_Ended"), taken("Classroom_Ended"));

        // both entries were posted to the backend, each under its own ramid
        waitUntil(() -> backend.actionStats.stream().filter(s -> s[1].equals("joinroom_success"))
                .map(s -> s[0]).distinct().count() == 2);
    }

    @Test
    public void emptyUidStartsNothing() throws Exception {
        module.join("room1", "", "student", "tok", "1");
        // About 0.3 s of idling gives any join that wrongly started time to emit an event or reach
        // the backend.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(results.isEmpty());
        assertTrue(backend.actionStats.isEmpty());
    }
}
