// A small working replacement of Zoom's Android UI library: runs EventActions on a screen while it is resumed.
package us.zoom.androidlib.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;

public class EventTaskManager {
    private final IUIElement element;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventAction> pending = new ArrayList<>();
    private boolean active;

    public EventTaskManager(IUIElement element) {
        this.element = element;
    }

    /** Runs the action now if the element is resumed, else when it next resumes. */
    public void push(EventAction action) {
        if (active) {
            action.run(element);
        } else {
            pending.add(action);
        }
    }

    /** Like push, after the current main-thread work is done. */
    public void pushLater(final EventAction action) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                push(action);
            }
        });
    }

    public void setActive(boolean active) {
        this.active = active;
        while (this.active && !pending.isEmpty()) {
            pending.remove(0).run(element);
        }
    }
}
