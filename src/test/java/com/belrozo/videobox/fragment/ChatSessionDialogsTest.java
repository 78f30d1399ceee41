/*
 * Robolectric tests for the chat session screen's confirm dialogs: resending a failed message,
 * deleting a message, hiding the pinned message and deleting the session. setUp installs a fresh
 * messenger in the PTApp singleton with one session of three messages, then opens the screen the
 * way the app does. ChatSessionFragment.show starts an activity from a caller fragment, and the
 * test builds SimpleActivity from that started intent. Each test opens a dialog, answers it
 * through the latest shown dialog, and checks the model and views afterwards.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ChatSessionDialogsTest {
    private ZoomMessenger messenger;
    private ZoomChatSession session;
    private SimpleActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        messenger = new ZoomMessenger();
        // The screen reads the messenger from the PTApp singleton, so it has to be replaced before
        // show() runs or the screen will not find session s1.
        PTApp.getInstance().zoomMessenger = messenger;
        session = new ZoomChatSession("s1");
        // The order of these three adds sets the list rows: m1 at 0, the failed m2 at 1 and m3 at
        // 2, and the tests click rows by those positions.
        session.messages.add(new ZoomMessage("m1", "hello", ZoomMessage.STATE_SENT));
        session.messages.add(new ZoomMessage("m2", "lost", ZoomMessage.STATE_SEND_FAILED));
        session.messages.add(new ZoomMessage("m3", "pinned", ZoomMessage.STATE_SENT));
        session.topPinMessageId = "m3";
        messenger.addSession(session);
        // show() needs a caller fragment that is attached to a host, and commitNow attaches it at
        // once so show can start the activity straight away.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Fragment caller = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(caller, "caller").commitNow();
        ChatSessionFragment.show(caller, "s1");
        // show() only starts an activity, so the test takes that intent from the host and builds
        // the real screen from it.
        activity = Robolectric.buildActivity(SimpleActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        list = activity.findViewById(R.id.listMessages);
    }

    private static void idle() {
        // Dialogs and their button effects are posted to the main looper, so queued work has to
        // run before the latest dialog is looked up or checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * `which` is a DialogInterface button constant. Idling before the click makes sure the dialog
     * just asked for is the latest one, and idling after lets the click's effects land before
     * asserting.
     */
    private static void click(int which) {
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    @Test
    public void resendTurnsFailedMessageSentOnlyOnline() {
        // The row view is kept so the same view can be checked again after the resend, which shows
        // that the row is updated in place.
        View failedLabel = list.getChildAt(1).findViewById(R.id.txtMessageFailed);
        assertEquals(View.VISIBLE, failedLabel.getVisibility());
        // The offline pass comes first: confirming must show the network toast and leave m2
        // failed.
        messenger.connectionGood = false;
        list.performItemClick(list.getChildAt(1), 1, 1);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.zm_mm_msg_network_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(ZoomMessage.STATE_SEND_FAILED, session.getMessageById("m2").getMessageState());

        messenger.connectionGood = true;
        list.performItemClick(list.getChildAt(1), 1, 1);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ZoomMessage.STATE_SENT, session.getMessageById("m2").getMessageState());
        assertEquals(View.GONE, failedLabel.getVisibility());
    }

    @Test
    public void deleteMessageOnlyAfterConfirming() {
        // Cancel runs first and confirm second, so exactly one delete happens and any delete on
        // cancel would show up in the final count.
        for (int which : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
            idle();
            // The long-click menu is a dialog whose content is a ListView, and its last entry is
            // clicked as the delete action.
            ListView menu = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
            menu.performItemClick(null, menu.getCount() - 1, 0);
            click(which);
        }
        assertNull(session.getMessageById("m1"));
        // Three messages minus the one deleted m1 leaves 2 rows.
        assertEquals(2, list.getCount());
    }

    @Test
    public void hidePinnedMessageOnlyAfterConfirming() {
        // This banner is shown because setUp pinned m3.
        View pin = activity.findViewById(R.id.txtPinMessage);
        pin.performClick();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, pin.getVisibility());
        pin.performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, pin.getVisibility());
        assertTrue(messenger.poppedTipsAfterHideTopPinMessage);
    }

    @Test
    public void deleteSessionOnlyAfterConfirming() {
        View delete = activity.findViewById(R.id.btnDeleteSession);
        delete.performClick();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(messenger.getSessionById("s1"));
        assertFalse(activity.isFinishing());
        delete.performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        assertNull(messenger.getSessionById("s1"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmActionRunsOnConfirmAndRetryOnly() {
        // A one-element array lets the anonymous class raise a counter that the test can read
        // afterwards.
        final int[] runs = {0};
        ConfirmActionFragment.ConfirmAction failing = new ConfirmActionFragment.ConfirmAction() {
            @Override
            public boolean run() {
                runs[0]++;
                // Returning false makes every run count as a failure, which leads the fragment to
                // offer a retry dialog.
                return false;
            }
        };
        ConfirmActionFragment.show(activity.getSupportFragmentManager(), "Go?", failing);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, runs[0]);
        ConfirmActionFragment.show(activity.getSupportFragmentManager(), "Go?", failing);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, runs[0]);
        // After the failed run a new dialog is shown, and its positive button reads Retry.
        // Confirming it runs the action again (2), while cancelling it adds no run.
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.zm_chat_btn_retry), failed.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, runs[0]);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, runs[0]);
    }
}
