/*
 * Boots the app under Robolectric, starts a LoopbackBackend and points Constants.home_url at it.
 * It then gives a ReactApplicationContext a current activity and an event receiver that records
 * and prints each event name. Next it creates and initializes the modules of both packages.
 * TCliveMudule then joins, leaves, toggles the floating window and opens ScratchJr, with settle()
 * letting posted work finish between steps. Last, AliyunLogModule is initialized, logs parsed from
 * the entries property are posted, and the backend's records are printed.
 */
package calderio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brimetra.livesdk.Constants;
import com.brimetra.livesdk.ZoomApplication;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

import local.backend.LoopbackBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.scratchjr.android.ScratchJrActivity;

/**
 * The program's start: does the React Native host's part (the app is booted from the manifest by
 * Robolectric) and calls both packages' modules as JS would, with -D properties as inputs.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactHostExample {
    private final List<String> events = new ArrayList<>();
    private LoopbackBackend backend;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = LoopbackBackend.start();
        // Set before any module is made, so their requests go to the loopback server.
        Constants.home_url = new String[]{backend.baseUrl()};

        // the host app's minimise button handler (a click in a meeting reaches it)
        ((ZoomApplication) app).setOnBtnMinClickListener(v -> System.out.println("host: minimise button clicked"));
        ReactApplicationContext context = new ReactApplicationContext(app);
        context.setEventReceiver((name, data) -> {
            events.add(name);
            System.out.println("JS event " + name + " " + data);
        });
        // Resumes a plain Activity so the context has a current activity when the modules run.
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        // The casts below hold only while TClivePackages yields exactly one module, which puts the
        // AliyunLogModule at index 1.
        List<NativeModule> modules = new ArrayList<>(new TClivePackages().createNativeModules(context));
        modules.addAll(new AliyunLogPackage().createNativeModules(context));
        for (NativeModule module : modules) {
            module.initialize();
        }
        TCliveMudule tclive = (TCliveMudule) modules.get(0);
        AliyunLogModule log = (AliyunLogModule) modules.get(1);

        String role = prop("role", "teacher");
        // Setting the classid property selects joinToken with the extra class fields; otherwise
        // the plain join is used.
        if (System.getProperty("classid") != null) {
            tclive.joinToken(prop("usrid", "room1"), prop("username", "user1"), role, prop("token", "t0"),
                    prop("timestamp", "0"), prop("classid", ""), prop("courseid", ""), prop("teaclassid", ""),
                    prop("puserid", ""));
        } else {
            tclive.join(prop("usrid", "room1"), prop("username", "user1"), role, prop("token", "t0"), prop("timestamp", "0"));
        }
        settle();
        tclive.leaveRoom();
        settle();
        System.out.println("after join and leaveRoom, started: " + started(app));
        tclive.togglefloatWindowAction();
        settle();
        System.out.println("after togglefloatWindowAction, started: " + started(app));
        tclive.scratchJRShow(prop("url", "http://127.0.0.1/scratch"));
        System.out.println("after scratchJRShow, started: " + started(app) + " scjrUrl=" + ScratchJrActivity.scjrUrl);

        log.initAliyunLog(prop("endpoint", backend.baseUrl()), prop("keyId", "id"), prop("keySecret", "secret"),
                prop("project", "livesdk"), prop("logstore", "app"));
        // entries: logs separated by ';', each a list of key=content pairs separated by ','
        for (String entry : prop("entries", "event=button_click,page=home;event=page_open").split(";")) {
            ReadableArray postData = new ReadableArray();
            for (String pair : entry.split(",")) {
                ReadableMap map = new ReadableMap();
                // Splitting at the first '=' keeps later ones in the content, so 'a=b=c' gives key
                // a and content b=c, while a pair with no '=' makes substring throw. The default
                // entries post two logs: event/button_click with page/home, then event/page_open.
                map.put("key", pair.substring(0, pair.indexOf('=')));
                map.put("content", pair.substring(pair.indexOf('=') + 1));
                postData.add(map);
            }
            log.postAliyunLog(postData);
        }
        settle();

        for (String[] stat : backend.actionStats) {
            System.out.println("backend actionstat ramid=" + stat[0] + " action=" + stat[1]);
        }
        System.out.println("backend log entries " + backend.logs);
        backend.stop();
    }

    private static String prop(String name, String def) {
        return System.getProperty(name, def);
    }

    private static List<String> started(Application app) {
        List<String> names = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so each call lists only
        // activities started since the previous call.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    /** Runs the main looper until a second passes with no new event or backend record (10 s at most). */
    private void settle() throws InterruptedException {
        int quiet = 0;
        int last = -1;
        // last starts at -1 so the first round never counts as quiet; ten unchanged 100 ms rounds
        // end the wait, and 100 rounds cap it at about 10 s.
        for (int i = 0; i < 100 && quiet < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            int now = events.size() + backend.actionStats.size() + backend.logs.size();
            quiet = now == last ? quiet + 1 : 0;
            last = now;
        }
    }
}
