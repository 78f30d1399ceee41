/*
 * Starts FloatVideoWindowService under Robolectric and inspects the label it adds to the window
 * manager through ShadowWindowManagerImpl. The first start command builds the window; later ones
 * apply the istomin and isshow extras to the label's text and visibility. A second test checks
 * that touch handling counts a small shift as a tap and a longer move as a drag.
 */
package com.brimetra.livesdk.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brimetra.livesdk.floatwindow.FloatWindow;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatVideoWindowServiceTest {
    @After
    public void tearDown() {
        // The click listener is static on the service, so it is cleared here along with the
        // window.
        FloatWindow.destroy();
        FloatVideoWindowService.setOnBtnMinClickListener(null);
    }

    @Test
    public void firstStartBuildsTheWindowLaterOnesApplyExtras() {
        // Overlay permission is granted before the service starts so it can add its window.
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<FloatVideoWindowService> service =
                Robolectric.buildService(FloatVideoWindowService.class, new Intent()).create().startCommand(0, 1);
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        // The first start command adds exactly one view, the label.
        assertEquals(1, wm.getViews().size());
        TextView label = (TextView) wm.getViews().get(0);

        // Later start commands only update the label: istomin false sets the text shown, isshow
        // true makes it visible, and isshow false hides it.
        service.withIntent(new Intent().putExtra("istomin", false).putExtra("isshow", true)).startCommand(0, 2);
        assertEquals("返回\n会议", label.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());
        service.withIntent(new Intent().putExtra("isshow", false)).startCommand(0, 3);
        assertEquals(View.GONE, label.getVisibility());
    }

    @Test
    public void aTapThatShiftsAFewPixelsStillClicksADragDoesNot() {
        ShadowSettings.setCanDrawOverlays(true);
        List<View> clicks = new ArrayList<>();
        FloatVideoWindowService.setOnBtnMinClickListener(clicks::add);
        Robolectric.buildService(FloatVideoWindowService.class, new Intent()).create().startCommand(0, 1);
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        TextView label = (TextView) wm.getViews().get(0);

        // Down at (10,10) and up at (12,11) is a shift of 2 and 1 pixels, which still counts as a
        // click: the listener fires once and the label text changes.
        touch(label, 12, 11);
        assertEquals(1, clicks.size());
        assertEquals("返回\n视频", label.getText().toString());
        // Up at (60,10) is a 50-pixel move, treated as a drag, so no click fires and the label
        // keeps its text.
        touch(label, 60, 10); // a click here would relaunch the meeting and reset the label
        assertEquals("返回\n视频", label.getText().toString());
    }

    private static void touch(View view, float upX, float upY) {
        // Down at time 0 and up at 50 ms, then the looper is idled so any posted click handling
        // runs.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, upX, upY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
