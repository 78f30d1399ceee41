// A small working replacement of Zoom's Android UI library: string helpers.
package us.zoom.androidlib.utils;

import java.util.List;

public class ZmStringUtils {
    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isSameString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String parseListAsStringWithSeperator(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String s : list) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }
}
