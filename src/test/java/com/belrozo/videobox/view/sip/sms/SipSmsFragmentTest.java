/*
 * Drives SipSmsFragment, hosted by SimpleActivity, against in-memory singletons: the address book
 * in ZMBuddySyncInstance, the sessions and messages in PbxSessionManager, and the current calls in
 * CmmSIPCallManager. Each test opens the fragment with or without a session id and then clicks
 * through the list and confirmation dialogs it shows. The main looper is idled after each click so
 * dialog callbacks have run before the test asserts on fragment fields and singleton state. setUp
 * resets every singleton first because they outlive a test.
 */
package com.belrozo.videobox.view.sip.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.PbxSessionManager;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class SipSmsFragmentTest {
    /**
     * Shared PbxSessionManager singleton; setUp clears its sessions and messages before each test.
     */
    private final PbxSessionManager core = PbxSessionManager.getInstance();
    /**
     * Ann gets one number and Bob two in setUp, which is what makes the single-number and
     * two-number picking paths differ.
     */
    private final IMAddrBookItem ann = new IMAddrBookItem("ann", "Ann", null);
    private final IMAddrBookItem bob = new IMAddrBookItem("bob", "Bob", null);
    private SipSmsFragment fragment;

    @Before
    public void setUp() {
        ann.externalCloudNumbers.add("+100");
        bob.contact = new IMAddrBookItem.Contact(Arrays.asList("+201", "+202"));
        // Address-book order is ann then bob, so pickContact(0) is Ann and pickContact(1) is Bob.
        ZMBuddySyncInstance.getInsatance().addrBookItems.clear();
        ZMBuddySyncInstance.getInsatance().addrBookItems.addAll(Arrays.asList(ann, bob));
        core.sessions.clear();
        core.messages.clear();
        // Session s1 goes to +300 and s2 to +400; the tests read list row 0 as s1 and row 1 as s2,
        // and the later keySet assertion relies on this insertion order.
        core.sessions.put("s1", "+300");
        core.sessions.put("s2", "+400");
        // Only s2 has a message, and its text holds a phone number for the text-options test.
        core.messages.put("s2", Collections.singletonList("Call me at 555-0100"));
        CmmSIPCallManager.getInstance().currentCalls.clear();
    }

    /**
     * A null session id opens the fragment with no session selected.
     */
    private void open(String sessionId) {
        Bundle arguments = new Bundle();
        arguments.putString(SipSmsFragment.ARG_SESSION_ID, sessionId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class)
                .putExtra(SimpleActivity.EXTRA_FRAGMENT_CLASS, SipSmsFragment.class.getName())
                .putExtra(SimpleActivity.EXTRA_ARGUMENTS, arguments);
        SimpleActivity activity = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
        // SimpleActivity adds the fragment under its class name as the tag, which is how it is
        // found here.
        fragment = (SipSmsFragment) activity.getSupportFragmentManager().findFragmentByTag(SipSmsFragment.class.getName());
    }

    /**
     * Idles first so that a dialog shown by posted work already exists when the latest dialog is
     * read.
     */
    private static AlertDialog latest() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks row position of the latest dialog's list. */
    private static void clickItem(int position) {
        ListView list = (ListView) shadowOf(latest()).getView();
        // The dialog's list is not laid out, so the row view is built through the adapter before
        // the item click is sent.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickButton(int which) {
        latest().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void longClick(int listId, int position) {
        ListView list = fragment.requireView().findViewById(listId);
        // Calls the long-click listener directly with a null view; the position also serves as the
        // id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    private void pickContact(int position) {
        ListView list = fragment.contactList;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSingleNumberIsTakenAtOnceAndTwoAreAskedFor() {
        open(null);
        // Ann has one number, so it becomes the target at once with no dialog.
        pickContact(0);
        assertEquals("+100", fragment.target.getNumber());
        assertEquals(ann, fragment.target.getItem());

        // Bob has two numbers, so a choice dialog opens; row 1 (+202) is picked, and the negative
        // button discards it, leaving +100.
        pickContact(1);
        clickItem(1);
        clickButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("+100", fragment.target.getNumber());

        pickContact(1);
        clickItem(1);
        // Confirming the same choice makes +202 the target, with Bob as its contact.
        clickButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("+202", fragment.target.getNumber());
        assertEquals(bob, fragment.target.getItem());
    }

    @Test
    public void theSessionMenuOpensOneSessionAndRemovesTheOtherOnConfirm() {
        open("s1");
        // Item 0 of the session menu opens the long-pressed session, switching the fragment to s2
        // and its number.
        longClick(R.id.sessionList, 1);
        clickItem(0);
        assertEquals("s2", fragment.sessionId);
        assertEquals("+400", fragment.target.getNumber());

        longClick(R.id.sessionList, 0);
        // Item 1 asks to delete; cancelling keeps both sessions in their order.
        clickItem(1);
        clickButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("s1", "s2"), Arrays.asList(core.sessions.keySet().toArray()));

        longClick(R.id.sessionList, 0);
        clickItem(1);
        // Confirming removes s1, and the session list shrinks to one row.
        clickButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singleton("s2"), core.sessions.keySet());
        ListView sessions = fragment.requireView().findViewById(R.id.sessionList);
        assertEquals(1, sessions.getCount());
    }

    @Test
    public void textOptionsCopyTheTextAndCallTheNumberInIt() {
        open("s2");
        longClick(R.id.messageList, 0);
        // Item 0 of the message menu copies the whole message text to the clipboard.
        clickItem(0);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Call me at 555-0100", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        longClick(R.id.messageList, 0);
        // Item 1 dials the number found in the text, so only that number is in the current calls.
        clickItem(1);
        assertEquals(Arrays.asList("555-0100"), CmmSIPCallManager.getInstance().currentCalls);
    }

    @Test
    public void smsMenuCallsTheTargetAndDeletesTheOpenSession() {
        open("s1");
        // Item 0 of the menu button calls the target of s1; item 1, after confirmation, deletes
        // the open session and clears sessionId to null.
        fragment.requireView().findViewById(R.id.btnMenu).performClick();
        clickItem(0);
        assertEquals(Arrays.asList("+300"), CmmSIPCallManager.getInstance().currentCalls);

        fragment.requireView().findViewById(R.id.btnMenu).performClick();
        clickItem(1);
        clickButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(core.sessions.containsKey("s1"));
        assertNull(fragment.sessionId);
    }
}
