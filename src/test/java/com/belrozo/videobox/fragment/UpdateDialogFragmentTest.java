/*
 * Robolectric tests for the forced update dialog in MinVersionForceUpdateActivity, downloading
 * from a local HTTP server. The server sends the first 8192 bytes of FILE, then holds the rest
 * until the release latch opens, so a test can see the dialog mid-download and then let it finish.
 * A listener records every status the UpdateManager singleton reports, and idleUntil polls those
 * statuses while pumping the main looper. The flows covered are: permission asked then granted or
 * refused, a normal download, a failed connection then a redownload, and a cancel.
 */
package com.belrozo.videobox.fragment;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belrozo.videobox.MinVersionForceUpdateActivity;
import com.belrozo.videobox.update.UpdateManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogFragmentTest {
    /**
     * 100000 bytes, so the first 8192-byte piece gives 8192 * 100 / 100000 = 8.192, shown as
     * progress 8.
     */
    private static final byte[] FILE = new byte[100000];
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A thread-safe list, so the test thread can read statuses while they are being added.
     */
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();
    /**
     * The same listener instance is kept so tearDown can remove it from the singleton. Otherwise
     * it would keep recording into later tests.
     */
    private final UpdateManager.UpdateListener recorder = statuses::add;
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private ActivityController<MinVersionForceUpdateActivity> controller;

    @After
    public void tearDown() {
        UpdateManager.getInstance(app).removeListener(recorder);
        // Opening the latch lets any handler still waiting finish before the server stops.
        release.countDown();
        controller.pause().stop().destroy();
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves FILE; all after the first piece waits for release. */
    private int serve(int port) throws Exception {
        // Port 0 lets the system pick a free port, and the port actually bound is returned.
        // Exceptions in the handler are swallowed, so a client that hangs up mid-body, as on
        // cancel, ends the exchange without error.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, FILE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(FILE, 0, 8192);
                out.flush();
                release.await();
                out.write(FILE, 8192, FILE.length - 8192);
            } catch (Exception ignored) {
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    private AlertDialog open(int port) {
        // Granting the permission first means Update starts downloading with no permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return openUngranted(port);
    }

    private AlertDialog openUngranted(int port) {
        Intent intent = new Intent(app, MinVersionForceUpdateActivity.class)
            .putExtra("note", "Bug fixes").putExtra("downloadUrl", "http://127.0.0.1:" + port + "/app.apk");
        // The dialog is only looked up after setup. The listener is added after the activity
        // exists, so only statuses from this test's actions are recorded.
        controller = Robolectric.buildActivity(MinVersionForceUpdateActivity.class, intent).setup();
        UpdateManager.getInstance(app).addListener(recorder);
        return dialog();
    }

    private AlertDialog dialog() {
        // The dialog is fetched again on each call because the note, download and failure dialogs
        // are all read through this fragment.
        return (AlertDialog) ((DialogFragment) controller.get().getSupportFragmentManager()
            .findFragmentByTag(UpdateDialogFragment.class.getName())).getDialog();
    }

    /** Clicks Update without the permission and answers the request as the host would. */
    private void updateAnswering(AlertDialog note, boolean grant) {
        click(note, BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // While permission is pending, status is 1, no download has begun and the activity stays
        // open.
        assertEquals(1, UpdateManager.getInstance(app).getStatus());
        assertFalse(controller.get().isFinishing());
        if (grant) {
            // The grant is applied to the app before the answer, so a permission check made while
            // handling the answer sees it.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 10 seconds, running main-looper work each time so callbacks
        // posted from the download reach the listener and the views.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void updateAsksPermissionThenDownloadsWithProgressAndClosesOnDone() throws Exception {
        AlertDialog note = openUngranted(serve(0));
        assertEquals("Bug fixes", ((TextView) note.findViewById(R.id.txtNote)).getText().toString());
        updateAnswering(note, true);
        // Status 4 is reported once the first piece has arrived, and at that point progress is 8.
        idleUntil(() -> statuses.contains(4));
        AlertDialog download = dialog();
        assertTrue(download.isShowing());
        ProgressBar progress = download.findViewById(R.id.down_pre);
        assertEquals(8, progress.getProgress());
        release.countDown();
        idleUntil(() -> statuses.contains(5));
        assertEquals(100, progress.getProgress());
        assertFalse(download.isShowing());
        assertTrue(controller.get().isFinishing());
        // The whole body has been written to app.apk in the app's external files folder.
        assertEquals(FILE.length, new File(app.getExternalFilesDir(null), "app.apk").length());
    }

    @Test
    public void refusedPermissionStartsNothing() throws Exception {
        updateAnswering(openUngranted(serve(0)), false);
        // The short wait and idle give any wrongly started download time to report. Refusing
        // leaves status 1, records nothing, writes no file and closes the activity.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(statuses.isEmpty());
        assertEquals(1, UpdateManager.getInstance(app).getStatus());
        assertFalse(new File(app.getExternalFilesDir(null), "app.apk").exists());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void unreachableShowsFailureAndRedownloadStartsAgain() throws Exception {
        int port;
        // The socket is closed right after its free port is read, so nothing listens there and the
        // download fails with status 3.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        click(open(port), BUTTON_POSITIVE);
        idleUntil(() -> statuses.contains(3));
        AlertDialog failed = dialog();
        assertTrue(failed.isShowing());
        assertEquals("Redownload", failed.getButton(BUTTON_POSITIVE).getText().toString());
        assertFalse(controller.get().isFinishing());
        // The server is started on the same port, so the redownload reaches the same URL. Right
        // after the click, status is 2.
        serve(port);
        click(failed, BUTTON_POSITIVE);
        assertEquals(2, UpdateManager.getInstance(app).getStatus());
        assertTrue(dialog().isShowing());
        release.countDown();
        idleUntil(() -> statuses.contains(5));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        click(open(serve(0)), BUTTON_POSITIVE);
        idleUntil(() -> statuses.contains(4));
        click(dialog(), BUTTON_NEGATIVE);
        // Statuses are cleared before release, so anything reported after cancel would show up.
        // Status goes back to 1, and the file stays shorter than FILE.
        statuses.clear();
        release.countDown();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(statuses.isEmpty());
        assertEquals(1, UpdateManager.getInstance(app).getStatus());
        assertTrue(new File(app.getExternalFilesDir(null), "app.apk").length() < FILE.length);
        assertTrue(controller.get().isFinishing());
    }
}
