// A small working replacement of Zoom's Android UI library: one row of a ZMMenuAdapter.
package us.zoom.androidlib.widget;

public class ZMSimpleMenuItem {
    private final int action;
    private final String label;

    public ZMSimpleMenuItem(int action, String label) {
        this.action = action;
        this.label = label;
    }

    public int getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }
}
