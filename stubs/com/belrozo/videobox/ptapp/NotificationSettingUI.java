// A stand-in for the client core, which the product runs natively against its servers; holds its data in memory.
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

/** Tells listeners that the notification settings changed. */
public class NotificationSettingUI {
    private static final NotificationSettingUI instance = new NotificationSettingUI();
    private final List<INotificationSettingUIListener> listeners = new ArrayList<>();

    public interface INotificationSettingUIListener {
        void OnKeyWordSettingUpdated();

        void OnHLPersonSettingUpdated();
    }

    public static class SimpleNotificationSettingUIListener implements INotificationSettingUIListener {
        @Override
        public void OnKeyWordSettingUpdated() {
        }

        @Override
        public void OnHLPersonSettingUpdated() {
        }
    }

    public static NotificationSettingUI getInstance() {
        return instance;
    }

    public void addListener(INotificationSettingUIListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(INotificationSettingUIListener listener) {
        listeners.remove(listener);
    }

    public void onKeyWordSettingUpdated() {
        for (INotificationSettingUIListener listener : new ArrayList<>(listeners)) {
            listener.OnKeyWordSettingUpdated();
        }
    }

    public void onHLPersonSettingUpdated() {
        for (INotificationSettingUIListener listener : new ArrayList<>(listeners)) {
            listener.OnHLPersonSettingUpdated();
        }
    }
}
