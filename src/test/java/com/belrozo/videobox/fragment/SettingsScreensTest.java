/*
 * Robolectric tests for several settings screens: notification keywords, file type choice,
 * contacts and phone registration, ringtone, and messenger alerts. setUp replaces the messenger,
 * ringtone manager and notification manager in the PTApp singleton. It also marks the phone as
 * unregistered, so every test starts from the same state. Screens are opened as fragments inside
 * SimpleActivity through the open helpers, which keep the last activity controller so a test can
 * drive lifecycle calls later. The keyword manager subclass records each applyKeyword call and
 * still lets the real call change the stored keywords.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrozo.videobox.AddrBookSettingActivity;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.common.ZMRingtoneMgr;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos.RingtoneDataProto;
import com.belrozo.videobox.ptapp.PTSettingHelper;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * Each applyKeyword call adds two entries here, the add list and then the remove list, so the
     * list can be compared with the expected calls as a whole.
     */
    private final List<List<String>> applied = new ArrayList<>();
    private ActivityController<SimpleActivity> controller;

    @Before
    public void setUp() {
        PTApp app = PTApp.getInstance();
        app.zoomMessenger = new ZoomMessenger();
        app.ringtoneMgr = new ZMRingtoneMgr();
        app.phoneNumberRegistered = false;
        app.notificationSettingMgr = new NotificationSettingMgr() {
            @Override
            public boolean applyKeyword(List<String> adds, List<String> removes) {
                applied.add(adds);
                applied.add(removes);
                // Calling super keeps the stored keywords up to date, which later asserts and a
                // reopened screen depend on.
                return super.applyKeyword(adds, removes);
            }
        };
    }

    private Activity open(Class<?> fragmentClass, Bundle args) {
        return open(new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class)
                .putExtra(SimpleActivity.EXTRA_FRAGMENT_CLASS, fragmentClass.getName())
                .putExtra(SimpleActivity.EXTRA_ARGUMENTS, args));
    }

    /**
     * This overload also builds SimpleActivity straight from an intent another screen started.
     * Each call overwrites controller, so a test that needs an earlier screen's controller must
     * copy it first.
     */
    private Activity open(Intent intent) {
        controller = Robolectric.buildActivity(SimpleActivity.class, intent).setup();
        return controller.get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Click handlers may post dialogs, toasts or results, and idling runs them before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity typeKeywordsAndSave(String text) {
        Activity activity = open(KeywordSettingFragment.class, new Bundle());
        ((EditText) activity.findViewById(R.id.zm_notification_keywords_editText)).setText(text);
        // viewRight is the save action on the keyword screen.
        click(activity, R.id.viewRight);
        return activity;
    }

    @Test
    public void keywordsSendOnlyTheCleanedDifferenceAndClose() {
        PTApp.getInstance().notificationSettingMgr.keywords.addAll(Arrays.asList("bar", "baz"));
        // With bar and baz stored, "Foo,,foo,bar" drops the empty piece and drops foo as a
        // case-insensitive repeat of Foo. Bar is already stored, so it is not sent. The call adds
        // [Foo] and removes the untyped baz, and the stored list becomes [bar, Foo], with old
        // entries kept and new ones appended.
        Activity activity = typeKeywordsAndSave("Foo,,foo,bar");
        assertEquals(Arrays.asList(Arrays.asList("Foo"), Arrays.asList("baz")), applied);
        assertEquals(Arrays.asList("bar", "Foo"), PTApp.getInstance().notificationSettingMgr.keywords);
        assertTrue(activity.isFinishing());
        // the stored list is shown joined by commas when the screen opens again
        Activity again = open(KeywordSettingFragment.class, new Bundle());
        assertEquals("bar,Foo", ((EditText) again.findViewById(R.id.zm_notification_keywords_editText)).getText().toString());
    }

    @Test
    public void keywordsWithNoneStoredAreAllAddedAndOfflineNothingIsSaved() {
        typeKeywordsAndSave("a,A,b,");
        // With nothing stored, "a,A,b," adds [a, b] and passes null rather than an empty list for
        // the removes.
        assertEquals(Arrays.asList(Arrays.asList("a", "b"), null), applied);

        applied.clear();
        // When offline, saving sends no call and the screen stays open.
        PTApp.getInstance().zoomMessenger.connectionGood = false;
        Activity activity = typeKeywordsAndSave("c");
        assertTrue(applied.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fileTypeShowsTheGivenTypeAndAnswersThePickedOne() {
        Bundle args = new Bundle();
        // Opened with type 3, the screen marks the video row and not the all-types row. Picking
        // the document row answers 4 with RESULT_OK and closes the screen.
        args.putInt("fileType", 3);
        Activity activity = open(FileTypeFragment.class, args);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgVideo).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imgAllType).getVisibility());
        click(activity, R.id.panelDocument);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(4, shadowOf(activity).getResultIntent().getIntExtra(FileTypeFragment.EXTRA_SELECTED_FILE_TYPE, 0));
        assertTrue(activity.isFinishing());

        // Leaving with back gives RESULT_CANCELED and no result intent.
        Activity back = open(FileTypeFragment.class, args);
        click(back, R.id.btnBack);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertNull(shadowOf(back).getResultIntent());
        assertTrue(back.isFinishing());
    }

    @Test
    public void contactsRegisterThePhoneNumberAndRefreshIMActivity() {
        PTApp.getInstance().zoomMessenger.contactRequests.add("Ann");
        // setUp marked the phone as unregistered, so the label starts in the not-registered text.
        IMActivity im = Robolectric.buildActivity(IMActivity.class).setup().get();
        TextView state = im.findViewById(R.id.txtPhoneNumberRegistered);
        assertEquals(im.getString(R.string.zm_settings_phone_not_registered), state.getText().toString());
        click(im, R.id.optionContactsSetting);
        // The contacts setting opens as a fragment in IMActivity, tagged with its class name.
        View dialog = im.getSupportFragmentManager().findFragmentByTag(ContactsSettingFragment.class.getName()).requireView();

        dialog.findViewById(R.id.optionPhoneContacts).performClick();
        IntentForResult started = shadowOf(im).getNextStartedActivityForResult();
        assertEquals(AddrBookSettingActivity.class.getName(), started.intent.getComponent().getClassName());
        AddrBookSettingActivity addrBook = Robolectric.buildActivity(AddrBookSettingActivity.class, started.intent).setup().get();
        // Clicking Register with no number typed registers nothing and the screen stays open.
        click(addrBook, R.id.btnRegister);
        assertFalse(addrBook.isFinishing()); // nothing typed: nothing registered
        ((EditText) addrBook.findViewById(R.id.edtPhoneNumber)).setText("5551234");
        click(addrBook, R.id.btnRegister);
        assertTrue(PTApp.getInstance().isPhoneNumberRegistered());
        assertEquals(Activity.RESULT_OK, shadowOf(addrBook).getResultCode());
        // The result is handed back by hand, and IMActivity then refreshes the label to
        // registered.
        shadowOf(im).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(im.getString(R.string.zm_settings_phone_registered), state.getText().toString());

        dialog.findViewById(R.id.optionContactRequests).performClick();
        // The contact requests screen is built from the intent IMActivity started, and it lists
        // the request added above.
        ListView requests = open(shadowOf(im).getNextStartedActivity()).findViewById(R.id.listView);
        assertEquals("Ann", requests.getAdapter().getItem(0));
    }

    @Test
    public void ringtoneShowsTheOneChosenOnReturn() {
        ZMRingtoneMgr mgr = PTApp.getInstance().ringtoneMgr;
        mgr.ringtones.addAll(Arrays.asList(new RingtoneDataProto("r1", "Chime"), new RingtoneDataProto("r2", "Bell")));
        Activity setting = open(RingtoneSettingFragment.class, new Bundle());
        // The controller is copied because opening the select screen below replaces the field, and
        // this screen is resumed later.
        ActivityController<SimpleActivity> settingController = controller;
        TextView name = setting.findViewById(R.id.txtRingtone);
        // Before any choice, the default label is shown.
        assertEquals(setting.getString(R.string.zm_lbl_meeting_reaction_skin_tone_default_122373), name.getText().toString());

        click(setting, R.id.optionRingtone);
        Activity select = open(shadowOf(setting).getNextStartedActivity());
        ListView list = select.findViewById(R.id.listView);
        // Clicking row 1 selects r2, the second ringtone added, and the select screen closes.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("r2", mgr.c());
        assertTrue(select.isFinishing());
        // The setting screen shows Bell only after pause and resume, which is how it picks up the
        // choice when the user returns.
        settingController.pause().resume();
        assertEquals("Bell", name.getText().toString());
    }

    @Test
    public void ringtoneFallsBackToDefaultAndHidesWithoutManager() {
        // A selected id that matches no ringtone falls back to the default label.
        PTApp.getInstance().ringtoneMgr.selectedRingtoneId = "gone";
        Activity setting = open(RingtoneSettingFragment.class, new Bundle());
        assertEquals(setting.getString(R.string.zm_lbl_meeting_reaction_skin_tone_default_122373),
                ((TextView) setting.findViewById(R.id.txtRingtone)).getText().toString());

        // Without a ringtone manager the whole ringtone category is hidden.
        PTApp.getInstance().ringtoneMgr = null;
        setting = open(RingtoneSettingFragment.class, new Bundle());
        assertEquals(View.GONE, setting.findViewById(R.id.catRingtone).getVisibility());
    }

    @Test
    public void messengerShowsStoredSettingsAndSavesToggles() {
        PTSettingHelper.savePlayAlertSound(false);
        PTSettingHelper.savePlayAlertVibrate(true);
        PTSettingHelper.saveShowOfflineBuddies(true);
        // A stored reminder value of 4 shows the instant mark and hides the idle one.
        PTSettingHelper.saveShowChatMessageReminder(4);
        Activity activity = open(MessengerSettingFragment.class, new Bundle());
        CheckedTextView sound = activity.findViewById(R.id.chkAlertSound);
        assertFalse(sound.isChecked());
        assertTrue(((CheckedTextView) activity.findViewById(R.id.chkAlertVibrate)).isChecked());
        assertTrue(((CheckedTextView) activity.findViewById(R.id.chkShowOfflineBuddies)).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgNotificationInstant).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imgNotificationIdle).getVisibility());

        click(activity, R.id.optionAlertSound);
        assertTrue(sound.isChecked());
        assertTrue(PTSettingHelper.getPlayAlertSound());
        click(activity, R.id.optionShowOfflineBuddies);
        assertFalse(PTSettingHelper.getShowOfflineBuddies());

        // Picking idle stores 5. Turning on the IM message alert stores 2, and turning it off
        // again stores 5.
        click(activity, R.id.panelNotificationIdle);
        assertEquals(5, PTSettingHelper.getShowChatMessageReminder());
        assertEquals(View.GONE, activity.findViewById(R.id.imgNotificationInstant).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgNotificationIdle).getVisibility());
        click(activity, R.id.optionAlertImMsg);
        assertTrue(((CheckedTextView) activity.findViewById(R.id.chkAlertImMsg)).isChecked());
        assertEquals(2, PTSettingHelper.getShowChatMessageReminder());
        click(activity, R.id.optionAlertImMsg);
        assertEquals(5, PTSettingHelper.getShowChatMessageReminder());

        // When offline, picking instant keeps the stored 5 and shows the disconnected toast.
        PTApp.getInstance().zoomMessenger.connectionGood = false;
        click(activity, R.id.panelNotificationInstant);
        assertEquals(5, PTSettingHelper.getShowChatMessageReminder());
        assertEquals(activity.getString(R.string.zm_msg_disconnected_try_again), ShadowToast.getTextOfLatestToast());
    }
}
