/*
 * Checks how TCliveMudule drives the floating window and ScratchJr. A successful join makes the
 * view held by FloatConfig visible, and leaveRoom makes it GONE. togglefloatWindowAction passes
 * that view to ZoomApplication's minimise-button listener. scratchJRShow starts ScratchJrActivity
 * and stores the URL in its static scjrUrl. tearDown destroys the static FloatWindow so no window
 * or lifecycle registration carries into the next test.
 */
package calderio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.belrozo.videobox.ConfActivityNormal;
import com.brimetra.livesdk.Constants;
import com.brimetra.livesdk.ZoomApplication;
import com.brimetra.livesdk.floatwindow.FloatConfig;
import com.brimetra.livesdk.floatwindow.FloatWindow;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

import local.backend.LoopbackBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.scratchjr.android.ScratchJrActivity;

@RunWith(RobolectricTestRunner.class)
public class TCliveFloatWindowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ReactApplicationContext context = new ReactApplicationContext(app);

    @After
    public void tearDown() {
        FloatWindow.destroy();
    }

    @Test
    public void joinSuccessShowsTheWindowLeaveHidesIt() throws Exception {
        // Makes Settings.canDrawOverlays report true, so the floating view can be added.
        ShadowSettings.setCanDrawOverlays(true);
        LoopbackBackend backend = LoopbackBackend.start();
        Constants.home_url = new String[]{backend.baseUrl()};
        TCliveMudule tclive = new TCliveMudule(context);
        tclive.initialize(); // config: min button shown
        View view = FloatConfig.getFloatConfig().getmView();
        tclive.join("room-float", "user1", "teacher", "t0", "0");
        // Idles the main looper every 100 ms for up to about 10 s, until the join has made the
        // view visible.
        for (int i = 0; i < 100 && view.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(View.VISIBLE, view.getVisibility());
        tclive.leaveRoom();
        // One idle runs the work leaveRoom posted to the main thread before the GONE check.
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void togglefloatWindowActionClicksTheFloatingView() {
        List<View> clicks = new ArrayList<>();
        ((ZoomApplication) app).setOnBtnMinClickListener(clicks::add);
        // Makes a resumed meeting screen the context's current activity before the toggle.
        context.onHostResume(Robolectric.buildActivity(ConfActivityNormal.class).setup().get());
        new TCliveMudule(context).togglefloatWindowAction();
        assertEquals(FloatConfig.getFloatConfig().getmView(), clicks.get(0));
    }

    @Test
    public void scratchJRShowOpensScratchJrWithTheUrl() {
        new TCliveMudule(context).scratchJRShow("http://127.0.0.1/scratch");
        assertEquals(ScratchJrActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("http://127.0.0.1/scratch", ScratchJrActivity.scjrUrl);
    }
}
