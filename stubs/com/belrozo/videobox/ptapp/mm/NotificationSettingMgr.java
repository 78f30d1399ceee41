// A stand-in for the client core, which the product runs natively against its servers; holds its data in memory.
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.NotificationSettingUI;

import java.util.ArrayList;
import java.util.List;

/** The notification keywords and the jids of the contacts whose messages notify. */
public class NotificationSettingMgr {
    public final List<String> keywords = new ArrayList<>();
    public final List<String> persons = new ArrayList<>();

    public List<String> getKeywordSetting() {
        return new ArrayList<>(keywords);
    }

    /** Adds and removes keywords, then tells the NotificationSettingUI listeners. */
    public boolean applyKeyword(List<String> adds, List<String> removes) {
        apply(keywords, adds, removes);
        NotificationSettingUI.getInstance().onKeyWordSettingUpdated();
        return true;
    }

    public List<String> getPersonSetting() {
        return new ArrayList<>(persons);
    }

    /** Adds and removes contacts by jid, then tells the NotificationSettingUI listeners. */
    public boolean applyPersonSetting(List<String> adds, List<String> removes) {
        apply(persons, adds, removes);
        NotificationSettingUI.getInstance().onHLPersonSettingUpdated();
        return true;
    }

    private static void apply(List<String> list, List<String> adds, List<String> removes) {
        if (removes != null) {
            list.removeAll(removes);
        }
        if (adds != null) {
            for (String add : adds) {
                if (!list.contains(add)) {
                    list.add(add);
                }
            }
        }
    }
}
