/*
 * Shows the stored notification keywords as one comma-separated text field, filled in when the
 * activity is created. On Done it parses the text back into a keyword list. It then sends only the
 * difference from the keywords it read at start to the notification setting manager. While the
 * fragment is started it listens for keyword-setting updates and closes itself when one arrives;
 * the Done path also closes it right after applying.
 */
package com.belrozo.videobox.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.NotificationSettingUI;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.videomeetings.R;

public class KeywordSettingFragment extends ZMDialogFragment implements OnClickListener {
    private View backButton;
    private TextView doneButton;
    private TextView titleLabel;
    private EditText keywordInput;
    /**
     * Keywords as read from the manager in onActivityCreated. This stays null when the manager is
     * absent, and then Done sends the whole new list as additions with no removals.
     */
    private List<String> keywords;
    /**
     * Registered only between onStart and onStop, so an update that arrives while the fragment is
     * stopped does not close the screen.
     */
    private NotificationSettingUI.SimpleNotificationSettingUIListener listener = new NotificationSettingUI.SimpleNotificationSettingUIListener() {
        @Override
        public final void OnKeyWordSettingUpdated() {
            super.OnKeyWordSettingUpdated();
            dismiss();
        }
    };

    public static void open(@NonNull Fragment fragment) {
        SimpleActivity.show(fragment, KeywordSettingFragment.class.getName(), new Bundle(), 0, 3, false, 0);
    }

    public KeywordSettingFragment() {
        super();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.zm_notification_add_keywords, container, false);
        backButton = v.findViewById(R.id.btnBack);
        doneButton = v.findViewById(R.id.viewRight);
        titleLabel = v.findViewById(R.id.txtTitle);
        keywordInput = v.findViewById(R.id.zm_notification_keywords_editText);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        NotificationSettingUI.getInstance().addListener(listener);
    }

    @Override
    public void onStop() {
        super.onStop();
        NotificationSettingUI.getInstance().removeListener(listener);
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard before finishing, since the keyword field may still hold focus
        // and the keyboard would otherwise stay up.
        ZmKeyboardUtils.closeSoftKeyboard(getActivity(), getView());
        finishFragment(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NotificationSettingMgr notificationMgr = PTApp.getInstance().getNotificationSettingMgr();
        if (notificationMgr != null) {
            keywords = notificationMgr.getKeywordSetting();
        }
        if (keywords != null && !keywords.isEmpty()) {
            // Joins the keywords with commas and no spaces, e.g. [a, Bb, c] becomes "a,Bb,c", the
            // same separator the Done handler splits on.
            StringBuffer strBuffer = new StringBuffer();
            for (int i = 0; i < keywords.size(); i++) {
                if (i == 0) {
                    strBuffer.append(keywords.get(i));
                } else {
                    strBuffer.append(",").append(keywords.get(i));
                }
            }
            keywordInput.setText(strBuffer.toString());
            // Puts the cursor after the last character so typing appends to the existing keywords.
            keywordInput.setSelection(strBuffer.length());
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            dismiss();
        } else if (id == R.id.viewRight) {
            String text = keywordInput.getText().toString();
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            // Without a messenger or a good connection, Done does nothing: the screen stays open
            // and nothing is saved.
            if (zoomMessenger == null || !zoomMessenger.isConnectionGood()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Split is on bare commas with no trimming, so "a, b" yields "a" and " b". Split drops
            // trailing empty strings but keeps leading and middle ones, which the filter below
            // removes; empty text gives one empty string.
            List<String> newKeywords = Arrays.asList(text.split(","));
            if (!newKeywords.isEmpty()) {
                // Drop empty entries and case-insensitive duplicates, keeping the first spelling
                Map<String, String> keywordLowerCaseMap = new LinkedHashMap<>();
                for (String keyword : newKeywords) {
                    if (!TextUtils.isEmpty(keyword) && !keywordLowerCaseMap.containsKey(keyword.toLowerCase())) {
                        keywordLowerCaseMap.put(keyword.toLowerCase(), keyword);
                    }
                }
                if (keywordLowerCaseMap.isEmpty()) {
                    newKeywords = new ArrayList<>();
                } else {
                    // Example: "News,news,,Sport" leaves the map {news=News, sport=Sport}, so the
                    // list becomes [News, Sport] in input order.
                    newKeywords = new ArrayList<>(keywordLowerCaseMap.values());
                }
            }

            NotificationSettingMgr notificationMgr = PTApp.getInstance().getNotificationSettingMgr();
            if (notificationMgr != null) {
                // The diff against the stored list is case-sensitive: old [News] and new [news]
                // give adds [news] and removes [News].
                if (keywords != null && !keywords.isEmpty()) {
                    List<String> adds = new ArrayList<>();
                    List<String> removes = new ArrayList<>();
                    for (String newKeyword : newKeywords) {
                        if (!keywords.contains(newKeyword)) {
                            adds.add(newKeyword);
                        }
                    }
                    for (String oldKeyword : keywords) {
                        if (!newKeywords.contains(oldKeyword)) {
                            removes.add(oldKeyword);
                        }
                    }
                    notificationMgr.applyKeyword(adds, removes);
                } else {
                    // With nothing stored, every new keyword is sent as an addition and null is
                    // passed for removals.
                    notificationMgr.applyKeyword(newKeywords, null);
                }
            }
            // Closes after applying whether or not the manager was available.
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
