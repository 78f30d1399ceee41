/*
 * Checks that two list adapters pass a row click only to the listener of the item on that row. It
 * also checks that ChatDialogHelper.callBack asks before acting: cancelling keeps the current
 * call, and confirming ends it and dials the number from the call log.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belrozo.videobox.sip.server.CmmSIPCallManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RowAndCallBackTest {
    /**
     * One plain activity per test instance is the context for the lists and the dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * A ListView creates its child rows only after measure and layout, so it is sized exactly 800
     * by 800 and laid out before getChildAt(1) can be clicked.
     */
    private void clickSecondRow(BaseAdapter adapter) {
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        int spec = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        listView.measure(spec, spec);
        listView.layout(0, 0, 800, 800);
        listView.getChildAt(1).performClick();
    }

    @Test
    public void rowClicksReachTheirItemsListeners() {
        final List<Object> clicked = new ArrayList<>();
        FileListAdapter.FileListItem file = new FileListAdapter.FileListItem("b.txt", new FileListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FileListAdapter.FileListItem item) {
                clicked.add(item);
            }
        });
        // The first item has a null listener, so a click that went to the wrong row would record
        // nothing or the wrong item.
        clickSecondRow(new FileListAdapter(activity, Arrays.asList(new FileListAdapter.FileListItem("a.txt", null), file)));
        GroupSettingsAdapter.GroupSettingsItem setting = new GroupSettingsAdapter.GroupSettingsItem("Mute", new GroupSettingsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GroupSettingsAdapter.GroupSettingsItem item) {
                clicked.add(item);
            }
        });
        clickSecondRow(new GroupSettingsAdapter(activity, Arrays.asList(new GroupSettingsAdapter.GroupSettingsItem("Name", null), setting)));
        // Both clicks are recorded, once each and in order, and each records the item that owns
        // the row.
        assertEquals(Arrays.<Object>asList(file, setting), clicked);
    }

    @Test
    public void callBackEndsTheCurrentCallOnlyOnConfirmAndDialsTheEntry() {
        // The call manager is a singleton shared across tests, so currentCalls is cleared first;
        // then one call to +100 is in progress and log entry 7 maps to +200.
        CmmSIPCallManager calls = CmmSIPCallManager.getInstance();
        calls.currentCalls.clear();
        calls.currentCalls.add("+100");
        calls.callLogs.put(7L, "+200");
        ChatDialogHelper helper = new ChatDialogHelper(activity);

        // With a call in progress, callBack shows a confirmation dialog; the negative button
        // leaves +100 as the only call.
        helper.callBack(7L);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("+100"), calls.currentCalls);

        helper.callBack(7L);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button ends +100 and dials +200, leaving +200 as the only current call.
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("+200"), calls.currentCalls);
    }
}
