// A small working replacement of Zoom's Android UI library: locale helpers.
package us.zoom.androidlib.utils;

import java.util.Locale;

public class ZmLocaleUtils {
    public static Locale getLocalDefault() {
        return Locale.getDefault();
    }
}
