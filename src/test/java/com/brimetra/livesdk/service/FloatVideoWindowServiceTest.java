package com.brimetra.livesdk.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brimetra.livesdk.floatwindow.FloatWindow;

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
        FloatWindow.destroy();
    }

    @Test
    public void firstStartBuildsTheWindowLaterOnesApplyExtras() {
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<FloatVideoWindowService> service =
                Robolectric.buildService(FloatVideoWindowService.class, new Intent()).create().startCommand(0, 1);
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        assertEquals(1, wm.getViews().size());
        TextView label = (TextView) wm.getViews().get(0);

        service.withIntent(new Intent().putExtra("istomin", false).putExtra("isshow", true)).startCommand(0, 2);
        assertEquals("返回\n会议", label.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());
        service.withIntent(new Intent().putExtra("isshow", false)).startCommand(0, 3);
        assertEquals(View.GONE, label.getVisibility());
    }
}
