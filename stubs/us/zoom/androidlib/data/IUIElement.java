// A small working replacement of Zoom's Android UI library: a screen element that queued EventActions run on.
package us.zoom.androidlib.data;

public interface IUIElement {
}
