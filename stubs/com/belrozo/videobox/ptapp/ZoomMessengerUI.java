// A stand-in for the client core, which the product runs natively against its servers; holds its data in memory.
package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.ptapp.mm.GroupAction;

import java.util.ArrayList;
import java.util.List;

/** Hands the messenger's answers to its listeners. */
public class ZoomMessengerUI {
    private static final ZoomMessengerUI instance = new ZoomMessengerUI();
    private final List<IZoomMessengerUIListener> listeners = new ArrayList<>();

    public interface IZoomMessengerUIListener {
        void onGroupAction(int result, GroupAction groupAction, String requestId);
    }

    public static class SimpleZoomMessengerUIListener implements IZoomMessengerUIListener {
        @Override
        public void onGroupAction(int result, GroupAction groupAction, String requestId) {
        }
    }

    public static ZoomMessengerUI getInstance() {
        return instance;
    }

    public void addListener(IZoomMessengerUIListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IZoomMessengerUIListener listener) {
        listeners.remove(listener);
    }

    public void onGroupAction(int result, GroupAction groupAction, String requestId) {
        for (IZoomMessengerUIListener listener : new ArrayList<>(listeners)) {
            listener.onGroupAction(result, groupAction, requestId);
        }
    }
}
