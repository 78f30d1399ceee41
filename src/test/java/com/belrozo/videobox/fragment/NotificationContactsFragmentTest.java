/*
 * Robolectric tests for the notification contacts screen and the contact picker it opens. The
 * first test plays both screens. The settings screen starts the picker for a result, the test
 * drives the picker in its own activity and hands the picker's result code and intent back with
 * receiveResult, and then checks the stored person list and the rows. The second test runs the
 * picker alone with a parameter object, to check its preselected entries and its selection limit.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationContactsFragmentTest {
    @Test
    public void pickedContactsAreListedSortedThenDeletedAndRemovedAll() {
        PTApp app = PTApp.getInstance();
        app.zoomMessenger = new ZoomMessenger();
        // Zed is added before Amy, so picking rows 0 and 1 stores zed@x first, while the settings
        // list, which is sorted by name, shows Amy in row 0.
        app.zoomMessenger.addBuddy(new ZoomBuddy("zed@x", "Zed", null));
        app.zoomMessenger.addBuddy(new ZoomBuddy("amy@x", "Amy", null));
        // The overridden getter returns null, which covers the case of no stored setting. The
        // persons list on the same object still records every change the screen makes.
        NotificationSettingMgr mgr = app.notificationSettingMgr = new NotificationSettingMgr() {
            @Override
            public List<String> getPersonSetting() {
                return null; // nothing stored yet
            }
        };
        // SimpleActivity hosts the fragment named in EXTRA_FRAGMENT_CLASS and passes
        // EXTRA_ARGUMENTS to it.
        Activity activity = Robolectric.buildActivity(SimpleActivity.class, new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class)
                .putExtra(SimpleActivity.EXTRA_FRAGMENT_CLASS, NotificationContactsFragment.class.getName())
                .putExtra(SimpleActivity.EXTRA_ARGUMENTS, new Bundle())).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // With no contacts the list is hidden.
        assertEquals(View.GONE, list.getVisibility());

        activity.findViewById(R.id.panelAddContact).performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(MMSelectContactsActivity.class, started.intent).setup().get();
        ListView choices = picker.findViewById(R.id.listView);
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        picker.findViewById(R.id.btnOK).performClick();
        // Robolectric does not deliver a result from one activity to another, so the picker's
        // answer is passed to the settings activity by hand.
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Persons are stored in the order they were picked, which is not the display order.
        assertEquals(Arrays.asList("zed@x", "amy@x"), mgr.persons);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Amy", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.zm_notification_contact_list_item_name)).getText().toString());

        // Deleting row 0 removes Amy, the first row by name, and leaves only zed@x stored and a
        // single row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.zm_notification_contact_list_item_delete_btn).performClick();
        assertEquals(Collections.singletonList("zed@x"), mgr.persons);
        assertEquals(1, list.getAdapter().getCount());

        activity.findViewById(R.id.panelRemoveAll).performClick();
        // Remove-all asks first, and its dialog is posted, so the looper has to run before the
        // dialog can be found. The -1 passed next is the value of DialogInterface.BUTTON_POSITIVE.
        shadowOf(Looper.getMainLooper()).idle();
        ((ZMAlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(-1).performClick();
        assertTrue(mgr.persons.isEmpty());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void pickerKeepsFixedPreselectedContactsOutOfTheAnswerAndHonoursTheLimit() {
        PTApp app = PTApp.getInstance();
        app.zoomMessenger = new ZoomMessenger();
        for (String jid : Arrays.asList("a", "b", "c")) {
            app.zoomMessenger.addBuddy(new ZoomBuddy(jid, jid.toUpperCase(), null));
        }
        MMSelectContactsActivity.SelectContactsParamter parameter = new MMSelectContactsActivity.SelectContactsParamter();
        // A mutable list is used for the preselected item a, and the limit is 2.
        parameter.preSelectedItems = new ArrayList<>(Collections.singletonList("a"));
        parameter.maxSelectCount = 2;
        Activity picker = Robolectric.buildActivity(MMSelectContactsActivity.class, new Intent()
                .putExtra(MMSelectContactsActivity.EXTRA_PARAMETER, parameter)).setup().get();
        ListView choices = picker.findViewById(R.id.listView);
        // Clicking all three rows leaves a checked (preselected), checks b, and refuses c because
        // two items are already selected.
        for (int i = 0; i < 3; i++) {
            choices.performItemClick(choices.getChildAt(i), i, i);
        }
        assertEquals(Arrays.asList(true, true, false), Arrays.asList(choices.isItemChecked(0), choices.isItemChecked(1), choices.isItemChecked(2)));
        picker.findViewById(R.id.btnOK).performClick();
        // The answer leaves out the preselected a, so only b comes back.
        List<?> answered = (List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("selectedItems");
        assertEquals(1, answered.size());
        assertEquals("b", ((IMAddrBookItem) answered.get(0)).getJid());
    }
}
