// A small working replacement of Zoom's Android UI library: a task queued on a screen's EventTaskManager.
package us.zoom.androidlib.data.event;

import us.zoom.androidlib.data.IUIElement;

public abstract class EventAction {
    private final String name;

    public EventAction() {
        this(null);
    }

    public EventAction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void run(IUIElement element);
}
