/*
 * Robolectric tests for the group admin and group contacts screens, each opened in SimpleActivity
 * with the group id g1. setUp installs a messenger in the PTApp singleton holding one group with
 * an owner, an admin, a plain member and one pending contact. Each action is asked through a
 * dialog and answered by button, and the test checks that only the confirm answer changes the
 * group.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class GroupFragmentsTest {
    private ZoomMessenger messenger;
    private ZoomGroup group;

    @Before
    public void setUp() {
        messenger = new ZoomMessenger();
        PTApp.getInstance().zoomMessenger = messenger;
        group = new ZoomGroup("g1", "Group", "");
        // Member order sets the rows: owner at 0, admin at 1, member at 2.
        group.members.addAll(Arrays.asList("owner", "admin", "member"));
        group.admins.add("admin");
        group.owner = "owner";
        group.pendingContacts.add("new@x.org");
        messenger.addGroup(group);
    }

    private SimpleActivity open(Class<?> fragmentClass) {
        Bundle arguments = new Bundle();
        arguments.putString("group_id", "g1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class)
                .putExtra(SimpleActivity.EXTRA_FRAGMENT_CLASS, fragmentClass.getName())
                .putExtra(SimpleActivity.EXTRA_ARGUMENTS, arguments);
        return Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
    }

    private static void clickRow(ListView listView, int position) {
        // Idling first lets an earlier dialog's effects and list updates land before the row is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        listView.performItemClick(listView.getChildAt(position), position, position);
    }

    private static void answer(boolean confirm) {
        // Uses the latest dialog shown, so it has to be called right after the action that opened
        // it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(confirm ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adminDialogsChangeTheGroupOnlyOnConfirm() {
        SimpleActivity activity = open(GroupAdminFragment.class);
        ListView listView = activity.findViewById(R.id.listView);

        // Confirming on member (row 2) appends it, giving [admin, member]. Confirming on admin
        // (row 1) then removes it, leaving [member].
        clickRow(listView, 2);
        answer(false);
        assertEquals(Arrays.asList("admin"), group.admins);
        clickRow(listView, 2);
        answer(true);
        assertEquals(Arrays.asList("admin", "member"), group.admins);

        clickRow(listView, 1);
        answer(false);
        assertTrue(group.admins.contains("admin"));
        clickRow(listView, 1);
        answer(true);
        assertEquals(Arrays.asList("member"), group.admins);

        // A long click on row 2 moves ownership to member, and only when confirmed.
        listView.getOnItemLongClickListener().onItemLongClick(listView, listView.getChildAt(2), 2, 2);
        answer(false);
        assertEquals("owner", group.owner);
        listView.getOnItemLongClickListener().onItemLongClick(listView, listView.getChildAt(2), 2, 2);
        answer(true);
        assertEquals("member", group.owner);

        // Deleting the group needs confirmation, and after it the group is gone and the screen
        // closes.
        activity.findViewById(R.id.btnDeleteGroup).performClick();
        answer(false);
        assertEquals(group, messenger.getGroupById("g1"));
        activity.findViewById(R.id.btnDeleteGroup).performClick();
        answer(true);
        assertNull(messenger.getGroupById("g1"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pendingContactIsRemovedOnlyOnConfirmAndAFailureShowsItsError() {
        SimpleActivity activity = open(GroupContactsFragment.class);
        ListView listView = activity.findViewById(R.id.listView);
        // Four rows: the three members plus the pending contact at row 3.
        assertEquals(4, listView.getCount());

        // When offline, a confirmed removal fails with a toast and the contact stays.
        messenger.connectionGood = false;
        clickRow(listView, 3);
        answer(true);
        assertEquals(activity.getString(R.string.zm_group_msg_remove_pending_contact_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("new@x.org"), group.pendingContacts);

        messenger.connectionGood = true;
        clickRow(listView, 3);
        answer(false);
        assertEquals(4, listView.getCount());
        clickRow(listView, 3);
        answer(true);
        assertTrue(group.pendingContacts.isEmpty());
        // Removing the pending contact drops the count to 3 and leaves the screen open.
        assertEquals(3, listView.getCount());
        assertFalse(activity.isFinishing());
    }
}
