/*
 * Runs the AliyunLogModule made by AliyunLogPackage under Robolectric against a LoopbackBackend
 * started for each test and stopped after it. One test expects posted logs to reach the backend in
 * posting order. The other expects posts made before any init, or after an init with an empty
 * endpoint, to leave nothing there, and only the post after a working init to arrive.
 */
package calderio;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.Map;

import local.backend.LoopbackBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AliyunLogModuleTest {
    private LoopbackBackend backend;
    private AliyunLogModule module;

    @Before
    public void setUp() throws Exception {
        backend = LoopbackBackend.start();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Takes the package's first module, assuming it is the AliyunLogModule.
        module = (AliyunLogModule) new AliyunLogPackage().createNativeModules(context).get(0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void postedLogsArriveAtTheEndpoint() throws Exception {
        module.initAliyunLog(backend.baseUrl(), "id", "secret", "proj", "store");
        module.postAliyunLog(log("event", "button_click"));
        module.postAliyunLog(log("event", "page_open"));
        awaitLogs(2);
        assertEquals("button_click", backend.logs.get(0).get("event"));
        assertEquals("page_open", backend.logs.get(1).get("event"));
    }

    @Test
    public void withoutAWorkingInitNothingIsSent() throws Exception {
        module.postAliyunLog(log("event", "before_init"));
        module.initAliyunLog("", "id", "secret", "proj", "store");
        module.postAliyunLog(log("event", "empty_endpoint"));
        module.initAliyunLog(backend.baseUrl(), "id", "secret", "proj", "store");
        module.postAliyunLog(log("event", "after_init"));
        awaitLogs(1);
        assertEquals(1, backend.logs.size());
        assertEquals("after_init", backend.logs.get(0).get("event"));
    }

    /**
     * Builds one log with a single key/content pair, the shape postAliyunLog is called with.
     */
    private static ReadableArray log(String key, String content) {
        ReadableMap entry = new ReadableMap();
        entry.put("key", key);
        entry.put("content", content);
        ReadableArray array = new ReadableArray();
        array.add(entry);
        return array;
    }

    private void awaitLogs(int n) throws InterruptedException {
        // Polls every 50 ms for up to 100 rounds, about 5 s, and returns without failing; the
        // assertions after it decide the outcome.
        for (int i = 0; i < 100 && backend.logs.size() < n; i++) {
            Thread.sleep(50);
        }
    }
}
