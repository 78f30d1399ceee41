/*
 * Hosts the posting-permissions fragment inside SimpleActivity for a group built in memory, then
 * checks that choosing each permission panel saves the group's announce type and moves the check
 * mark. The specific-people choice goes through the contact picker activity, and the picker's
 * result is handed back to the host by hand. A last step makes the messenger reject a change and
 * checks that the old type stays and an error toast shows.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class PostingPermissionsFragmentTest {
    /**
     * Idles the main looper after the click so that posted work, such as saving and starting the
     * picker, has run before the caller asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changesAreStoredAndShownWhenTheResultArrivesAndARejectedOneShowsTheError() {
        // A fresh messenger is put on the PTApp singleton so no state from another test leaks in;
        // group g1 and its two buddies are what the fragment finds through GROUP_ID.
        ZoomMessenger messenger = PTApp.getInstance().zoomMessenger = new ZoomMessenger();
        messenger.addBuddy(new ZoomBuddy("amy@x", "Amy", null));
        messenger.addBuddy(new ZoomBuddy("bob@x", "Bob", null));
        ZoomGroup group = new ZoomGroup("g1", "Class", "desc");
        group.members.addAll(Arrays.asList("amy@x", "bob@x"));
        messenger.addGroup(group);
        Bundle args = new Bundle();
        args.putString(PostingPermissionsFragment.GROUP_ID, "g1");
        Activity activity = Robolectric.buildActivity(SimpleActivity.class, new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class)
                .putExtra(SimpleActivity.EXTRA_FRAGMENT_CLASS, PostingPermissionsFragment.class.getName())
                .putExtra(SimpleActivity.EXTRA_ARGUMENTS, args)).setup().get();
        // Before any click, the everyone row carries the mark.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgEveryone).getVisibility());

        click(activity, R.id.panelAdmin);
        // Picking the admin panel stores type 1 and moves the mark off the everyone row.
        assertEquals(1, group.getGroupProperty().getAnnounceType());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgAdmin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imgEveryone).getVisibility());

        click(activity, R.id.panelAdminPlus);
        click(activity, R.id.panelSpecificPeople);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is built from the intent the fragment started, so its list shows the group's
        // members; row 1 is Bob, as the announcers assertion shows.
        Activity picker = Robolectric.buildActivity(MMSelectContactsActivity.class, started.intent).setup().get();
        ListView choices = picker.findViewById(R.id.listView);
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        picker.findViewById(R.id.btnOK).performClick();
        // Robolectric does not route results between activities built on their own, so the
        // picker's result code and intent are passed to the host explicitly.
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The specific-people choice saves type 2 with only the picked member as announcer, and
        // shows that member's name in the summary text.
        assertEquals(2, group.getGroupProperty().getAnnounceType());
        assertEquals(Collections.singletonList("bob@x"), group.getAnnouncers());
        assertEquals("Bob", ((TextView) activity.findViewById(R.id.txtSpecificNames)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgAdminPlus).getVisibility());

        // With connectionGood false the messenger rejects the next save, so the type stays 2 and
        // the save-failure string is toasted.
        messenger.connectionGood = false;
        click(activity, R.id.panelEveryOne);
        assertEquals(2, group.getGroupProperty().getAnnounceType());
        assertEquals(activity.getString(R.string.zm_mm_description_save_failure_msg_108993), ShadowToast.getTextOfLatestToast());
    }
}
