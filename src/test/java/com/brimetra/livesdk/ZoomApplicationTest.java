/*
 * Checks that the application builds the floating window's view at startup and that showing it
 * attaches the view to the window manager as visible. A click on that view goes to the
 * application's listener while a meeting activity is resumed; otherwise it starts
 * ConfActivityNormal.
 */
package com.brimetra.livesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.belrozo.videobox.ConfActivityNormal;
import com.brimetra.livesdk.floatwindow.FloatConfig;
import com.brimetra.livesdk.floatwindow.FloatWindow;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class ZoomApplicationTest {
    @After
    public void tearDown() {
        // Destroys the floating window so the next test starts with none attached.
        FloatWindow.destroy();
    }

    @Test
    public void startBuildsTheFloatingWindow() {
        // The view already exists before the test does anything, so it was built when the
        // application started.
        View view = FloatConfig.getFloatConfig().getmView();
        assertNotNull(view.findViewById(R.id.small_size_preview));
        // Overlay permission is granted before show so the view can be added as an overlay.
        ShadowSettings.setCanDrawOverlays(true);
        FloatWindow.get().show();
        assertNotNull(view.getParent()); // added to the WindowManager
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void clickGoesToTheListenerInAMeetingElseOpensIt() {
        ZoomApplication app = (ZoomApplication) RuntimeEnvironment.getApplication();
        List<View> clicks = new ArrayList<>();
        app.setOnBtnMinClickListener(clicks::add);
        View view = FloatConfig.getFloatConfig().getmView();
        // A resumed ConfActivityNormal is what counts as being in a meeting here.
        var meeting = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        view.performClick();
        assertEquals(1, clicks.size());
        // Once the meeting is paused, a click no longer reaches the listener and starts
        // ConfActivityNormal instead.
        meeting.pause();
        view.performClick();
        assertEquals(1, clicks.size());
        assertEquals(ConfActivityNormal.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
