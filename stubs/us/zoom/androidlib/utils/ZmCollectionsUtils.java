// A small working replacement of Zoom's Android UI library: collection helpers.
package us.zoom.androidlib.utils;

import java.util.List;

public class ZmCollectionsUtils {
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
